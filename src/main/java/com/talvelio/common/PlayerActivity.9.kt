package com.talvelio.common

import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.database.WPId
import com.exception.ELog
import com.manage.DatabaseManager
import com.manage.SettingsManager
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.widget.HLWebView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale
import kotlin.Pair

class PlayerActivity : ZActivity(){

    enum class LoadStat{
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED
    }

    enum class ResourceStat{
        UNKNOWN,
        DOWNLOADING,
        AVAILABLE
    }

    internal enum class PanelButton{
        NONE,
        KNOWN,
        UNKNOWN,
        LEITNER
    }

    //ui
    internal lateinit var lessonText: HLWebView
    private lateinit var autoScrollButton: ToggleButton

    //states
    private var playerPosition: Long = 0
    private var playbackSpeed = 0f

    //settings
    private var autoScroll = false

    //temp states
    private lateinit var panelWPLeitnerPack: DatabaseManager.Companion.WPLeitnerPack
    private var selectedWPId: Array<WPId>? = null
    private var receivedWPLeitnerPack: Array<DatabaseManager.Companion.WPLeitnerPack>? = null
    private var isPlaying = false
    private var autoScrollUpdateMessageShown = false

    fun AutoScroll(v: View) {
        autoScroll = autoScrollButton.isChecked
        // Clearing this flag lets the auto scroll update message show again after the setting
        // changes.
        autoScrollUpdateMessageShown = false
        SettingsManager.getUserPreferences().edit().putBoolean("pref_auto_scroll", autoScroll).commit()
        // Auto scroll takes effect only while playback runs; the saved preference keeps the user's
        // choice even when paused.
        lessonText.setAutoScroll(autoScroll && isPlaying)
        lessonText.SetCurrentAutoScroll(playerPosition, playbackSpeed)
    }

    class TranslateSelectAdapter(val act: PlayerActivity, val valueList: Array<Pair<String, String>>, val width: Int) :
        BaseAdapter() {
        /**
         * Each entry pairs the value list item with an on/off flag, and all flags start off.
         * first.first is passed to ToggleTranslate and first.second is the label shown.
         */
        val data: Array<Pair<Pair<String, String>, Boolean>> = Array(valueList.size) { i -> Pair(valueList[i], false) }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val lay = RelativeLayout(act)
            lay.layoutParams = AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT)
            lay.setPadding(20, 20, 20, 20)
            lay.isClickable = true
            lay.isFocusable = true
            lay.setOnClickListener { onItemClickListener(position) }
            val txt = TextView(act)
            txt.text = data[position].first.second
            txt.setTextColor(ZActivity.GetThemeColor(act, R.attr.colorAccent))
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.resources.getDimension(R.dimen.text_size_m))
            val textParam = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            textParam.addRule(RelativeLayout.CENTER_VERTICAL)
            textParam.addRule(RelativeLayout.ALIGN_PARENT_START)
            lay.addView(txt, textParam)
            val toggle = Switch(act)
            toggle.isChecked = (data[position].second)
            val btnParam = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            btnParam.addRule(RelativeLayout.CENTER_VERTICAL)
            btnParam.addRule(RelativeLayout.ALIGN_PARENT_END)
            toggle.setOnCheckedChangeListener { _, _ -> onItemClickListener(position) }
            lay.addView(toggle, btnParam)
            (act as ZActivity).ScaleParams(lay, (act as ZActivity).S_PADDING)
            (act as ZActivity).ScaleParams(txt, (act as ZActivity).S_TEXT_SIZE)
            return lay
        }

        fun onItemClickListener(pos: Int){
            // The flag lives in data because getView rebuilds each row from it; the switch and the
            // row click both toggle here, so the stored state stays in step with the switch.
            data[pos] = Pair(data[pos].first, !data[pos].second)
            act.lessonText.ToggleTranslate(data[pos].first.first, data[pos].second)
            if (act.translateListPopup.isShowing) act.translateListPopup.dismiss()
        }

        override fun getItem(position: Int): Any? {return null}
        override fun getItemId(position: Int): Long {return -1}
        override fun getCount(): Int {return valueList.size}
    }

    class SpeedSelectAdapter(val act: PlayerActivity, val valueList: ArrayList<Float>, val width: Int,
                             val height: Int, val cornerRadius: Float, val tickness: Float, val offset: Float) :
        BaseAdapter() {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val symbol = DecimalFormatSymbols(Locale.US)
            val txt = TextView(act)
            txt.background = CustomDrawable.RoundStroke(
                ZActivity.GetThemeColor(
                    act,
                    R.attr.colorAccent),
                tickness.toInt(),cornerRadius, null, offset.toInt())
            txt.layoutParams = AbsListView.LayoutParams(width, height)
            // Locale.US keeps a dot as the decimal separator on every device locale; 1.0 shows as
            // "1x" and 0.5 as "0.5x".
            txt.text = DecimalFormat("0.#", symbol).format(valueList[position]) + "x"
            txt.setTextColor(ZActivity.GetThemeColor(act, R.attr.colorAccent))
            txt.gravity = Gravity.CENTER
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.resources.getDimension(R.dimen.text_size_m))
            (act as ZActivity).ScaleParams(txt, act.S_TEXT_SIZE)
            return txt
        }

        override fun getItem(position: Int): Any? {return null}
        override fun getItemId(position: Int): Long {return -1}
        override fun getCount(): Int {return valueList.size}
    }

    class SuggestionListAdapter(private val act: PlayerActivity) : RecyclerView.Adapter<SuggestionListAdapter.Holder>(){
        private var isListVisible = false
        private var foundTerms = arrayOf<String>()
        private var filter = ""
        private var searchInProgress = false
        private var lastFindTerm = ""

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = act.layoutInflater.inflate(R.layout.player_suggestion_list_child, parent, false)
            val holder = Holder(view)
            act.ScaleParams(holder.text, act.S_TEXT_SIZE or act.S_PADDING)
            act.ScaleParams(holder.divider, act.S_HEIGHT)

            view.isClickable = true
            view.isFocusable = true

            return Holder(view)
        }

        class Holder(var root: View) : RecyclerView.ViewHolder(root) {
            var text: TextView = root.findViewById<TextView>(R.id.suggested)!!
            var divider: View = root.findViewById<View>(R.id.divider)!!
        }

        override fun onBindViewHolder(holder: Holder, pos: Int) {
            holder.text.text = foundTerms[pos]
            // Dividers appear only between rows, never above the first one.
            holder.divider.visibility = if (pos == 0) View.GONE else View.VISIBLE
            holder.root.setOnClickListener{OnItemClick(pos)}
        }

        override fun getItemCount(): Int { return foundTerms.size }

        fun SetFilter(filter: String? = null) {
            if (filter == null){
                this.isListVisible = false
                searchInProgress = false
                act.suggestionListLay.visibility = View.GONE
            }
            else {
                // Set-up runs only when the list goes from hidden to shown, so results from an
                // earlier session are cleared once rather than on every keystroke.
                if (!isListVisible) {
                    this.isListVisible = true
                    act.suggestionListLay.visibility = View.VISIBLE
                    act.suggestionList.visibility = View.VISIBLE
                    act.searchLoading.visibility = View.GONE
                    // While the list is shown, the Leitner icon acts as a back button to the current word
                    act.findViewById<ImageView>(R.id.leitnerPos).apply {
                        setImageResource(R.drawable.ic_back2)
                        setOnClickListener {
                            act.SetWordTextSkipListener(act.panelWPLeitnerPack.wp!!.text)
                            // Restores the stat icon by building the drawable name from the
                            // current word's stat, then drops this listener so the icon stops
                            // acting as a back button.
                            setImageResource(act.resources.getIdentifier("word_stat${act.panelWPLeitnerPack.wp!!.stat}", "drawable", act.packageName))
                            SetFilter()
                            setOnClickListener(null)
                        }
                    }
                    this.foundTerms = arrayOf()
                }

                // While a lookup started by Search is pending, filter changes are ignored, so the
                // list cannot refresh under the loading indicator.
                if (!searchInProgress) {
                    this.filter = filter
                    DatabaseManager.SearchWPByText(filter, ZActivity.Companion.WeakReferenceHandler(SearchWPHandler))
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Blocks new filter searches until this lookup answers in ProcessFind, and saves the
         * current word before the panel switches to another one.
         */
        fun Search(term: String){
            searchInProgress = true
            act.SaveWP()
            lastFindTerm = term
            DatabaseManager.GetWPLeitnerByText(term, ZActivity.Companion.WeakReferenceHandler(FindWPHandler))
            act.suggestionList.visibility = View.GONE
            act.searchLoading.visibility = View.VISIBLE
        }

        /**
         * A null pack, or a pack with no wp, counts as not found: the suggestions come back and
         * the panel keeps its current word. searchInProgress is cleared first, so filtering
         * resumes either way.
         */
        fun ProcessFind(wp: DatabaseManager.Companion.WPLeitnerPack?) {
            searchInProgress = false
            act.searchLoading.visibility = View.GONE
            if (wp?.wp == null) {
                Toast.makeText(act, R.string.searchNotFound, Toast.LENGTH_SHORT).show()
                act.suggestionList.visibility = View.VISIBLE
            }
            else {
                isListVisible = false
                act.suggestionListLay.visibility = View.GONE
                // The found pack becomes the only selection and the new panel content before the
                // drawer views are refreshed.
                act.selectedWPId = arrayOf(wp.wp.id)
                act.receivedWPLeitnerPack = arrayOf(wp)
                act.panelWPLeitnerPack = wp
                act.UpdateDrawerViews()
            }
        }

        val SearchWPHandler = { msg: Message? ->
            if (msg != null){
                if (msg.what != DatabaseManager.MessageType.WP_SEARCH.ordinal)
                    ELog.Log("SearchWPHandler SearchWPHandler database manager return another message type: ${msg.what}")
                else if (!act.isFinishing && isListVisible){
                    val in1 = msg.obj as android.util.Pair<String, Array<String>>
                    // Results for an older filter can arrive after the user has typed more, so
                    // only results whose term matches the current filter are shown.
                    if (filter == in1.first) {
                        foundTerms = in1.second
                        notifyDataSetChanged()
                    }
                }
            }
        }

        val FindWPHandler = { msg: Message? ->
            if (msg != null){
                if (msg.what != DatabaseManager.MessageType.WP_LEITNER_PACK_BY_TEXT.ordinal)
                    ELog.Log("PlayerActivity FindWPHandler database manager return another message type: ${msg.what}")
                else if (!act.isFinishing && isListVisible) {
                    val inPair = msg.obj as android.util.Pair<String, DatabaseManager.Companion.WPLeitnerPack?>
                    // Only the answer for the most recent Search term is used; answers for earlier
                    // taps are ignored.
                    if (lastFindTerm == inPair.first)
                        ProcessFind(inPair.second)
                }
            }
        }

        /**
         * The position is captured at bind time, and foundTerms can be replaced before the click,
         * so out-of-range positions are ignored.
         */
        fun OnItemClick(p: Int) { if (p >= 0 && p < foundTerms.size) Search(foundTerms[p]) }
    }

}
