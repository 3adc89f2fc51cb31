package com.talvelio.common

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListPopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.manage.SettingsManager
import com.manage.WordInformationManager
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.AllowChildInterceptTouchEventDrawerLayout
import com.talvelio.common.widget.HLWebView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PlayerActivity : ZActivity() {
    internal var audioPlayerSrv: AudioPlayerService? = null
    private var lastUserPlayingState = false
    var playerPosition = 0L
    internal var mediaInit: LoadStat? = null
    internal var textInit: LoadStat? = null
    internal var partInit: LoadStat? = null

    private var autoScroll = false
    private var appNum = -1
    private var skipListener = false
    private var playbackSpeed = 0f
    private lateinit var wordDrawer: AllowChildInterceptTouchEventDrawerLayout
    internal lateinit var lessonText: HLWebView
    private lateinit var autoScrollButton: ToggleButton
    private lateinit var  speedSelector: TextView
    private lateinit var  suggestionList: RecyclerView
    private lateinit var  seekBar: SeekBar
    private lateinit var suggestionListAdapter: SuggestionListAdapter
    // error
    private lateinit var error: TextView
    private lateinit var contactUs: Button
    private lateinit var retry: ImageButton
    private lateinit var  searchLoading: FrameLayout
    private lateinit var  audioStat: TextView

    // Keeps a reference to the bound audio player service
    private val audioPlayerConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast assumes the binder is AudioPlayerService.LocalBinder and throws on any
            // other binder.
            audioPlayerSrv = (service as AudioPlayerService.LocalBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            audioPlayerSrv = null
        }
    }

    /**
     * Load state tracked separately for media, text and part.
     */
    enum class LoadStat {
        UNINITIALIZED, INITIALIZING, INITIALIZED
    }

    /**
     * Wires the web view callbacks, scales the widgets, builds the speed popup and drawer, then
     * binds the audio service.
     */
    private fun InitializeViews() {
        lessonText.onPageLoadComplete = { this.OnTextRendered() }
        lessonText.onExtraEvent = { i -> OnExtraButtonClick(i) }
        lessonText.onWordSelect = { index, content, thisSentenceId, selectedSentence ->
            OnWordSelect(
                this.appNum,
                index,
                content,
                thisSentenceId,
                selectedSentence
            )
        }
        // When the scrollable size changes, the auto-scroll target is recomputed from the current
        // player position and speed.
        lessonText.onScrollSizeChange = {
            lessonText.SetCurrentAutoScroll(
                playerPosition,
                playbackSpeed
            )
        }
        // Reacts only once media, text and part are all INITIALIZED, so the help prompt never
        // appears over a half-loaded lesson.
        lessonText.onScrollChangedCallback = { _, _ ->
            if (mediaInit == LoadStat.INITIALIZED && textInit == LoadStat.INITIALIZED && partInit == LoadStat.INITIALIZED)
                if (Math.floor(
                        (lessonText.contentHeight * lessonText.scale).toDouble()
                    ).toInt() - lessonText.scrollY == lessonText.height
                ) {
                    if (HelpActivity.ShowHelp(
                            this,
                            HelpActivity.HELP_STAGE_MOVE_REMAINING_TO_KNOWN,
                            lessonText,
                            200,
                            0.3f,
                            false,
                            HelpActivity.SHAPE_ARROW_DOWN
                        )
                    )
                        // Playback pauses only when ShowHelp returns true.
                        Pause(null)

                }
        }
        lessonText.onAutoScrollNeedUpdateListener = { OnAutoScrollNeedUpdate() }
        lessonText.onContextMenuListener = { WebviewContextMenuListener() }

        seekBar.progressDrawable =
            CustomDrawable.ProgressDrawable(GetThemeColor(R.attr.ColorSecondaryTrans), GetThemeColor(R.attr.colorAccent), 0)
        // Throws if the thumb drawable cannot be loaded. The thumb is tinted with the accent
        // color.
        val d = ContextCompat.getDrawable(this, R.drawable.thumb)!!
        d.setColorFilter(GetThemeColor(R.attr.colorAccent), PorterDuff.Mode.SRC_IN)
        seekBar.thumb = d

        val autoScrollButtonDrawable = StateListDrawable()
        autoScrollButtonDrawable.addState(
            intArrayOf(android.R.attr.state_checked),
            ContextCompat.getDrawable(this, R.drawable.scroll_selected)
        )
        autoScrollButtonDrawable.addState(
            intArrayOf(),
            ContextCompat.getDrawable(this, R.drawable.scroll)
        )
        // The checked state is added before the empty state set because the first matching state
        // wins, and an empty set matches every state.
        autoScrollButton.setBackgroundDrawable(autoScrollButtonDrawable)

        findViewById<ImageButton>(R.id.repeat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                audioPlayerSrv?.ToggleRepeatMode()
            }
        })

        // Scaling must happen first so that w and h below hold the scaled sizes.
        ScaleParams(R.id.speedSelector, S_TEXT_SIZE or S_SIZE or S_MARGIN)
        val round = ZApplication.psm * 15
        val stroke = 4 * ZApplication.psm
        val margin = 10 * ZApplication.psm
        val w = speedSelector.layoutParams.width
        val h = speedSelector.layoutParams.height
        speedSelector.background = CustomDrawable.RoundStroke(
            GetThemeColor(R.attr.colorAccent), stroke.toInt(), round, null, margin.toInt()
        )
        // Locale.US keeps a dot as the decimal separator. "0.#" drops a trailing zero, so 1.0
        // shows as "1x" and 0.7 as "0.7x".
        speedSelector.text = DecimalFormat(
            "0.#",
            DecimalFormatSymbols(Locale.US)
        ).format(playbackSpeed) + "x"
        // Each stored entry must parse as a Float, or toFloat throws. 1.0 is always added, so if
        // the set already holds "1.0" the list shows it twice.
        val speedSet = SettingsManager.userPreferences.getStringSet("pref_speedSelect", setOf("0.7", "0.9", "1.1", "1.3"))
        val speedList = ArrayList(speedSet.map { it.toFloat() })
        speedList.add(1.0f)
        // The sort keeps popup positions in step with speedList indexes used in the click handler.
        speedList.sort()
        val speedListWindow = ListPopupWindow(this)
        speedListWindow.setAdapter(
            SpeedSelectAdapter(
                this,
                speedList,
                w * 3 / 2,
                h * 3 / 2,
                round * 1.5f,
                stroke * 1.5f,
                margin * 1.5f
            )
        )
        // The popup is 1.5 times the selector width, with integer division: w = 101 gives 151.
        speedListWindow.width = w * 3 / 2
        speedListWindow.height = ListPopupWindow.WRAP_CONTENT
        speedListWindow.anchorView = speedSelector
        speedListWindow.isModal = true
        speedListWindow.setBackgroundDrawable(
            CustomDrawable.RoundRectangle(
                GetThemeColor(R.attr.ColorBars), 2 * round
            )
        )
        speedSelector.setOnClickListener { speedListWindow.show() }
        speedListWindow.setOnItemClickListener { _, _, position, _ ->
            playbackSpeed = speedList[position]
            // Stored as a string, for example "1.1", under a key separate from the list of offered
            // speeds.
            SettingsManager.userPreferences.edit().putString("pref_defaultSpeedSelect", "" + playbackSpeed).apply()
            speedSelector.text = DecimalFormat(
                "0.#",
                DecimalFormatSymbols(Locale.US)
            ).format(playbackSpeed) + "x"
            SpeedSelect()
            speedListWindow.dismiss()
        }

        wordDrawer.interceptTouchEventChildId = R.id.dictionaryBarScroll
        wordDrawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            // The drawer is unlocked while open so it can be dragged shut. Otherwise it stays
            // locked closed.
            override fun onDrawerOpened(drawerView: View) {
                drawerView.requestLayout()
                wordDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            // SaveWP runs before the drawer is locked. Playback resumes only if SaveWP returned
            // true and the user was playing before.
            override fun onDrawerClosed(drawerView: View) {
                val b = SaveWP()
                wordDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                suggestionListAdapter.SetFilter()
                if (b && lastUserPlayingState)
                    Resume(null)

            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
        // Starts locked closed, so a swipe cannot open it.
        wordDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        WordInformationManager.InitializeDescriptionToolbar(this, false, false)

        suggestionList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        suggestionListAdapter = SuggestionListAdapter(this)
        suggestionList.adapter = suggestionListAdapter
        suggestionList.background = CustomDrawable.RoundRectangle(
            GetThemeColor(R.attr.ColorBackground),
            15 * ZApplication.psm
        )

        searchLoading.background = CustomDrawable.RoundRectangle(
            GetThemeColor(R.attr.ColorBarsTrans),
            15 * ZApplication.psm
        )

        findViewById<View>(R.id.statBut6).setPadding(0, 0, 0, 0)
        findViewById<View>(R.id.statBut1).setPadding(0, 0, 0, 0)
        findViewById<View>(R.id.leitner).setPadding(0, 0, 0, 0)

        // Sets a 2:1 frame whose height is half the display width.
        findViewById<View>(R.id.aspectRatioFrameLayout).layoutParams.height = ZApplication.displayX / 2

        ScaleParams(error, S_PADDING or S_TEXT_SIZE)
        ScaleParams(contactUs, S_PADDING or S_MARGIN or S_TEXT_SIZE)
        ScaleParams(retry, S_SIZE)
        ScaleParams(R.id.lessonText, S_PADDING)
        ScaleParams(R.id.expander, S_SIZE)
        ScaleParams(R.id.toolbar1, S_HEIGHT)
        ScaleParams(R.id.play_pause, S_WIDTH)
        ScaleParams(R.id.nextSentence, S_WIDTH or S_PADDING)
        ScaleParams(R.id.previousSentence, S_WIDTH or S_PADDING)
        ScaleParams(R.id.autoScroll, S_WIDTH or S_PADDING)
        ScaleParams(R.id.repeat, S_WIDTH or S_PADDING)
        ScaleParams(R.id.toolbar2, S_HEIGHT)
        ScaleParams(R.id.audioStat, S_PADDING or S_TEXT_SIZE)
        ScaleParams(R.id.wordDrawerLayout, S_WIDTH)
        ScaleParams(R.id.leitnerPos, S_SIZE or S_PADDING or S_MARGIN)
        ScaleParams(R.id.word, S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.pronunciationUS, S_SIZE or S_PADDING)
        ScaleParams(R.id.pronunciationUK, S_SIZE or S_PADDING)
        ScaleParams(R.id.suggestionList, S_MARGIN)
        ScaleParams(R.id.searchLoading, S_PADDING)
        ScaleParams(R.id.sentence, S_PADDING or S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.statBar, S_MARGIN or S_HEIGHT)
        ScaleParams(R.id.statBut6, S_TEXT_SIZE)
        ScaleParams(R.id.statBut1, S_TEXT_SIZE)
        ScaleParams(R.id.leitner, S_MARGIN or S_TEXT_SIZE)
        ScaleParams(R.id.updateLeitner, S_TEXT_SIZE)
        ScaleParams(R.id.removeLeitner, S_TEXT_SIZE)
        ScaleParams(R.id.leitnerTime, S_MARGIN  or S_TEXT_SIZE)
        ScaleParams(R.id.leitnerBar, S_MARGIN or S_HEIGHT)
        ScaleParams(R.id.leitnerTick, S_WIDTH)
        ScaleParams(R.id.leitnerCross, S_WIDTH)
        ScaleParams(R.id.leitnerDoYouKnow, S_TEXT_SIZE)

        (findViewById<View>(R.id.sliding_layout) as SlidingUpPanelLayout).panelHeight =
            findViewById<View>(R.id.expander).layoutParams.height
        val text = findViewById<EditText>(R.id.word)
        text.setTypeface(ResourcesCompat.getFont(this, R.font.iransans), Typeface.BOLD)
        val drawable = VectorDrawableCompat.create(
            resources,
            R.drawable.search,
            theme
        )
        // setCompoundDrawables draws nothing without explicit bounds. The drawable may be null,
        // and then no icon appears.
        drawable?.setBounds(
            0,
            0,
            (60 * ZApplication.psm).toInt(),
            (60 * ZApplication.psm).toInt()
        )
        text.setCompoundDrawables(null, null, drawable, null)
        text.onRightDrawableClicked { suggestionListAdapter.Search(text.text.toString()) }
        text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // While skipListener is true, text changes do not refilter the suggestion list.
                if (!skipListener)
                    suggestionListAdapter.SetFilter(s.toString())

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // The service reference stays null until onServiceConnected runs, so callers such as the
        // repeat button must use a null-safe call.
        bindService(
            Intent(this, AudioPlayerService::class.java),
            audioPlayerConnection,
            Context.BIND_AUTO_CREATE
        )
    }
}
