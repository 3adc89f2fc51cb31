/*
 * Plays one lesson's audio or video next to its synchronized text, and lets the user look up,
 * classify and review words in a side drawer. Loading is staged: onCreate reads the intent,
 * GetCollectionHandler fills part and idSlugList, InitializeManager checks the word database and
 * reaches Initialize, and LoadManager then drives four LoadStat flags (part, text, milestones,
 * media). Answers from DatabaseManager, DownloadManager, the bound AudioPlayerService and the
 * HLWebView each call LoadManager again, so a stage that fails must set its flag back to
 * UNINITIALIZED to be started again. The page is shown once part and text are ready, and playback
 * starts when media is ready too. The word drawer reads WPLeitnerPack answers into
 * receivedWPLeitnerPack and panelWPLeitnerPack and writes changes back through SaveWP, Tick, Cross
 * and the Leitner handlers.
 */
package com.talvelio.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.database.PartData
import com.database.PartData.PartLesson
import com.database.PartVariableData
import com.database.WPData
import com.database.WPId
import com.exception.ELog
import com.exception.EelException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.manage.DatabaseManager
import com.manage.DatabaseManager.Companion.WPLeitnerPack
import com.manage.DownloadManager
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.manage.ResourceManager
import com.manage.SettingsManager
import com.manage.UserAccountManager
import com.manage.WordInformationManager
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.talvelio.R
import com.talvelio.common.AudioPlayerService.RepeatMode
import com.talvelio.common.util.CustomDrawable
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.AllowChildInterceptTouchEventDrawerLayout
import com.talvelio.common.widget.HLWebView
import com.tonyodev.fetch2.Priority
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.EnumSet
import java.util.Locale
import kotlin.Pair
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

class PlayerActivity : ZActivity() {

    /**
     * Progress of one loading stage. UNINITIALIZED means the next LoadManager pass starts the
     * stage, INITIALIZING stops a second start while the first is running, and only INITIALIZED
     * counts toward showing the page and starting playback.
     */
    enum class LoadStat
    {
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED,
    }

    /**
     * Whether the media file is being fetched; Refresher draws download progress on the seek bar
     * only while this is DOWNLOADING, and LoadMedia sets AVAILABLE once it hands the file to the
     * service.
     */
    enum class ResourceStat
    {
        UNKNOWN,
        DOWNLOADING,
        AVAILABLE,
    }

    /**
     * Classification button pressed in the word drawer. SaveWP applies it to the word when the
     * drawer closes and then sets it back to NONE, so a press only lasts for one drawer session.
     */
    private enum class PanelButton
    {
        NONE,
        KNOWN,
        UNKNOWN,
        LEITNER,
    }

    // =============================================================================================
    //  data structures
    // =============================================================================================
    internal var part: PartLesson? = null
    /**
     * Queue of lessons to play; only entry 0 is the current one. It is passed to
     * ProcessGetCollection and saved in lastPlayerStatus, and ON_STOP drops the first entry to
     * move on, finishing the activity when only one is left.
     */
    private var partInd: Array<IntArray>? = null // Section_Index, Part_Index
    /**
     * Both values come from the intent extras in onCreate and are passed to every collection,
     * part, word and discourse call.
     */
    private var appNum = -1
    private var collectionId = -1
    /**
     * Index into part.children of the content being shown. GetCollectionHandler sets it to the
     * first child whose type matches the user's default, and the content-changer button cycles it.
     */
    internal var currentContentInd = 0

    /**
     * Id and slug pairs returned with the collection. The ids go to the audio service and to the
     * discourse screen, the slugs to analytics and discourse; it is null until
     * GetCollectionHandler runs and again while switching to the next lesson.
     */
    internal var idSlugList : Array<Pair<Int, String>>? = null


    /**
     * True when the current child's type is TYPE_AUD; set in Initialize and used to hide the video
     * frame.
     */
    internal var isAudioLesson = false
    /**
     * Set only in onServiceConnected while the activity is not finishing, and cleared on
     * disconnect and in onDestroy. Most calls go through ?. and do nothing before the service
     * connects.
     */
    internal var audioPlayerSrv: AudioPlayerService? = null

    // =============================================================================================
    //  system data
    // =============================================================================================
    private val refreshTime = 500

    /**
     * EXTERNAL when the pref_storageLocation preference is "0", SD for any other value; passed to
     * every download.
     */
    private lateinit var defaultStorage: ResourceManager.Storage
    private var resourceState = ResourceStat.UNKNOWN

    /**
     * Playback position and length in milliseconds, as SetAudioStatText divides them by 1000. The
     * duration starts at 1 and is replaced by the service's ON_INITIALIZED value.
     */
    private var playerPosition = 0L
    private var playerDuration = 1L

    /**
     * Playback rate, read from pref_defaultSpeedSelect in onCreate and changed from the speed
     * popup; passed to the service and to the text's auto scroll.
     */
    private var playbackSpeed = 1f
    /**
     * When true, the time label shows the remaining time with a trailing minus sign instead of the
     * elapsed time; tapping the label flips it and saves it.
     */
    private var reversePlayerPosition = false
    /**
     * Gate in InitializeManager: Initialize runs only after EmptyWordDatabaseHandler has reported
     * that the word database has data.
     */
    internal var wordDatabaseIsNotEmpty = false

    /**
     * Wall-clock time of the last back press that showed the confirm snackbar; a second press
     * within 2000 ms of it exits.
     */
    private var lastBackPressTime = 0L

    /**
     * User's auto-scroll choice; the text only scrolls when this is set and audio is playing, see
     * HandlePlayPauseChange and AutoScroll.
     */
    private var autoScroll = false
    /**
     * Keeps the update-lesson dialog to one showing per text load, and while set StartPlaying does
     * not start playback. LoadText and AutoScroll set it back to false.
     */
    private var autoScrollUpdateMessageShown = false

    /**
     * One flag per loading stage. LoadManager starts a stage only from UNINITIALIZED, and every
     * reload path sets the needed flags back to UNINITIALIZED before calling it.
     */
    private var partInit = LoadStat.UNINITIALIZED
    private var textInit = LoadStat.UNINITIALIZED
    internal var milestonesInit = LoadStat.UNINITIALIZED
    private var mediaInit = LoadStat.UNINITIALIZED

    // =============================================================================================
    //  error handle
    // =============================================================================================
    private var hasError = false
    /**
     * Loading failures since the current lesson was opened. OnLoadingError shows the contact
     * button from the third, and Retry asks about removing the stored file from the second when a
     * text or media error is recorded. hasError keeps LoadManager from showing the page until
     * Retry clears it.
     */
    private var errorCount = 0

    // =============================================================================================
    //  UI elements
    // =============================================================================================
    private lateinit var baseLayout: CoordinatorLayout
    private lateinit var loading: RelativeLayout
    private lateinit var error: TextView
    private lateinit var retry: ImageButton
    private lateinit var contactUs: Button
    internal lateinit var lessonText: HLWebView
    private lateinit var seekBar: SeekBar
    /**
     * True while the user drags the seek bar thumb.
     */
    private var seekBarSliding = false
    private lateinit var audioStat: TextView
    private lateinit var autoScrollButton: ToggleButton
    private lateinit var speedSelector: TextView
    private lateinit var contentChanger: ImageButton

    /**
     * WebviewContextMenuListener sets the flag just before the lesson text's selection action mode
     * starts; onActionModeStarted takes over a mode only when the flag is set and no mode is held,
     * and it always clears the flag.
     */
    private var mActionMode: ActionMode? = null
    private var mActionModeCallerIsMain = false

    /**
     * The drawer stays locked closed except while open, so it opens only through OpenWordPanel.
     */
    private lateinit var wordDrawer: AllowChildInterceptTouchEventDrawerLayout
    private lateinit var suggestionListLay: RelativeLayout
    private lateinit var suggestionList: RecyclerView
    private lateinit var suggestionListAdapter: SuggestionListAdapter
    private lateinit var searchLoading: FrameLayout

    // =============================================================================================
    //  variables
    // =============================================================================================
    @Volatile
    internal var lessonTextStr: String? = null
    /**
     * Two entries per sentence, in the same unit the code multiplies by 1000 to get milliseconds:
     * sentence i starts at milestone[2i] and ends at milestone[2i + 1]. For sentence 3,
     * milestone[6] = 12.5 gives a start of 12500. Passed to the audio service and to the text's
     * scroll data.
     */
    internal lateinit var milestone: FloatArray
    /**
     * Text and JSON address of the sentence where the current word was picked; written into
     * Leitner entries by SaveWP and UpdateLeitner.
     */
    private var selectedSentence = ""
    private var selectedSentenceAddr = ""
    /**
     * Pack shown in the drawer, set by OpenWordPanel or by an exact search in ProcessFind. Reading
     * it before the first word is opened throws, as it is lateinit.
     */
    private lateinit var panelWPLeitnerPack: WPLeitnerPack
    /**
     * Set when a word lookup starts and cleared when the drawer opens for it, so taps in the text
     * during a lookup are ignored.
     */
    private var selectingInProgress = false

    // =============================================================================================
    //  other
    // =============================================================================================
    internal val handler = Handler()
    /**
     * Set while code writes the word field, so the TextWatcher does not start a suggestion search
     * for that text.
     */
    private var skipListener = false
    /**
     * Last play state reported by the service through ON_PLAY_PAUSE or set false on ON_STOP.
     */
    private var isPlaying = false
    /**
     * Play state captured when the drawer opens; the drawer-close listener resumes playback only
     * if this was true.
     */
    private var lastUserPlayingState = false
    /**
     * Drawer button pressed since the drawer opened; read and reset by SaveWP.
     */
    private var panelButtonPressed = PanelButton.NONE
    /* list popup stuff */
    internal lateinit var translateListPopup: ListPopupWindow

    // =============================================================================================
    //  anonymous fun
    // =============================================================================================
    private val GetCollectionHandler = callback@ { message: Message? ->
        val result = ProcessGetCollection(message,
                partInd!![0], loading, error, retry, contactUs)

        // The first element of the pair is the lesson and the second the id and slug pairs. Only a
        // non-null lesson continues; otherwise this handler does nothing more.
        val minimal = result.first

        val slugList = result.second

        if (minimal != null)
        {
            try
            {
                idSlugList = slugList

                // The cast throws for any other subtype, and the catch below turns that into an
                // error screen with the contact button.
                if(part == null)
                {
                    part = minimal as PartLesson
                }

                /*----- check user default content -----*/
                val defaultContent = SettingsManager.userPreferences.
                        getString("pref_playerDefaultContent", "0")

                // A stored value of "0" picks video and any other value audio. The loop takes the
                // first child of that type; if none matches, currentContentInd keeps its value.
                // Example: children [audio, video] with preference "0" give index 1.
                val defaultType = when(defaultContent)
                {
                    "0" -> { PartData.TYPE_VID }
                    else -> { PartData.TYPE_AUD }
                }

                part?.children?.also { children ->

                    for( i in children.indices)
                    {
                        if((children[i] as PartData.PartContent).type == defaultType)
                        {
                            currentContentInd = i
                            break
                        }
                    }
                }

                ELog.Log("PlayerActivity idSlugList:${idSlugList!!.joinToString(" , "){"${it.first}:${it.second}"}}")

                // Loading goes on only while the activity is alive; the next step is the word
                // database check in InitializeManager.
                if(!isFinishing)
                {
                    InitializeManager()
                }

                // Analytics only: depth is the number of slugs and slug is their comma-joined
                // list, for example slugs "a" and "b" give depth 2 and "a,b".
                val bundle = Bundle()
                bundle.putString("app", ZApplication.AppCodeToName[minimal.appNum])
                bundle.putInt("depth", slugList.size)
                bundle.putString("slug",slugList.map { it.second }.joinToString(","))

                FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_PART, bundle)
            }
            catch (e: Exception)
            {
                ELog.Log("***** ${javaClass.simpleName} ProcessGetCollection error ******")
                ELog.Log(EelException.GetErrorInfo(e))
                // Retry is not offered for this error, so the contact button is the only way out
                // besides leaving.
                ShowError(resources.getString(R.string.unknownError), false)
                contactUs!!.visibility = View.VISIBLE
            }
        }

        Unit
    }

    private val EmptyWordDatabaseHandler = { message: Message? ->
        if(message != null)
        {
            // obj is true when the word database has data. A null or non-Boolean obj leaves the
            // flag false.
            wordDatabaseIsNotEmpty = (message.obj as? Boolean) == true
            // Only a true answer moves on to Initialize; any other answer leaves loading where it
            // is.
            if(wordDatabaseIsNotEmpty) InitializeManager()
        }

        Unit
    }

    @Suppress("UNCHECKED_CAST")
    private val GetPartHandler = { message: Message? ->
        if(message != null)
        {
            // Answers of any other type are only logged and do not change the part stage.
            if(message.what != DatabaseManager.MessageType.PART.ordinal)
            {
                ELog.Log("PlayerActivity GetPartHandler database manager return another message type: ${message.what}")
            }
            else
            {
                val savePlaybackPosition = SettingsManager.userPreferences
                        .getBoolean("pref_savePlaybackLastPosition", true)

                val result = message.obj as android.util.Pair<Int, PartVariableData?>

                // With pref_savePlaybackLastPosition on, the stored position is used, or 0 when
                // the part has no saved variable data; with it off the lesson always starts at 0.
                // StartPlaying seeks to this value when it is not 0.
                part!!.playerPos = if(savePlaybackPosition) result.second?.playerPos ?: 0L else 0L

                partInit = LoadStat.INITIALIZED
                LoadManager()
            }
        }

        Unit
    }

    /**
     * Called after a Leitner entry is added, updated or removed. It asks for that one word's pack
     * again, and since the callers empty selectedWPId first, GetWordLeitnerHandler hands the new
     * pack to the lesson text to update its highlighting.
     */
    private val LeitnerHandler = { message:Message? ->
        if(message != null &&
                (message.what == DatabaseManager.MessageType.REMOVE_LEITNER.ordinal ||
                message.what == DatabaseManager.MessageType.UPDATE_LEITNER.ordinal ||
                message.what == DatabaseManager.MessageType.ADD_LEITNER.ordinal))
        {
            val receivedWPLeitner = message.obj!! as WPId
            val wpIdList = arrayOf(receivedWPLeitner)

            DatabaseManager.GetWPLeitnerList(wpIdList,
                    WeakReferenceHandler(GetWordLeitnerHandler))
        }

        Unit
    }

    /**
     * One slot per entry of selectedWPId, in the same order, filled as the lookups answer; null
     * slots are still pending or had no data.
     */
    private var receivedWPLeitnerPack = arrayOf<WPLeitnerPack?>()

    /**
     * Ids asked for by the open selection: a word alone, or a phrase followed by its word. When
     * empty, incoming packs go to the text highlighting instead of the drawer.
     */
    private var selectedWPId = arrayOf<WPId>()

    /**
     * Receives word and phrase packs from lookups, Leitner changes and word updates. A pack whose
     * id is in selectedWPId fills its slot; any other pack updates the lesson text. The drawer
     * opens once a slot is filled and the message's arg1 equals its arg2.
     */
    val GetWordLeitnerHandler: (Message?) -> Unit = { message: Message? ->

        val processedWId = ProcessGetWord(message)
        if(processedWId != null)
        {
            if(processedWId.second != null)
            {
                val pack = processedWId.second as WPLeitnerPack
                val index = selectedWPId.indexOf(processedWId.first)

                if(index >= 0)
                {
                    receivedWPLeitnerPack[index] = pack
                }
                else
                {
                    lessonText!!.ProcessWordLeitnerPack(pack)
                }
            }

            // All four conditions must hold; with a phrase selection this lets the drawer wait for
            // both answers instead of opening on the first.
            if(selectedWPId.isNotEmpty() &&
                    receivedWPLeitnerPack.isNotEmpty() &&
                    receivedWPLeitnerPack.any { it!= null } &&
                    message!!.arg1 == message.arg2)
            {
                OpenWordPanel()
                selectingInProgress = false
            }
        }

        Unit
    }

    private var t= SystemClock.elapsedRealtime()

    /**
     * Binds the audio service for this activity. Binding began in InitializeViews; after
     * connecting, InitializeManager is called again so LoadMedia, which returns early without a
     * service, can run.
     */
    private val audioPlayerConnection = object : ServiceConnection
    {
        override fun onServiceConnected(name: ComponentName, service: IBinder)
        {
            if(!isFinishing)
            {
                ELog.Log("service connected")

                audioPlayerSrv = (service as AudioPlayerService.AudioPlayerBinder).getService()
                audioPlayerSrv!!.SetListener(audioPlayerListener)
                InitializeManager()
            }
            else
            {
                // A connection that arrives after finish() is released at once instead of being
                // kept.
                unbindService(this)
            }
        }

        override fun onServiceDisconnected(name: ComponentName)
        {
            ELog.Log("service disconnected")

            // The listener is removed before the reference is dropped so the service does not call
            // into this activity.
            audioPlayerSrv?.SetListener(null)
            audioPlayerSrv = null
        }
    }

    /**
     * Receives every event from the audio service on the player and maps it onto the seek bar, the
     * time label, the lesson text and the load flags.
     */
    val audioPlayerListener: (AudioPlayerService.AudioPlayerMessageType, Any?) -> Unit = { msg: AudioPlayerService.AudioPlayerMessageType, data: Any? ->

        when(msg)
        {
            AudioPlayerService.AudioPlayerMessageType.ON_INITIALIZED ->
            {
                // The service reports the length in milliseconds; the seek bar max is set to it so
                // that progress equals the position, for example a 95000 ms track gives max 95000.
                playerDuration = data as Long
                seekBar!!.max = playerDuration.toInt()
                lessonText!!.SetScrollData(playerDuration, milestone)
                mediaInit = LoadStat.INITIALIZED
                SetAudioStatText(0)
                // Marking media ready and calling LoadManager is what lets StartPlaying run when
                // text and part are ready too.
                LoadManager()
            }

            AudioPlayerService.AudioPlayerMessageType.ON_PLAY_PAUSE ->
            {
                isPlaying = data as Boolean
                HandlePlayPauseChange()
            }

            AudioPlayerService.AudioPlayerMessageType.ON_SEEK,
            AudioPlayerService.AudioPlayerMessageType.ON_TIME_CHANGE ->
            {
                playerPosition = data as Long

                seekBar!!.progress = playerPosition.toInt()
                SetAudioStatText(playerPosition)

                // Only an explicit seek resyncs the text's auto scroll; ordinary time ticks leave
                // the text animating on its own.
                if(msg == AudioPlayerService.AudioPlayerMessageType.ON_SEEK)
                    lessonText!!.SetCurrentAutoScroll(playerPosition, speed = playbackSpeed)
            }

            AudioPlayerService.AudioPlayerMessageType.ON_MILESTONE_CHANGE ->
            {
                val milestoneIndex = data as Int

                lessonText!!.HighlightSentence(milestoneIndex)
            }

            AudioPlayerService.AudioPlayerMessageType.ON_STOP ->
            {
                isPlaying = false
                HandlePlayPauseChange()

                // With more lessons queued, the first entry is dropped and all per-lesson state is
                // reset, so Retry reaches InitializeManager with part null and loads the
                // collection for the new first entry. Example: a queue of 3 becomes 2 and plays
                // on; a queue of 1 ends the activity.
                if(partInd!!.size > 1)
                {
                    partInd = partInd!!.sliceArray(1 until partInd!!.size)
                    partInit = LoadStat.UNINITIALIZED
                    textInit = LoadStat.UNINITIALIZED
                    milestonesInit = LoadStat.UNINITIALIZED
                    mediaInit = LoadStat.UNINITIALIZED

                    hasError = false
                    currentContentInd = 0
                    errorCount = 0

                    part = null
                    idSlugList = null

                    playerPosition = 0L
                    lessonText!!.Reset()

                    lessonText!!.autoScroll = autoScroll
                    Retry(null)
                }
                else
                {
                    finish()
                }
            }

            AudioPlayerService.AudioPlayerMessageType.ON_REPEAT_MODE_CHANGE ->
            {
                val repeatButton = findViewById<ImageButton>(R.id.repeat)
                // The service sends the mode as an ordinal of RepeatMode, and the button image
                // follows it.
                val repeatMode = RepeatMode.values()[data as Int]

                val drawableId = when(repeatMode)
                {
                    RepeatMode.LESSON -> R.drawable.repeat_lesson

                    RepeatMode.SENTENCE -> R.drawable.repeat_sentence

                    RepeatMode.OFF -> R.drawable.repeat_off
                }

                repeatButton.setImageResource(drawableId)
            }

            // Media errors from the service take the same path as failures in LoadMedia.
            AudioPlayerService.AudioPlayerMessageType.ON_ERROR -> OnMediaLoadingError()

            else -> {}
        }
    }

    internal var mediaError = false
    internal var textError = false

    /**
     * Sets up the player: reads the lesson from the intent, starts the collection query, finds and
     * styles the views, binds the audio service and starts the download progress loop.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {



        super.onCreate(savedInstanceState)
        setContentView(R.layout.player_activity)

        // The screen stays on while loading; HandlePlayPauseChange later sets or clears this flag
        // with the play state.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        loading = findViewById(R.id.loading)
        error = findViewById(R.id.error)
        retry = findViewById(R.id.retry)
        contactUs = findViewById(R.id.contactUs)


        // The extras are required; a missing bundle throws at once. partInd arrives as a
        // serializable array of Any, and each element is cast to IntArray.
        appNum = intent.extras!!.getInt("appNum", -1)
        collectionId = intent.extras!!.getInt("collectionId")
        val partIndItems = intent.extras!!.getSerializable("partInd") as Array<Any>
        partInd = Array(partIndItems.size) { partIndItems[it] as IntArray }


        // With part still null this only starts the collection query; the rest of loading
        // continues from GetCollectionHandler.
        InitializeManager()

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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            seekBar.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        autoScrollButton = findViewById(R.id.autoScroll)
        autoScroll = SettingsManager.userPreferences.getBoolean("pref_auto_scroll", true)
        autoScrollButton.isChecked = autoScroll
        lessonText.autoScroll = autoScroll

        val defaultSpeed = SettingsManager.userPreferences.getString("pref_defaultSpeedSelect", "1")
        // The preference string is parsed as a float, for example "1.1" gives 1.1f; it is saved in
        // that same form when the user picks a speed.
        playbackSpeed = defaultSpeed!!.toFloat()
        lessonText.animatorSpeed = playbackSpeed
        reversePlayerPosition = SettingsManager.userPreferences.getBoolean("pref_reverse_player_position", false)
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

        // Starts the polling loop, which goes on until onDestroy removes the handler's callbacks.
        Refresher()

        FirebaseManager.LogEvent(FirebaseManager.Events.OPEN_PLAYER, null)
    }

    /**
     * The play button is refreshed because the play state may have changed while the activity was
     * in the background.
     */
    override fun onResume()
    {
        super.onResume()

        HandlePlayPauseChange()

        // With no selection pending, a drawer left open would show stale data, so it is closed
        // without animation.
        if (selectedWPId.isEmpty())
        {
            // Close the word drawer when no word is selected.
            if (wordDrawer.isDrawerOpen(Gravity.START))
            {
                wordDrawer.closeDrawer(Gravity.START, false)
            }
        }
    }

    /**
     * Connects the lesson text callbacks, styles the controls, builds the speed popup, sets up the
     * word drawer and search field, and binds the audio service.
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
        // When the text's scroll size changes, the auto scroll is resynced to the current position
        // and speed.
        lessonText.onScrollSizeChange = {
            lessonText.SetCurrentAutoScroll(
                playerPosition,
                playbackSpeed
            )
        }
        // Once all three stages are loaded, reaching the bottom shows a help hint and pauses
        // playback if ShowHelp returns true. Bottom means the scaled content height minus scrollY
        // equals the view height, for example 2000 at scale 1.5 is 3000, and 3000 - 2200 = 800 for
        // an 800 px view.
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
                        Pause(null)

                }
        }
        lessonText.onAutoScrollNeedUpdateListener = { OnAutoScrollNeedUpdate() }
        lessonText.onContextMenuListener = { WebviewContextMenuListener() }

        // The seek bar shows progress in the accent color over a translucent track, with a thumb
        // tinted to match.
        seekBar.progressDrawable =
            CustomDrawable.ProgressDrawable(GetThemeColor(R.attr.ColorSecondaryTrans), GetThemeColor(R.attr.colorAccent), 0)
        val d = ContextCompat.getDrawable(this, R.drawable.thumb)!!
        d.setColorFilter(GetThemeColor(R.attr.colorAccent), PorterDuff.Mode.SRC_IN)
        seekBar.thumb = d

        // The checked state shows the selected scroll icon and any other state the plain one.
        val autoScrollButtonDrawable = StateListDrawable()
        autoScrollButtonDrawable.addState(
            intArrayOf(android.R.attr.state_checked),
            ContextCompat.getDrawable(this, R.drawable.scroll_selected)
        )
        autoScrollButtonDrawable.addState(
            intArrayOf(),
            ContextCompat.getDrawable(this, R.drawable.scroll)
        )
        autoScrollButton.setBackgroundDrawable(autoScrollButtonDrawable)

        findViewById<ImageButton>(R.id.repeat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                audioPlayerSrv?.ToggleRepeatMode()
            }
        })

        // All popup sizes derive from the scaled selector: corner radius 15, stroke 4 and margin
        // 10 times psm.
        ScaleParams(R.id.speedSelector, S_TEXT_SIZE or S_SIZE or S_MARGIN)
        val round = ZApplication.psm * 15
        val stroke = 4 * ZApplication.psm
        val margin = 10 * ZApplication.psm
        val w = speedSelector.layoutParams.width
        val h = speedSelector.layoutParams.height
        speedSelector.background = CustomDrawable.RoundStroke(
            GetThemeColor(R.attr.colorAccent), stroke.toInt(), round, null, margin.toInt()
        )
        speedSelector.text = DecimalFormat(
            "0.#",
            DecimalFormatSymbols(Locale.US)
        ).format(playbackSpeed) + "x"
        // The choices are the saved set plus 1.0, sorted; with the default set the list is 0.7,
        // 0.9, 1.0, 1.1, 1.3.
        val speedSet = SettingsManager.userPreferences.getStringSet("pref_speedSelect", setOf("0.7", "0.9", "1.1", "1.3"))
        val speedList = ArrayList(speedSet.map { it.toFloat() })
        speedList.add(1.0f)
        speedList.sort()
        val speedListWindow = ListPopupWindow(this)
        // Popup rows are 1.5 times the selector's width and height, with corner, stroke and margin
        // scaled the same way.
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
        // A pick is saved as a string, for example 1.1f as "1.1", which onCreate parses back on
        // the next launch, then sent to the service and the text.
        speedListWindow.setOnItemClickListener { _, _, position, _ ->
            playbackSpeed = speedList[position]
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

            override fun onDrawerOpened(drawerView: View) {
                drawerView.requestLayout()
                wordDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            // Closing the drawer saves the word, locks the drawer again and hides the suggestion
            // list. Playback resumes only if the save went through and audio was playing when the
            // drawer opened.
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

        // The video frame is half as tall as the display's width value.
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
        // Typing filters suggestions through the TextWatcher, while a tap on the search icon runs
        // an exact lookup of the field's text.
        val text = findViewById<EditText>(R.id.word)
        text.setTypeface(ResourcesCompat.getFont(this, R.font.iransans), Typeface.BOLD)
        val drawable = VectorDrawableCompat.create(
            resources,
            R.drawable.search,
            theme
        )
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
                if (!skipListener)
                    suggestionListAdapter.SetFilter(s.toString())

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Binding creates the service if needed; loading media waits for onServiceConnected.
        bindService(
            Intent(this, AudioPlayerService::class.java),
            audioPlayerConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Central step of loading, called after every stage finishes. It starts the part and text
     * stages when needed, starts media once milestones exist, shows the page when part and text
     * are ready and starts playback when all three are ready.
     */
    private fun LoadManager() {
        // Nothing can load before GetCollectionHandler has set the lesson.
        val part = this.part ?: return

        if (partInit == LoadStat.UNINITIALIZED) {
            partInit = LoadStat.INITIALIZING
            DatabaseManager.GetParts(appNum, intArrayOf(part.id), WeakReferenceHandler(GetPartHandler))
        }

        // LoadText does nothing unless the text stage is UNINITIALIZED.
        LoadText()

        // Media needs the milestones, which LoadAudio takes as an argument.
        if (milestonesInit == LoadStat.INITIALIZED) LoadMedia()

        // The page stays hidden after an error until Retry clears hasError.
        if (!hasError && partInit == LoadStat.INITIALIZED && textInit == LoadStat.INITIALIZED) {
            loading.visibility = View.GONE
            findViewById<View>(R.id.baseLayout).visibility = View.VISIBLE
        }

        if (mediaInit == LoadStat.INITIALIZED && partInit == LoadStat.INITIALIZED && textInit == LoadStat.INITIALIZED) StartPlaying()
    }

    /**
     * Hides the lesson and shows the message; Retry is shown only when enableRetry is true, and
     * hasError keeps LoadManager from showing the page again.
     */
    fun ShowError(msg: String, enableRetry: Boolean = true) {
        findViewById<View>(R.id.baseLayout).visibility = View.GONE
        loading.visibility = View.GONE
        error.text = msg
        error.visibility = View.VISIBLE
        if (enableRetry) retry.visibility = View.VISIBLE
        hasError = true
    }

    /**
     * Resets the error screen to the loading spinner and starts InitializeManager again, which
     * goes on from whichever stage is still missing.
     */
    fun Retry(view: View?) {
        loading.visibility = View.VISIBLE
        error.visibility = View.GONE
        retry.visibility = View.GONE
        contactUs.visibility = View.GONE
        findViewById<View>(R.id.baseLayout).visibility = View.GONE

        hasError = false

        var doNotProceed = false
        part?.let {
            // After repeated errors, offer to remove the stored file before loading again
            if (errorCount >= 2 && (textError || mediaError)) {
                MaterialDialog(this)
                        .message(R.string.fixPlayerErrorByRemovingFile)
                        .positiveButton(R.string.yes) { }
                        .negativeButton(R.string.no)
                        .onDismiss { InitializeManager() }
                        .apply { ConfigMaterialDialogComponents(this) }
                        .show()

                doNotProceed = true
            }
        }

        if (!doNotProceed) InitializeManager()
    }

    fun ContactUs(v: View) = startActivity(Intent(this, InboxActivity::class.java))

    /**
     * Runs the next missing step: collection query while part is null, word database check until
     * it reports data, then Initialize. Each asynchronous step calls this again when it answers.
     */
    internal fun InitializeManager() {
        if (part == null) DatabaseManager.GetCollection(appNum, collectionId, WeakReferenceHandler(GetCollectionHandler))
        else if (!wordDatabaseIsNotEmpty) DatabaseManager.CheckEmptyWPDatabase(WeakReferenceHandler(EmptyWordDatabaseHandler))
        else Initialize()
    }

    /**
     * Sets up the screen for the chosen child: whether it is audio or video, the content-changer
     * button, the loading label and video frame, and then runs LoadManager.
     */
    private fun Initialize() {
        if (isFinishing()) return

        ELog.Log("PlayerActivity loading content $currentContentInd")
        val part = this.part!!

        // Only the current child's type decides between audio and video; the other children are
        // reached with the content-changer button.
        isAudioLesson = (part.children!![currentContentInd] as PartData.PartContent).type == PartData.TYPE_AUD

        if (part.children!!.size > 1) {
            contentChanger.visibility = View.VISIBLE
            contentChanger.setImageResource(if (isAudioLesson) R.drawable.ic_movie else R.drawable.ic_music)
            contentChanger.setOnClickListener {
                // Moves to the next child and wraps to 0 past the end, for example with 2 children
                // index 1 goes to 0. The position is kept in part.playerPos so StartPlaying seeks
                // back to it, and only media and text are reloaded, not the part data.
                var proposedInd = currentContentInd + 1
                if (proposedInd >= this.part!!.children!!.size) proposedInd = 0

                if (proposedInd != currentContentInd) {
                    val part = this.part!!
                    part.playerPos = playerPosition

                    audioPlayerSrv?.Pause()

                    currentContentInd = proposedInd

                    mediaInit = LoadStat.UNINITIALIZED
                    textInit = LoadStat.UNINITIALIZED

                    Initialize()

                }
            }
        } else {
            contentChanger.visibility = View.GONE
        }

        // The loading label and the video frame follow the content type.
        if (isAudioLesson) {
            audioStat.setText(R.string.loadingAudio)
            findViewById<View>(R.id.videoLayout).visibility = View.GONE
        } else {
            audioStat.setText(R.string.loadingVideo)
            findViewById<View>(R.id.videoLayout).visibility = View.VISIBLE
        }

        LoadManager()
    }

    // Shows the download progress on the seek bar and reschedules itself
    fun Refresher() {
        if (resourceState == ResourceStat.DOWNLOADING) {
            val part = this.part!!
            val content = part.children!![currentContentInd] as PartData.PartContent
            val currentProgress = DownloadManager.GetDownloadProgress(content.urlMedia)
            // The bar shows the download percent on a 0 to 100 scale; a negative progress value is
            // shown as full.
            seekBar.progress = if (currentProgress < 0) 100 else currentProgress
            seekBar.max = 100
        }
        // The loop reschedules itself every refreshTime ms even when nothing is downloading.
        handler.postDelayed({ Refresher() }, refreshTime.toLong())
    }

    /**
     * Called by the lesson text before its selection menu starts, so the next action mode is known
     * to belong to it.
     */
    fun WebviewContextMenuListener() {
        mActionModeCallerIsMain = true
    }

    /**
     * Takes over the copy entry of the lesson text's selection menu so it copies through
     * lessonText.CopySelectedTextToClipboard and then closes the menu. Entries are matched by
     * resource entry name containing "copy" in any case; a name that cannot be resolved becomes an
     * empty string and never matches.
     */
    override fun onActionModeStarted(mode: ActionMode) {
        if (mActionModeCallerIsMain && mActionMode == null) {
            mActionMode = mode

            val itemRemover = mode.menu
            for (i in 0 until itemRemover.size()) {
                val itemName = try {
                    resources.getResourceEntryName(itemRemover.getItem(i).itemId) ?: "null"
                } catch (e: Exception) {
                    ""
                }
                ELog.Log("copy item $i name: $itemName}")
                if (itemName.contains("copy", true)) {
                    itemRemover.getItem(i).setOnMenuItemClickListener {
                        lessonText.CopySelectedTextToClipboard()
                        mActionMode?.finish()
                        true
                    }
                }
            }
        }
        mActionModeCallerIsMain = false

        super.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode) {
        mActionMode = null

        super.onActionModeFinished(mode)
    }

    /**
     * Pauses playback and, once CheckDiscourseAvailability runs its block, opens the discourse
     * screen with the lesson's ids and slugs in the same order.
     */
    private fun OpenDiscourse() {
        if (audioPlayerSrv != null) Pause(null)

        UserAccountManager.CheckDiscourseAvailability(this, R.string.ask_for_username_ask) {
            var idArray: IntArray
            idSlugList!!.let {
                idArray = IntArray(it.size)
                for (i in it.indices) idArray[i] = it[i].first
            }
            startActivity(Intent(this, DiscourseActivity::class.java).apply {
                    putExtra("appNum", appNum)
                    putExtra("idList", idArray)
                    putExtra("slugList", idSlugList!!.map { it.second }.toTypedArray())
                })
        }
    }

    /**
     * Runs on the UI thread, so it can be called from any thread.
     */
    private fun ShowStorageError() = runOnUiThread { ShowError(getString(R.string.storageError)) }

    /**
     * Sets the word field without starting a suggestion search.
     */
    private fun SetWordTextSkipListener(text: String) {
        skipListener = true
        findViewById<TextView>(R.id.word).text = text
        skipListener = false
    }

    private fun OnExtraButtonClick(index: Int) {
        when (index) {
            HLWebView.MOVE_ALL_BLUE -> KnowRemainingBlues()
            HLWebView.GO_TO_DISCOURSE -> OpenDiscourse()
        }
    }

    /**
     * Starts a lookup for a tapped word and, when given, its phrase. The answers arrive in
     * GetWordLeitnerHandler, which opens the drawer. When PurchaseManager reports no count-limited
     * features available, playback is paused and the purchase dialog is shown instead.
     */
    private fun OnWordSelect(appNum:Int, wordId:Int, phrase:String?, sentenceIndex:Int, selectedSentence:String)
    {
        if(!selectingInProgress)
        {
            if(PurchaseManager.GetCountLimitedFeaturesAvailablity())
            {
                val content = part!!.children!![currentContentInd] as PartData.PartContent
                selectedWPId= if(phrase==null)
                {
                    ELog.Log("selecting word phrase: word: $wordId")
                    this.receivedWPLeitnerPack= arrayOfNulls(1)
                    arrayOf(WPId(wordId,WPId.WpType.WORD))
                }
                else
                {
                    this.receivedWPLeitnerPack= arrayOfNulls(2)

                    // The phrase code's first letter picks the type and the rest is its number,
                    // for example "v12" gives phrasal verb 12; any other first letter gives
                    // PHRASE.
                    val wpType: WPId.WpType = if(phrase.startsWith("v"))
                    {
                        WPId.WpType.PHRASAL_VERB
                    }
                    else
                    {
                        WPId.WpType.PHRASE
                    }

                    val phraseNum = phrase.substring(1).toInt()
                    ELog.Log("selecting word phrase: $phraseNum  word: $wordId")
                    arrayOf(
                        WPId(phraseNum,wpType),
                        WPId(wordId, WPId.WpType.WORD)
                    )
                }
                this.selectedSentence = selectedSentence
                // The address records the media resource and the sentence's span in milliseconds
                // from milestone; if building it fails, an empty string is stored.
                this.selectedSentenceAddr = try
                {
                    JSONObject().apply {
                        put("audioName", content.GetResourceName(part!!.id))
                        put("appNum", appNum)
                        put("startPos", (milestone[sentenceIndex * 2] * 1000).toInt())
                        put("endPos", (milestone[sentenceIndex * 2 + 1] * 1000).toInt())
                    }.toString()
                }
                catch (ex: Exception)
                {
                    ELog.Log("*** player sen addr error ***")
                    ELog.Log(EelException.GetErrorInfo(ex))
                    ""
                }

                // Blocks further selections until the drawer opens for this one.
                selectingInProgress = true
                DatabaseManager.GetWPLeitnerList(selectedWPId, WeakReferenceHandler(GetWordLeitnerHandler))
                FirebaseManager.LogEvent(FirebaseManager.Events.WORD_SELECT,null)
            }
            else
            {
                audioPlayerSrv?.Pause()

                PurchaseManager.ShowPurchaseRequiredDialog(
                    this,PurchaseManager.PRODUCT_FEATURES,R.string.purchase_required_highlight
                )
            }
        }
    }

    /**
     * Asks once per text load whether to update the lesson; yes runs UpdateLesson.
     */
    fun OnAutoScrollNeedUpdate()
    {
        if(!autoScrollUpdateMessageShown)
        {
            autoScrollUpdateMessageShown=true
            MaterialDialog(this)
                .message(R.string.autoscroll_need_update_lesson)
                .positiveButton(R.string.yes){
                    UpdateLesson()
                }
                .negativeButton(R.string.no)
                .also { ConfigMaterialDialogComponents(it) }
                .show()
        }
    }

    /**
     * Sends the new speed to the service and resyncs the text's auto scroll at that rate.
     */
    private fun SpeedSelect()
    {
        audioPlayerSrv?.SetSpeed(playbackSpeed)
        lessonText.SetCurrentAutoScroll(playerPosition,playbackSpeed)
    }

    /**
     * Switching between elapsed and remaining time is allowed only after media has loaded, when
     * playerDuration is known.
     */
    fun OnAudioStatClicked(view:View)
    {
        if(mediaInit==LoadStat.INITIALIZED)
        {
            reversePlayerPosition=!reversePlayerPosition
            SettingsManager.userPreferences.edit()
                .putBoolean("pref_reverse_player_position",reversePlayerPosition)
                .apply()
            SetAudioStatText(playerPosition)
        }
    }

    /**
     * After confirmation, hides the extra button and marks every id in the lesson text as known;
     * the updated packs come back through GetWordLeitnerHandler.
     */
    fun KnowRemainingBlues()
    {
        MaterialDialog(this)
            .message(R.string.sureKnowRemainingBlues)
            .positiveButton(R.string.yes)
            { _ ->
                lessonText.HideExtraButton()
                DatabaseManager.SetAllWPKnown(lessonText.ids, WeakReferenceHandler(GetWordLeitnerHandler))
            }
            .negativeButton(R.string.no)
            .also { ConfigMaterialDialogComponents(it) }
            .show()
    }

    /**
     * Without a network an error is shown. Otherwise the stored text is deleted and the text,
     * milestone and media stages are reset, so LoadManager's call to LoadText finds no text and
     * downloads it again; the part stage is kept.
     */
    private fun UpdateLesson()
    {
        if(!GetNetworkStat())
        {
            ShowError(resources.getString(R.string.noConnection))
        }
        else
        {
            Pause(null)
            lessonText.autoScroll = false
            textInit=LoadStat.UNINITIALIZED
            milestonesInit=LoadStat.UNINITIALIZED
            mediaInit=LoadStat.UNINITIALIZED

            lessonText.Reset()
            ResourceManager.DeleteTextResource(part!!)
            LoadManager()
        }
    }

    /**
     * Counts the failure, clears the lesson text and shows a retryable error; from the third
     * failure the contact button is shown too.
     */
    private fun OnLoadingError()
    {
        ++errorCount
        lessonText.Reset()

        ShowError(resources.getString(R.string.lessonLoadingError), true)

        if(errorCount>=3)
        {
            contactUs.visibility=View.VISIBLE
        }
    }

    /**
     * Starts the text stage: downloads the text if it is not stored, otherwise parses it on a new
     * thread. Every failure path sets the flag back to UNINITIALIZED so Retry can start again.
     */
    private fun LoadText()
    {
        if(!isFinishing && textInit==LoadStat.UNINITIALIZED)
        {
            textInit=LoadStat.INITIALIZING

            // The array has one entry per resource type; a null entry means that resource is not
            // stored yet.
            val availableResources=ResourceManager.ResourceAvailable(part!!,currentContentInd)


            if(availableResources[PartData.INDEX_TEXT]==null)
            {
                if(GetNetworkStat())
                {
                    try
                    {
                        DownloadManager.StartDownload(
                            part!!.urlText,
                            ResourceManager.ResourceDownloadPath(part!!),defaultStorage,
                            Priority.HIGH,
                            onFinish = { url, path, error ->
                                run {
                                    // A null path means the download failed; the error code only
                                    // picks the message.
                                    if (path == null) {
                                        textInit = LoadStat.UNINITIALIZED
                                        if (error == DownloadManager.DownloadErrorCode.NO_SPACE) {
                                            ShowError(resources.getString(R.string.no_space))
                                        } else {
                                            ShowError(resources.getString(R.string.connection_fail))
                                        }
                                        ELog.Log("text download failed $url")
                                    } else {
                                        ELog.Log("text download succeed $url $path")
                                        // After a good download the flag goes back to
                                        // UNINITIALIZED so the next LoadText finds the stored file
                                        // and parses it.
                                        textInit = LoadStat.UNINITIALIZED
                                        LoadManager()
                                    }
                                }
                            })
                    }
                    catch (ex:ResourceManager.SDCardException)
                    {
                        textInit = LoadStat.UNINITIALIZED
                        ShowStorageError()

                    }
                    catch(e:Exception)
                    {
                        textInit = LoadStat.UNINITIALIZED
                        ShowError(resources.getString(R.string.unknownError), false)
                        contactUs.visibility=View.VISIBLE
                    }
                }
                else
                {
                    textInit=LoadStat.UNINITIALIZED
                    ShowError(resources.getString(R.string.noConnection))
                }
            }
            else
            {
                ELog.Log("text loading")
                val version=part!!.version
                // A new text load may show the update-lesson dialog again.
                autoScrollUpdateMessageShown=false
                // Parsing runs on a new thread built from LoadTextTask with the part's version.
                thread(block= LoadTextTask(
                    this,
                    version
                ))
            }
        }
    }

    /**
     * Records a text error for Retry's file-removal dialog and resets text and milestones so the
     * next attempt parses again.
     */
    fun OnTextLoadingError(e:Exception)
    {
        ELog.Log("*** player load text error ***")
        ELog.Log(EelException.GetErrorInfo(e))
        this.textError=true

        textInit=LoadStat.UNINITIALIZED
        milestonesInit=LoadStat.UNINITIALIZED
        OnLoadingError()
    }

    /**
     * Handles the parse result flags. A database update and a lesson update are offered
     * independently, and only an OK result sets up translations and goes on through LoadManager.
     * The text stage becomes INITIALIZED only later, in OnTextRendered, when the page finishes
     * loading.
     */
    fun OnTextLoadingFinish(status: EnumSet<HLWebView.LoadStat>, languageCodes:Array<String>)
    {
        if(isFinishing)
            return

        if(status.contains(HLWebView.LoadStat.DB_UPDATE_AVAILABLE))
        {
            ELog.Log("player request for database update")
            DatabaseManager.UpdateWordDatabase(WeakReferenceHandler(BackgroundHandler))
        }

        if(status.contains(HLWebView.LoadStat.UPDATE_AVAILABLE))
        {
            val but=findViewById<ImageButton>(R.id.toolbar_left_button2)
            but.setImageResource(R.drawable.update)
            but.visibility=View.VISIBLE
            but.setOnClickListener{
                but.visibility=View.GONE
                loading.visibility=View.VISIBLE
                UpdateLesson()
            }
        }

        if(status.contains(HLWebView.LoadStat.OK))
        {
            ProcessTranslate(languageCodes)

            LoadManager()

            FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_PLAYER,null)
        }
    }

    /**
     * Called when the lesson text's page finishes loading; this is what completes the text stage.
     */
    private fun OnTextRendered()
    {
        textInit=LoadStat.INITIALIZED
        LoadManager()
    }

    /**
     * Pairs each language code with its display name from the translateLangs JSON string, or
     * "Unknown" when the code is missing there. The popup is built only when there is more than
     * one language, and the translate button always becomes visible.
     */
    private fun ProcessTranslate(languageCodes:Array<String>)
    {
        val translateLangsJson= JSONObject(getString(R.string.translateLangs))
        val translateLangs:Array<Pair<String,String>> =
            Array(languageCodes.size) { Pair(languageCodes[it],
                if(translateLangsJson.has(languageCodes[it]))
                {
                    translateLangsJson.getString(languageCodes[it])
                }
                else
                {
                    "Unknown"
                }
            ) }

        // With a single language no popup exists, and the click listener is told so through
        // enablePopup.
        val enablePopup = languageCodes.size>1
        if(enablePopup)
        {
            val fivePSM = 5* ZApplication.psm
            val width = (400 * ZApplication.psx).toInt()
            val translateAdapter = TranslateSelectAdapter(this, translateLangs, width)
            translateListPopup = ListPopupWindow(this).apply {
                setAdapter(translateAdapter)

                setWidth(width)
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

                anchorView = findViewById(R.id.toolbar_right_button2)

                isModal = true
                setBackgroundDrawable(
                    CustomDrawable.RoundRectangle(
                        GetThemeColor(R.attr.ColorBars),
                        fivePSM * 2
                    )
                )
            }
        }

        findViewById<View>(R.id.toolbar_right_button2).visibility=View.VISIBLE
        findViewById<ImageButton>(R.id.toolbar_right_button2).setOnClickListener(
            ProcessTranslateClickListener(this,languageCodes,enablePopup))
    }

    /**
     * Starts the media stage: downloads the file when it is not stored, otherwise loads it into
     * the bound service and saves the lesson as the last one played. Without a service it resets
     * the flag, and onServiceConnected starts it again.
     */
    fun LoadMedia(){

        if(isFinishing || mediaInit != LoadStat.UNINITIALIZED) return

        mediaInit = LoadStat.INITIALIZING

        val content = part!!.children!![currentContentInd] as PartData.PartContent

        val resource = ResourceManager.ResourceAvailable(part!!, currentContentInd)

        // Media is not stored yet: download it and load again when done
        if(resource[PartData.INDEX_MEDIA] == null) {

            // Marks the download so Refresher shows its progress on the seek bar.
            resourceState = ResourceStat.DOWNLOADING

            if(!GetNetworkStat()){

                mediaInit = LoadStat.UNINITIALIZED
                val msg = resources.getString(R.string.noConnection)
                ShowError(msg)
                return
            }

            try {

                // On success the flag goes back to UNINITIALIZED and LoadManager calls LoadMedia
                // again, which now finds the stored file and loads it.
                DownloadManager.StartDownload(
                        content.urlMedia,
                        ResourceManager.ResourceDownloadPath(part!!, currentContentInd),
                        defaultStorage, Priority.HIGH

                ) { url, path, code ->

                    if (path == null) {
                        mediaInit = LoadStat.UNINITIALIZED
                        if (code == DownloadManager.DownloadErrorCode.NO_SPACE)
                            ShowError(resources.getString(R.string.no_space))
                        else
                            ShowError(resources.getString(R.string.connection_fail))

                        ELog.Log("media download failed " + url)
                    } else {
                        ELog.Log("media download succeed " + url + " " + path)
                        mediaInit = LoadStat.UNINITIALIZED
                        LoadManager()
                    }
                }

            }catch (ex: ResourceManager.SDCardException){

                mediaInit = LoadStat.UNINITIALIZED
                ShowStorageError()

            }

            // While downloading, the seek bar is disabled and playback controls are hidden;
            // StartPlaying restores them.
            seekBar.isEnabled = false
            autoScrollButton.visibility = View.GONE
            findViewById<View>(R.id.toolbar1).visibility = View.GONE
            findViewById<View>(R.id.speedSelector).visibility = View.GONE
            findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).anchorPoint = 0f
            findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState = SlidingUpPanelLayout.PanelState.EXPANDED

            return
        }

        if(audioPlayerSrv != null) {

            ELog.Log("Audio loading")

            resourceState = ResourceStat.AVAILABLE

            try {

                val layout = findViewById<AspectRatioFrameLayout>(R.id.aspectRatioFrameLayout)
                // The ids are taken from idSlugList in order.
                val ids = IntArray(idSlugList!!.size) { idSlugList!![it].first }
                val path = ResourceManager.GetResourcePath(part!!, currentContentInd)

                audioPlayerSrv!!.LoadAudio(path!!, part!!.title.value, part!!.thumbUrl.square,
                        milestone, appNum, ids, part!!.dificulty.total.toInt(), part!!.duration,
                        playbackSpeed, frame = layout, notificationBundle = intent.extras)

                // Remember the last played lesson
                try {
                    // Stores app, collection, the current lesson's index entry and title under
                    // lastPlayerStatus; if building this fails, an empty string is stored instead.
                    // SoftExitPlayer clears it.
                    val partIndTemp = JSONArray()
                    for (ind in partInd!![0])
                        partIndTemp.put(ind)

                    val status = JSONObject()
                    status.put("appNum", appNum)
                    status.put("collectionId", collectionId)
                    status.put("partInd", partIndTemp)
                    status.put("lessonName", part!!.title.value)

                    SettingsManager.appPreferences.edit()
                            .putString("lastPlayerStatus", status.toString()).commit()
                } catch (ex: java.lang.Exception) {
                    SettingsManager.appPreferences.edit()
                            .putString("lastPlayerStatus", "").commit()
                }

            }catch (ex: Exception){

                ELog.Log("*** player load audio error ***")
                ELog.Log(EelException.GetErrorInfo(ex))

                errorCount++
                OnMediaLoadingError()

                return
            }
        }
        else {
            // The service is not bound yet; onServiceConnected calls InitializeManager, which
            // reaches this method again.
            mediaInit = LoadStat.UNINITIALIZED
            return
        }

        // Only changes made by the user seek. Progress set from ON_TIME_CHANGE arrives with
        // fromUser false, so it does not seek back into the service.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                if (audioPlayerSrv != null && fromUser) {

                    SeekTo(progress.toLong())
                    SetAudioStatText(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

                seekBarSliding = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

                seekBarSliding = false
            }
        })
    }

    /**
     * Records a media error for Retry's file-removal dialog and resets the media stage before the
     * shared error handling.
     */
    private fun OnMediaLoadingError(){

        mediaError = true
        mediaInit = LoadStat.UNINITIALIZED

        OnLoadingError()
    }

    /**
     * Called by LoadManager once all three stages are ready. It restores the controls hidden
     * during download, starts playback unless a dialog or help hint takes the screen, and seeks to
     * the saved position.
     */
    fun StartPlaying(){

        if(isFinishing) return
        ELog.Log("player fully loaded and start playing")

        seekBar.isEnabled = true
        seekBar.invalidate()
        autoScrollButton.visibility = View.VISIBLE
        findViewById<View>(R.id.toolbar1).visibility = View.VISIBLE
        findViewById<View>(R.id.speedSelector).visibility = View.VISIBLE
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).anchorPoint = 0.5f
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState = SlidingUpPanelLayout.PanelState.ANCHORED

        // Playback starts only when no help is shown
        if (!autoScrollUpdateMessageShown) {
            // Playback starts only when ShowHelp returns false.
            if (!HelpActivity.ShowHelp(this,
                            HelpActivity.HELP_STAGE_HIGHLIGHT,
                            lessonText,
                            200, 0.4f))
                audioPlayerSrv?.Play()
        }

        // A position of 0 means start from the beginning, so no seek is made.
        if(part!!.playerPos != 0L)
            SeekTo(part!!.playerPos)

        FirebaseManager.LogEvent(FirebaseManager.Events.PLAY_PLAYER, null)

    }

    /**
     * Formats a millisecond position as h:mm:ss when at least an hour, otherwise mm:ss, with a
     * trailing minus for remaining time. Example: 3725000 ms gives 3725 s and "1:02:05"; reversed
     * with duration 200000 and position 65000 gives 135 s and "02:15-". Farsi mode converts the
     * result with StringFormatPersian.
     */
    private fun SetAudioStatText(pos: Long){

        val dur = (if(reversePlayerPosition) playerDuration - pos else pos) / 1000
        var postfix = ""

        if(reversePlayerPosition)
            postfix = "-"

        var timeString = if (dur / 3600 != 0L) {
            String.format(
                    Locale.ENGLISH, "%d:%02d:%02d%s",
                    dur / 3600, (dur % 3600) / 60, dur % 60, postfix)
        }else{
            String.format(Locale.ENGLISH, "%02d:%02d%s", (dur % 3600) / 60, dur % 60, postfix)
        }

        if(ZApplication.isFarsi)
            timeString = StringFormatPersian.format(timeString)

        audioStat.text = timeString
    }

    fun SeekTo(pos: Long){

        audioPlayerSrv?.SeekTo(pos)
    }

	//The Word Panel
	private fun GetReceivedWP(): DatabaseManager.Companion.WPLeitnerPack? {
		// Picks the pack to show: first is the first slot with data (the phrase when one was
		// selected) and last the final one (the word). An unseen first wins, a known last gives
		// first, otherwise last is taken when first has no Leitner entry or time remains on it,
		// else first. With one slot both are the same pack.
		var wPLeitnerPack1: DatabaseManager.Companion.WPLeitnerPack? = null
		var wPLeitnerPack2: DatabaseManager.Companion.WPLeitnerPack? = null
		for (wp in receivedWPLeitnerPack)
			if (wp?.wp != null) {
				wPLeitnerPack1 = wp
				break
			}
		for (i in receivedWPLeitnerPack.indices.reversed()) {
			if (receivedWPLeitnerPack[i]?.wp != null) {
				wPLeitnerPack2 = receivedWPLeitnerPack[i]
				break
			}
		}
		val reviewTime: Boolean = if (wPLeitnerPack1?.leitner != null) DatabaseManager.LeitnerRemainingTime(wPLeitnerPack1) > 0 else true
		if (wPLeitnerPack1?.wp?.IsUnseen() == true) return wPLeitnerPack1
		if (wPLeitnerPack2?.wp?.IsKnown() == true) return wPLeitnerPack1
		if (reviewTime) return wPLeitnerPack2
		return wPLeitnerPack1
	}

	/**
	 * Shows the chosen pack: remembers whether audio was playing so closing the drawer can resume
	 * it, pauses, opens the drawer and fills it.
	 */
	private fun OpenWordPanel() {
		val received = GetReceivedWP() ?: return
		val wp = received.wp ?: return
		ELog.Log("openning word wp: " + wp.id)
		panelWPLeitnerPack = received

		lastUserPlayingState = isPlaying
		if (audioPlayerSrv != null) audioPlayerSrv!!.Pause()

		wordDrawer.openDrawer(GravityCompat.START)
		UpdateDrawerViews()
	}

	/**
	 * The unknown and Leitner buttons take the lesson text's highlight color for unknown words,
	 * parsed from a color string; the update and remove buttons take theme colors.
	 */
	private fun UpdateStatButtons() {
		val color = lessonText.GetHighlightColor(WPData.STAT_UNKNOWN)

		var but = findViewById<MaterialButton>(R.id.statBut1)!!
		but.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)))

		but = findViewById(R.id.leitner)
		but.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)))

		but = findViewById(R.id.updateLeitner)
		but.setBackgroundTintList(ColorStateList.valueOf(GetThemeColor(R.attr.ColorTick)))

		but = findViewById(R.id.removeLeitner)
		but.setBackgroundTintList(ColorStateList.valueOf(GetThemeColor(R.attr.ColorCross)))
	}

	/**
	 * Fills the drawer from panelWPLeitnerPack. Without a Leitner entry it shows the classify and
	 * add buttons; with one it shows update and remove and the remaining time, or, when the time
	 * is up, the review bar with the stored sentence.
	 */
	private fun UpdateDrawerViews() {
		UpdateStatButtons()
		val wp = panelWPLeitnerPack.wp!!
		run {
			val text = wp.text!!
			// Example: "HELLO world" is shown as "Hello world".
			SetWordTextSkipListener(text.lowercase().capitalize())
		}
		run {
			val comment = wp.comment.trim { it <= ' ' }
			if (comment.isEmpty()) findViewById<TextView>(R.id.comment)!!.text = ""
			else findViewById<TextView>(R.id.comment)!!.text = comment
		}
		run {
			// The icon is looked up by name, "word_stat" followed by the word's stat number.
			val id = resources.getIdentifier("word_stat" + wp.stat, "drawable", packageName)
			findViewById<ImageView>(R.id.leitnerPos)!!.setImageResource(id)
		}

		WordInformationManager.SetCurrentWord(this, wp.text, true)
		findViewById<View>(R.id.statBar).visibility = View.VISIBLE
		findViewById<View>(R.id.leitnerBar).visibility = View.GONE

		val but1 = findViewById<Button>(R.id.statBut1)
		val but6 = findViewById<Button>(R.id.statBut6)
		val updateLeitner = findViewById<Button>(R.id.updateLeitner)
		val removeLeitner = findViewById<Button>(R.id.removeLeitner)
		val leitner = findViewById<Button>(R.id.leitner)
		val leitnerTime = findViewById<TextView>(R.id.leitnerTime)

		if (panelWPLeitnerPack.leitner == null) {
			updateLeitner.visibility = View.GONE
			removeLeitner.visibility = View.GONE
			but1.visibility = View.VISIBLE
			but6.visibility = View.VISIBLE
			leitner.setText(R.string.addToLeitner)
			leitner.visibility = View.VISIBLE
			leitnerTime.visibility = View.GONE
		} else {
			updateLeitner.visibility = View.VISIBLE
			removeLeitner.visibility = View.VISIBLE
			but1.visibility = View.GONE
			but6.visibility = View.GONE
			leitner.visibility = View.GONE
			leitnerTime.visibility = View.VISIBLE

			val time = DatabaseManager.LeitnerRemainingTime(panelWPLeitnerPack)
			// A remaining time of zero or less means the entry is due, so the review bar replaces
			// the stat bar and the time text is skipped.
			if (time <= 0) {
				findViewById<View>(R.id.statBar).visibility = View.GONE
				findViewById<View>(R.id.leitnerBar).visibility = View.VISIBLE

				WordInformationManager.ShowLeitnerReview(this)
				val s = panelWPLeitnerPack.leitner!!.sentence!!.trim { it <= ' ' }
				findViewById<TextView>(R.id.sentence)!!.text = s
				return
			}
			leitnerTime.text = resources.getString(R.string.leitnerTime,
					StringFormatPersian.format(time, ZApplication.isFarsi))
		}
	}

	/**
	 * Copies the shown word's text to the clipboard.
	 */
	fun Copy(v: View) {
		val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		clipboard.setPrimaryClip(ClipData.newPlainText("text", panelWPLeitnerPack!!.wp!!.text))
		Toast.makeText(this, R.string.copiedToClipboard, Toast.LENGTH_SHORT).show()
	}

	/**
	 * The US button asks for the US pronunciation, the other button for the other one.
	 */
	fun Pronounce(v: View) {
		WordInformationManager.Pronounce(this, panelWPLeitnerPack!!.wp!!, v.id == R.id.pronunciationUS)
	}

	/**
	 * Records which classify button was pressed. For the Leitner button, or a word with no Leitner
	 * entry, the drawer simply closes and SaveWP applies the choice. Changing a Leitner word to
	 * known or unknown asks first: yes restores the choice (and for known removes the Leitner
	 * entry), while no leaves NONE, so closing saves only the comment.
	 */
	fun OnStatBut(v: View) {
		panelButtonPressed =
				when (v.id) {
					R.id.statBut1 -> PanelButton.UNKNOWN
					R.id.statBut6 -> PanelButton.KNOWN
					R.id.leitner -> PanelButton.LEITNER
					else -> panelButtonPressed
				}

		if (panelButtonPressed == PanelButton.LEITNER || panelWPLeitnerPack.leitner == null) {
			wordDrawer.closeDrawer(GravityCompat.START)
		} else {
			//Data change from leitner to known/unknown. important!
			val pBut = panelButtonPressed
			panelButtonPressed = PanelButton.NONE

			val dialog = MaterialDialog(this)
					.message(if (pBut == PanelButton.KNOWN) R.string.leitnerDataChangeKnown else R.string.leitnerDataChangeUnknown)
					.positiveButton(R.string.yes) {
						panelButtonPressed = pBut
						if (panelButtonPressed == PanelButton.KNOWN)
							DatabaseManager.Companion.RemoveLeitner(panelWPLeitnerPack!!.wp!!.id, false, ZActivity.Companion.WeakReferenceHandler(LeitnerHandler))

						wordDrawer.closeDrawer(GravityCompat.START)
					}
					.negativeButton(R.string.no)
			ConfigMaterialDialogComponents(dialog)
			dialog.show()
			return
		}

		// Only the direct path logs analytics; the confirm path returns before this.
		val bundle = Bundle()
		bundle.putString("but", panelButtonPressed.toString())
		FirebaseManager.LogEvent(FirebaseManager.Events.WORD_HIGHLIGHT, bundle)
	}

	/**
	 * Points the Leitner entry at the sentence where the word was just picked and saves it; the
	 * refreshed pack comes back through LeitnerHandler.
	 */
	fun UpdateLeitner(v: View) {
		selectedWPId = arrayOf()
		panelWPLeitnerPack!!.leitner!!.sentence = selectedSentence
		panelWPLeitnerPack!!.leitner!!.address = selectedSentenceAddr
		DatabaseManager.Companion.UpdateLeitner(panelWPLeitnerPack!!.leitner!!, ZActivity.Companion.WeakReferenceHandler(LeitnerHandler))
		wordDrawer.closeDrawer(GravityCompat.START)
	}

    /**
     * Asks whether to remove the word's Leitner entry, with a choice to move the word to known or
     * keep its stat. The dialog view is inflated and scaled here.
     */
    fun RemoveLeitner(v : View)
    {
        val dialogBuilder = MaterialDialog(this)
        val customView = layoutInflater.inflate(R.layout.leitner_dialog_remove, null)
    
        // Outside Farsi mode the system radio drawable is set as each option's left drawable, at
        // its own size.
        if(!ZApplication.isFarsi)
        {
            val rightToLeftIndicator1 =
                customView.findViewById(R.id.move_to_white) as RadioButton
    
            val rightToLeftIndicator2 =
                customView.findViewById(R.id.preserve_stat) as RadioButton
    
            val dRightToLeft1 = ContextCompat.getDrawable(this,
                                                          android.R.drawable.btn_radio)!!
    
            val dRightToLeft2 = ContextCompat.getDrawable(this,
                                                          android.R.drawable.btn_radio)!!
    
            val h = dRightToLeft1.intrinsicHeight
            val w = dRightToLeft1.intrinsicWidth
    
            dRightToLeft1.setBounds(0,
                                    0,
                                    w,
                                    h)
    
            dRightToLeft2.setBounds(0,
                                    0,
                                    w,
                                    h)
    
            rightToLeftIndicator1.setCompoundDrawables(dRightToLeft1,
                                                       null,
                                                       null,
                                                       null)
    
            rightToLeftIndicator2.setCompoundDrawables(dRightToLeft2,
                                                       null,
                                                       null,
                                                       null)
        }
    
        ScaleParams(customView,
                    S_PADDING)
    
        val title = customView.findViewById<View>(R.id.title)
        ScaleParams(title,
                    S_PADDING or S_TEXT_SIZE)
    
        val preserveStat = customView.findViewById<View>(R.id.preserve_stat)
        ScaleParams(preserveStat,
                    S_TEXT_SIZE)
    
        val moveToWhite = customView.findViewById<View>(R.id.move_to_white)
        ScaleParams(moveToWhite,
                    S_TEXT_SIZE)
        
        dialogBuilder.customView(view = customView,
                                 scrollable = true)
                .positiveButton(R.string.yes) { dialog ->
                    selectedWPId = emptyArray()
                    val moveToWhite =
                        dialog.findViewById(R.id.move_to_white) as RadioButton
                    
                    // Moving to known saves the word first; the Leitner entry is removed either
                    // way.
                    if (moveToWhite.isChecked)
                    {
                        panelWPLeitnerPack.wp!!.stat = WPData.STAT_KNOWN
                        DatabaseManager.UpdateWP(panelWPLeitnerPack.wp!!,
                                                 WeakReferenceHandler(GetWordLeitnerHandler),
                                                 true)
                    }
                    
                    DatabaseManager.RemoveLeitner(panelWPLeitnerPack.wp!!.id,
                                                  false,
                                                  WeakReferenceHandler(LeitnerHandler))
                    
                    wordDrawer.closeDrawer(Gravity.START)
                }
                .negativeButton(R.string.no)
    
        ConfigMaterialDialogComponents(dialogBuilder)
    
        dialogBuilder.show()
    }

    /**
     * Review answer "right": the stat rises by one. Reaching STAT_KNOWN removes the Leitner entry;
     * otherwise the right-answer count and date are updated. The word is saved in both cases.
     */
    fun Tick(v : View)
    {
        selectedWPId = emptyArray()
        val wp = panelWPLeitnerPack.wp!!
        val ld = panelWPLeitnerPack.leitner!!
    
        ++wp.stat
        
        if(wp.stat == WPData.STAT_KNOWN)
            DatabaseManager.RemoveLeitner(wp.id,
                                          true,
                                          WeakReferenceHandler(LeitnerHandler))
        else
        {
            ++ld.rightAns
            ld.setCurrentDate()
    
            DatabaseManager.UpdateLeitner(ld,
                                          WeakReferenceHandler(LeitnerHandler))
        }
    
        DatabaseManager.UpdateWP(wp,
                                 WeakReferenceHandler(GetWordLeitnerHandler),
                                 true)
    
        wordDrawer.closeDrawer(Gravity.START)
    }

    /**
     * Review answer "wrong": the wrong-answer count and date are updated, and the stat drops by
     * one but never below STAT_UNKNOWN.
     */
    fun Cross(v : View)
    {
        selectedWPId = emptyArray()
        val wp = panelWPLeitnerPack.wp!!
        val ld = panelWPLeitnerPack.leitner!!
        
        ++ld.wrongAns
        ld.setCurrentDate()
    
        DatabaseManager.UpdateLeitner(ld,
                                      WeakReferenceHandler(LeitnerHandler))
    
        if(wp.stat > WPData.STAT_UNKNOWN)
        {
            --wp.stat
        
            DatabaseManager.UpdateWP(wp,
                                     WeakReferenceHandler(GetWordLeitnerHandler),
                                     true)
        }
    
        wordDrawer.closeDrawer(Gravity.START)
    }

    /**
     * Saves the drawer's changes to the word: the trimmed comment, the stat from the pressed
     * button and a new Leitner entry for the Leitner button. Called on every drawer close and
     * before an exact search. Returns false when AddLeitner or UpdateWP returns false, in which
     * case the close listener does not resume playback.
     */
    fun SaveWP() : Boolean
    {
        selectedWPId = emptyArray()
        val wpl = panelWPLeitnerPack
        val wp = wpl.wp!!
        val ld = wpl.leitner
        val comment = findViewById(R.id.comment) as EditText
        var rVal = true
        
        val commentText = comment.text.toString().trim { it <= ' ' }
        wp.comment = commentText
        
        // A comment on an unseen word moves it to unknown.
        if (commentText.isNotEmpty() && wp.stat == WPData.STAT_UNSEEN)
            wp.stat = WPData.STAT_UNKNOWN
    
        when(panelButtonPressed)
        {
            PanelButton.KNOWN-> wp.stat = WPData.STAT_KNOWN
            PanelButton.UNKNOWN-> wp.stat = WPData.STAT_UNKNOWN
            PanelButton.NONE-> {}
            PanelButton.LEITNER->
            {
                rVal = DatabaseManager.AddLeitner(wp.id,
                                                  selectedSentenceAddr,
                                                  selectedSentence,
                                                  WeakReferenceHandler(LeitnerHandler))
                wp.stat = WPData.STAT_UNKNOWN
            }
        }
        // A false from AddLeitner skips the word update. The third argument is true when the word
        // already had a Leitner entry or one was just added.
        if (rVal)
            rVal = DatabaseManager.UpdateWP(wp,
                                            WeakReferenceHandler(GetWordLeitnerHandler),
                                            ld != null || panelButtonPressed == PanelButton.LEITNER)
        
        panelButtonPressed = PanelButton.NONE
        
        comment.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(comment.windowToken, 0)
    
        return rVal
    }

    fun Pause(p : View?)
    {
        audioPlayerSrv?.Pause()
    }

    fun Resume(p : View?)
    {
        audioPlayerSrv?.Play()
    }

    /**
     * Sets the play button's image and action to the current state. Only while playing does the
     * text auto scroll (when the user enabled it) and the screen stay on.
     */
    fun HandlePlayPauseChange()
    {
        val changePauseResume : ImageButton = findViewById(R.id.play_pause)
        
        // Set event listener and appropriate picture
        if(isPlaying)
        {
            changePauseResume.setImageResource (R.drawable.pause)
            changePauseResume.setOnClickListener {
                Pause(null)
            }
            lessonText.autoScroll = autoScroll
            lessonText.SetCurrentAutoScroll(playerPosition, playbackSpeed)
            
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        else
        {
            changePauseResume.setImageResource (R.drawable.play)
            changePauseResume.setOnClickListener {
                Resume(null)
            }
            lessonText.autoScroll = false
            
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * The previous and next buttons skip by sentence in the service.
     */
    fun Skip(v : View)
    {
        when(v.id)
        {
            R.id.previousSentence->
            {
                audioPlayerSrv?.SkipToPrevious()
            }
            R.id.nextSentence->
            {
                audioPlayerSrv?.SkipToNext()
            }
        }
    }

    /**
     * Leaving the screen while it is still loading exits the player instead of keeping a
     * half-loaded screen.
     */
    override fun onPause()
    {
        super.onPause()
    
        if (mediaInit != LoadStat.INITIALIZED || textInit != LoadStat.INITIALIZED ||
            partInit != LoadStat.INITIALIZED)
        {
            if(!isFinishing)
                SoftExitPlayer()
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        
        ELog.Log("destroying player activity")
        
        // Stops the Refresher loop and any other posted work.
        handler.removeCallbacksAndMessages(null)
        // The lesson text's range polling and auto-scroll retries stop with the player.
        lessonText.Reset()
        
        // The binding is released whether or not the service is connected. The listener is
        // cleared so the service stops calling back into this destroyed activity.
        if(audioPlayerSrv!= null)
        {
            ELog.Log("player activity unbinding service")
            unbindService(audioPlayerConnection)
            audioPlayerSrv?.SetListener(null)
            audioPlayerSrv = null
        }
        else
        {
            try { unbindService(audioPlayerConnection) } catch (e: IllegalArgumentException) { }
        }
    }

    /**
     * With the drawer open, back only closes it and drops the selection.
     */
    override fun onBackPressed()
    {
        if(wordDrawer.isDrawerOpen(Gravity.START))
        {
            selectedWPId = emptyArray()
            wordDrawer.closeDrawer(Gravity.START)
        }
        else
            onBackPressed(true)
    }

    /**
     * While loading, back exits at once. When loaded, the first press shows a snackbar and a
     * second within 2000 ms stops the service and exits.
     */
    fun onBackPressed(anim : Boolean)
    {
        ELog.Log("player activity on back")
        
        if(mediaInit != LoadStat.INITIALIZED || textInit != LoadStat.INITIALIZED ||
           partInit != LoadStat.INITIALIZED)
            SoftExitPlayer()
        else
        {
            // A second back press within two seconds exits the player
            if (System.currentTimeMillis() - lastBackPressTime < 2000)
            {
                audioPlayerSrv?.Stop()
                SoftExitPlayer()
            }
            else
            {
                lastBackPressTime = System.currentTimeMillis()
        
                val snackbar = Snackbar.make(baseLayout, R.string.confirm_back, Snackbar.LENGTH_SHORT)
                val snackbarText =
                    snackbar.view.findViewById<TextView>(R.id.snackbar_text)
                snackbarText.typeface = GetFont()
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    snackbarText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                else
                    snackbarText.gravity = Gravity.CENTER_HORIZONTAL
                snackbar.show()
            }
        }
    }

    /**
     * Clears the lastPlayerStatus entry that LoadMedia saved and closes the activity; commit
     * writes it before finish.
     */
    fun SoftExitPlayer()
    {
        val lastPlayerStatus = ""
    
        SettingsManager.appPreferences
            .edit()
            .putString("lastPlayerStatus",
                       lastPlayerStatus)
            .commit()

        finish()
    }

    /**
     * Saves the auto-scroll choice and applies it only while playing, then resyncs the scroll
     * position.
     */
    fun AutoScroll(v: View) {
        autoScroll = autoScrollButton.isChecked
        autoScrollUpdateMessageShown = false
        SettingsManager.userPreferences.edit().putBoolean("pref_auto_scroll", autoScroll).commit()
        lessonText.autoScroll = autoScroll && isPlaying
        lessonText.SetCurrentAutoScroll(playerPosition, playbackSpeed)
    }

    /**
     * Popup rows for translation languages, each with a name and a switch. A row tap or a switch
     * change flips that language's state, tells the lesson text and closes the popup.
     */
    class TranslateSelectAdapter(val act: PlayerActivity, val valueList: Array<Pair<String, String>>, val width: Int) :
        BaseAdapter() {
        /**
         * Each entry holds the code and name pair and whether that translation is on; all start
         * off.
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

        /**
         * The code and the new state are passed to the lesson text, for example turning the first
         * row on sends its code with true.
         */
        fun onItemClickListener(pos: Int){
            data[pos] = Pair(data[pos].first, !data[pos].second)
            act.lessonText.ToggleTranslate(data[pos].first.first, data[pos].second)
            if (act.translateListPopup.isShowing) act.translateListPopup.dismiss()
        }

        override fun getItem(position: Int): Any? {return null}
        override fun getItemId(position: Int): Long {return -1}
        override fun getCount(): Int {return valueList.size}
    }

    /**
     * Popup rows for playback speeds, shown like the selector, for example 1.0 as "1x" and 0.7 as
     * "0.7x".
     */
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

    /**
     * Shows word suggestions under the drawer's search field and runs exact lookups. SetFilter
     * runs a text search for the list, Search looks up one term and shows its pack in the drawer.
     * Answers are dropped unless they match the latest filter or term and the list is visible.
     */
    class SuggestionListAdapter(private val act: PlayerActivity) : RecyclerView.Adapter<SuggestionListAdapter.Holder>(){
        /**
         * isListVisible is true while the suggestion layout is shown; searchInProgress is true
         * during an exact lookup; filter and lastFindTerm are the latest requests, compared with
         * answers to drop stale ones.
         */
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

        /**
         * The first row hides its divider; tapping a row runs an exact lookup of its term.
         */
        override fun onBindViewHolder(holder: Holder, pos: Int) {
            holder.text.text = foundTerms[pos]
            holder.divider.visibility = if (pos == 0) View.GONE else View.VISIBLE
            holder.root.setOnClickListener{OnItemClick(pos)}
        }

        override fun getItemCount(): Int { return foundTerms.size }

        /**
         * A null filter hides the list. A non-null filter shows it, and when it was hidden also
         * turns the Leitner icon into a back button and clears old results, then starts a text
         * search unless an exact lookup is running.
         */
        fun SetFilter(filter: String? = null) {
            if (filter == null){
                this.isListVisible = false
                searchInProgress = false
                act.suggestionListLay.visibility = View.GONE
            }
            else {
                if (!isListVisible) {
                    this.isListVisible = true
                    act.suggestionListLay.visibility = View.VISIBLE
                    act.suggestionList.visibility = View.VISIBLE
                    act.searchLoading.visibility = View.GONE
                    // While the list is shown, the Leitner icon acts as a back button to the current word
                    act.findViewById<ImageView>(R.id.leitnerPos).apply {
                        setImageResource(R.drawable.ic_back2)
                        // Back restores the current word's text and stat icon, hides the list and
                        // removes this listener.
                        setOnClickListener {
                            act.SetWordTextSkipListener(act.panelWPLeitnerPack.wp!!.text)
                            setImageResource(act.resources.getIdentifier("word_stat${act.panelWPLeitnerPack.wp!!.stat}", "drawable", act.packageName))
                            SetFilter()
                            setOnClickListener(null)
                        }
                    }
                    this.foundTerms = arrayOf()
                }

                if (!searchInProgress) {
                    this.filter = filter
                    DatabaseManager.SearchWPByText(filter, ZActivity.Companion.WeakReferenceHandler(SearchWPHandler))
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Saves the current word's edits, then looks up the term and shows a spinner in place of
         * the list until ProcessFind runs.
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
         * Without a result, shows a not-found toast and the list again. With one, hides the list
         * and makes the pack the drawer's single selection.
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
                act.selectedWPId = arrayOf(wp.wp.id)
                act.receivedWPLeitnerPack = arrayOf(wp)
                act.panelWPLeitnerPack = wp
                act.UpdateDrawerViews()
            }
        }

        /**
         * Answers from SetFilter's search; an answer whose term differs from the latest filter is
         * ignored, for example typing "ca" then "cat" drops the reply for "ca".
         */
        val SearchWPHandler = { msg: Message? ->
            if (msg != null){
                if (msg.what != DatabaseManager.MessageType.WP_SEARCH.ordinal)
                    ELog.Log("SearchWPHandler SearchWPHandler database manager return another message type: ${msg.what}")
                else if (!act.isFinishing && isListVisible){
                    val in1 = msg.obj as android.util.Pair<String, Array<String>>
                    if (filter == in1.first) {
                        foundTerms = in1.second
                        notifyDataSetChanged()
                    }
                }
            }
        }

        /**
         * Answers from Search; only the reply for the latest term, while the list is visible,
         * reaches ProcessFind.
         */
        val FindWPHandler = { msg: Message? ->
            if (msg != null){
                if (msg.what != DatabaseManager.MessageType.WP_LEITNER_PACK_BY_TEXT.ordinal)
                    ELog.Log("PlayerActivity FindWPHandler database manager return another message type: ${msg.what}")
                else if (!act.isFinishing && isListVisible) {
                    val inPair = msg.obj as android.util.Pair<String, DatabaseManager.Companion.WPLeitnerPack?>
                    if (lastFindTerm == inPair.first)
                        ProcessFind(inPair.second)
                }
            }
        }

        /**
         * Positions outside the current results are ignored.
         */
        fun OnItemClick(p: Int) { if (p >= 0 && p < foundTerms.size) Search(foundTerms[p]) }
    }
}
