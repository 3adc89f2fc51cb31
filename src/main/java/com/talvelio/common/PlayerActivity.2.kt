package com.talvelio.common

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.database.WPId
import com.manage.DatabaseManager
import com.manage.FirebaseManager
import com.manage.ResourceManager
import com.manage.SettingsManager
import com.talvelio.R
import com.talvelio.common.util.ZActivity
import com.talvelio.common.widget.AllowChildInterceptTouchEventDrawerLayout
import com.talvelio.common.widget.HLWebView

class PlayerActivity : ZActivity()
{

    enum class LoadStat
    {
        UNINITIALIZED, INITIALIZING, INITIALIZED

    }

    private lateinit var wordDrawer: AllowChildInterceptTouchEventDrawerLayout
    lateinit var lessonText: HLWebView

    private lateinit var loading: RelativeLayout
    private lateinit var searchLoading: FrameLayout
    private lateinit var error: TextView
    private lateinit var retry: ImageButton
    private lateinit var contactUs: Button

    private var textInit = LoadStat.UNINITIALIZED
    var milestonesInit = LoadStat.UNINITIALIZED
    private var mediaInit = LoadStat.UNINITIALIZED
    private var partInit = LoadStat.UNINITIALIZED

    private var appNum = -1
    private var collectionId = -1
    private lateinit var partInd: Array<IntArray> // Section_Index, Part_Index

    private var isPlaying = false
    private var seekBarSliding = false
    private var skipListener = false

    private var lastUserPlayingState = false


    private lateinit var defaultStorage: ResourceManager.Storage

    private var errorCount = 0
    private var hasError = false


    private var autoScroll = false

    private var playbackSpeed = 0f

    private var reversePlayerPosition = false

    private var selectingInProgress = false

    internal var isAudioLesson = false

    private var mActionMode: ActionMode? = null

    private lateinit var audioStat: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var speedSelector: TextView
    private lateinit var contentChanger: ImageButton
    private lateinit var baseLayout: CoordinatorLayout
    private lateinit var autoScrollButton: ToggleButton


    lateinit var milestone: FloatArray


    private var selectedWPId: Array<WPId> = arrayOf()
    private lateinit var panelWPLeitnerPack: DatabaseManager.Companion.WPLeitnerPack

    internal lateinit var translateListPopup: ListPopupWindow

    private lateinit var suggestionListLay: RelativeLayout
    private lateinit var suggestionList: RecyclerView
    private lateinit var suggestionListAdapter: SuggestionListAdapter


    override fun onCreate(savedInstanceState: Bundle?)
    {



        super.onCreate(savedInstanceState)
        setContentView(R.layout.player_activity)

        // The screen stays on for as long as this window is visible.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        loading = findViewById(R.id.loading)
        error = findViewById(R.id.error)
        retry = findViewById(R.id.retry)
        contactUs = findViewById(R.id.contactUs)


        // A missing "appNum" gives -1. A missing "collectionId" gives 0, because getInt without a
        // default returns 0.
        appNum = intent.extras!!.getInt("appNum", -1)
        collectionId = intent.extras!!.getInt("collectionId")
        // Each element must be an IntArray, or the cast below throws ClassCastException. The "!!"
        // on extras throws if the activity was started without any extras.
        val partIndItems = intent.extras!!.getSerializable("partInd") as Array<Any>
        partInd = Array(partIndItems.size) { partIndItems[it] as IntArray }


        InitializeManager()

        // All four load stages are set to UNINITIALIZED before InitializeViews and Refresher run.
        mediaInit = LoadStat.UNINITIALIZED
        textInit = LoadStat.UNINITIALIZED
        milestonesInit = LoadStat.UNINITIALIZED
        partInit = LoadStat.UNINITIALIZED

        lessonText = findViewById(R.id.lessonText)
        audioStat = findViewById(R.id.audioStat)
        seekBar = findViewById(R.id.seekBar)
        baseLayout = findViewById(R.id.baseLayout)
        wordDrawer = findViewById(R.id.word_drawer)
        speedSelector = findViewById(R.id.speedSelector)
        suggestionListLay = findViewById(R.id.suggestionListLayout)
        suggestionList = findViewById(R.id.suggestionList)
        searchLoading = findViewById(R.id.searchLoading)

        // The seek bar is pinned to left-to-right so progress does not run mirrored under a
        // right-to-left locale. Layout direction exists only from API 17.
        if (Build.VERSION.SDK_INT >= 17)
        {
            seekBar.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        autoScrollButton = findViewById(R.id.autoScroll)
        // Auto-scroll defaults to on. The toggle and lessonText both start from the same stored
        // preference.
        autoScroll = SettingsManager.userPreferences.getBoolean("pref_auto_scroll", true)
        autoScrollButton.isChecked = autoScroll
        lessonText.setAutoScroll(autoScroll)

        val defaultSpeed = SettingsManager.userPreferences.getString("pref_defaultSpeedSelect", "1")
        // Throws NumberFormatException if the stored speed string is not a number. The same value
        // drives both lessonText's animator and playbackSpeed.
        playbackSpeed = defaultSpeed!!.toFloat()
        lessonText.setAnimatorSpeed(playbackSpeed)
        reversePlayerPosition = SettingsManager.userPreferences.getBoolean("pref_reverse_player_position", false)
        // Only the string "0" selects EXTERNAL. Any other stored value selects SD.
        defaultStorage = if (SettingsManager.userPreferences.getString("pref_storageLocation", "0") == "0") ResourceManager.Storage.EXTERNAL else ResourceManager.Storage.SD


        InitializeToolbar()

        findViewById<View>(R.id.toolbar_title).visibility = View.GONE
        findViewById<ImageButton>(R.id.toolbar_right_button).setImageResource(R.drawable.discourse)
        findViewById<ImageButton>(R.id.toolbar_right_button).setOnClickListener { OpenDiscourse() }
        findViewById<ImageButton>(R.id.toolbar_right_button2).setImageResource(R.drawable.translate_vect)
        findViewById<View>(R.id.toolbar).setBackgroundColor(GetThemeColor(R.attr.ColorBars))

        contentChanger = findViewById(R.id.toolbar_left_button)
        contentChanger.visibility = View.GONE

        InitializeViews()

        Refresher()

        FirebaseManager.LogEvent(FirebaseManager.Events.OPEN_PLAYER, null)
    }

    override fun onResume()
    {
        super.onResume()

        // Play/pause state is re-synced whenever the activity comes back to the foreground.
        HandlePlayPauseChange()

        if (selectedWPId.isEmpty())
        {
            // Close the word drawer when no word is selected.
            if (wordDrawer.isDrawerOpen(Gravity.START))
            {
                // The drawer is closed without animation, so it is already shut when the activity
                // reappears.
                wordDrawer.closeDrawer(Gravity.START, false)
            }
        }
    }

    /**
     * Shows suggestion numbers as Persian digits. Every row uses the same text size and colour,
     * and clicks report the row's adapter position.
     */
    class SuggestionListAdapter(
        private val mContext: Context,
        private val suggestionList: List<Int>,
        private val textSize: Float,
        private val textColor: Int,
        private val clickListener: MyClickListener
    ) : RecyclerView.Adapter<SuggestionListAdapter.Holder>()
    {
        interface MyClickListener
        {
            fun onItemClicked(index: Int)
        }

        class Holder(v: View, private val clickListener: MyClickListener?) : RecyclerView.ViewHolder(v), View.OnClickListener
        {
            var name: TextView

            init
            {
                name = v.findViewById(R.id.textView)
            }

            override fun onClick(v: View?)
            {
                // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer
                // bound, and that value is passed on unchanged.
                clickListener?.onItemClicked(adapterPosition)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder
        {
            //Inflating the layout
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.suggestion_list_row, parent, false)

            //Creating the Holder object using the View
            return Holder(view, clickListener)
        }

        override fun onBindViewHolder(holder: Holder, position: Int)
        {
            //Getting the particular item from the list
            val suggestion = suggestionList[position]

            //Binding the data to the TextView

            holder.name.text = convertNumbersToPersian(suggestion, mContext)
            // TextView.setTextSize(float) treats the value as sp.
            holder.name.textSize = textSize
            holder.name.setTextColor(textColor)
        }

        override fun getItemCount(): Int
        {
            return suggestionList.size
        }
    }


}
