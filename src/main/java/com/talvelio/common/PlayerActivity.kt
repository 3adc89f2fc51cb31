package com.talvelio.common

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.SystemClock
import android.view.ActionMode
import android.view.View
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
import com.database.PartData
import com.database.PartData.PartLesson
import com.database.PartVariableData
import com.database.WPId
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.manage.DatabaseManager.Companion.WPLeitnerPack
import com.manage.FirebaseManager
import com.manage.ResourceManager
import com.manage.SettingsManager
import com.talvelio.R
import com.talvelio.common.AudioPlayerService.RepeatMode
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.AllowChildInterceptTouchEventDrawerLayout
import com.talvelio.common.widget.HLWebView

class PlayerActivity : ZActivity() {

    /**
     * Each of partInit, textInit, milestonesInit and mediaInit moves through these states. ON_STOP
     * sets all four back to UNINITIALIZED before the next part loads.
     */
    enum class LoadStat
    {
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED,
    }

    enum class ResourceStat
    {
        UNKNOWN,
        DOWNLOADING,
        AVAILABLE,
    }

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
     * This is a queue of parts. Only the head, partInd[0], is loaded. ON_STOP drops the head, and
     * the activity finishes once only one entry is left.
     */
    private var partInd: Array<IntArray>? = null
    private var appNum = -1
    private var collectionId = -1
    internal var currentContentInd = 0

    internal var idSlugList : Array<Pair<Int, String>>? = null


    internal var isAudioLesson = false
    internal var audioPlayerSrv: AudioPlayerService? = null

    // =============================================================================================
    //  system data
    // =============================================================================================
    private val refreshTime = 500

    private lateinit var defaultStorage: ResourceManager.Storage
    private var resourceState = ResourceStat.UNKNOWN

    private var playerPosition = 0L
    private var playerDuration = 1L

    private var playbackSpeed = 1f
    private var reversePlayerPosition = false
    private var wordDatabaseIsNotEmpty = false

    private var lastBackPressTime = 0L

    private var autoScroll = false
    private var autoScrollUpdateMessageShown = false

    private var partInit = LoadStat.UNINITIALIZED
    private var textInit = LoadStat.UNINITIALIZED
    internal var milestonesInit = LoadStat.UNINITIALIZED
    private var mediaInit = LoadStat.UNINITIALIZED

    // =============================================================================================
    //  error handle
    // =============================================================================================
    private var hasError = false
    private var errorCount = 0

    // =============================================================================================
    //  UI elements
    // =============================================================================================
    private var baseLayout: CoordinatorLayout? = null
    private var loading: RelativeLayout? = null
    private var error: TextView? = null
    private var retry : ImageButton? = null
        get() = field as? ImageButton
    private var contactUs: Button?  = null
        get() = field as? Button
    internal var lessonText :HLWebView? = null
    private var seekBar : SeekBar? = null
        get() = field as? SeekBar
    private var seekBarSliding = false
    private var audioStat : TextView? = null
    private var autoScrollButton : ToggleButton?= null
        get() = field as? ToggleButton
    private var speedSelector : TextView? = null
        get() = field as? TextView
    private var contentChanger: ImageButton? = null
        get() = field as? ImageButton

    private var mActionMode: ActionMode? = null
    private var mActionModeCallerIsMain = false

    private var wordDrawer : AllowChildInterceptTouchEventDrawerLayout? = null
    private var suggestionListLay : RelativeLayout? = null
    private var suggestionList : RecyclerView? = null
    private var suggestionListAdapter: SuggestionListAdapter? = null
    private var searchLoading : FrameLayout? = null

    // =============================================================================================
    //  variables
    // =============================================================================================
    @Volatile
    internal var lessonTextStr: String? = null
    private var milestone: FloatArray? = null
    private var selectedSentence = ""
    private var selectedSentenceAddr = ""
    private var panelWPLeitnerPack: WPLeitnerPack? = null
    private var selectingInProgress = false

    // =============================================================================================
    //  other
    // =============================================================================================
    internal val handler = Handler()
    private var skipListener = false
    private var isPlaying = false
    private var lastUserPlayingState = false
    private var panelButtonPressed = PanelButton.NONE
    /* list popup stuff */
    internal var translateListPopup : ListPopupWindow? = null

    // =============================================================================================
    //  anonymous fun
    // =============================================================================================
    @Suppress("UNCHECKED_CAST")
    private val GetCollectionHandler = callback@ { message: Message? ->
        val result = ProcessGetCollection(message,
                partInd!![0], loading, error, retry, contactUs)

        // When minimal is null, the whole block is skipped and idSlugList and part keep their
        // previous values.
        val minimal = result.first as PartData.PartCommon?

        val slugList = (result.second as Array<Pair<Int, String>>)

        if (minimal != null)
        {
            try
            {
                idSlugList = slugList

                // An existing part is kept. ON_STOP clears part so the next collection result can
                // replace it.
                if(part == null)
                {
                    part = minimal as PartLesson
                }

                /*----- check user default content -----*/
                val defaultContent = SettingsManager.getUserPreferences().
                        getString("pref_playerDefaultContent", "0")

                // An unset preference reads as "0", which selects video. Any other stored value
                // selects audio.
                val defaultType = when(defaultContent)
                {
                    "0" -> { PartData.TYPE_VID }
                    else -> { PartData.TYPE_AUD }
                }

                // The first child of the default type wins. If no child matches, currentContentInd
                // keeps its previous value. A child that is not a PartContent throws here, and the
                // catch below handles it.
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

                // A finishing activity still logs the analytics event but starts no loading.
                if(!isFinishing)
                {
                    InitializeManager()
                }

                val bundle = Bundle()
                // A missing appNum mapping puts a null string into the bundle.
                bundle.putString("app", ZApplication.appCodeToName[minimal.appNum])
                bundle.putInt("depth", slugList.size)
                bundle.putString("slug",slugList.map { it.second }.joinToString(","))

                FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_PART, bundle)
            }
            catch (e: Exception)
            {
                ELog.Log("***** ${javaClass.simpleName} ProcessGetCollection error ******")
                ELog.Log(EelException.GetErrorInfo(e))
                ShowError(resources.getString(R.string.unknownError), false)
                contactUs!!.visibility = View.VISIBLE
            }
        }

        Unit
    }

    private val EmptyWordDatabaseHandler = { message: Message? ->
        if(message != null)
        {
            // This is true only when obj is the Boolean false. A null or non-Boolean obj leaves
            // the flag false.
            wordDatabaseIsNotEmpty = (message.obj as? Boolean) == false
        }

        Unit
    }

    @Suppress("UNCHECKED_CAST")
    private val GetPartHandler = { message: Message? ->
        if(message != null)
        {
            // Other message types are only logged. partInit stays unchanged, so LoadManager is not
            // advanced.
            if(message.what != DatabaseManager.MessageType.PART.ordinal)
            {
                ELog.Log("PlayerActivity GetPartHandler database manager return another message type: ${message.what}")
            }
            else
            {
                val savePlaybackPosition = SettingsManager.getUserPreferences()
                        .getBoolean("pref_savePlaybackLastPosition", true)

                val result = message.obj as android.util.Pair<Int, PartVariableData?>

                // The position starts at 0 when saving is disabled or no variable data was stored
                // for the part.
                part!!.playerPos = if(savePlaybackPosition) result.second?.playerPos ?: 0L else 0L

                partInit = LoadStat.INITIALIZED
                LoadManager()
            }
        }

        Unit
    }

    private val LeitnerHandler = { message:Message? ->
        if(message != null &&
                (message.what == DatabaseManager.MessageType.REMOVE_LEITNER.ordinal ||
                message.what == DatabaseManager.MessageType.UPDATE_LEITNER.ordinal ||
                message.what == DatabaseManager.MessageType.ADD_LEITNER.ordinal))
        {
            // obj must be a WPId, otherwise this throws. It is wrapped as a one-element list to
            // reuse the list query.
            val receivedWPLeitner = message.obj!! as WPId
            val wpIdList = arrayOf(receivedWPLeitner)

            DatabaseManager.GetWPLeitnerList(wpIdList,
                    WeakReferenceHandler(GetWordLeitnerHandler))
        }

        Unit
    }

    private var receivedWPLeitnerPack = arrayOf<WPLeitnerPack?>()

    private var selectedWPId = arrayOf<WPId>()

    val GetWordLeitnerHandler: (Message?) -> Unit = { message: Message? ->

        val processedWId = ProcessGetWord(message)
        if(processedWId != null)
        {
            if(processedWId.second != null)
            {
                val pack = processedWId.second as WPLeitnerPack
                // selectedWPId and receivedWPLeitnerPack are parallel arrays. They must be the
                // same length, or the store below goes out of bounds.
                val index = selectedWPId.indexOf(processedWId.first)

                if(index >= 0)
                {
                    receivedWPLeitnerPack[index] = pack
                }
                else
                {
                    // A pack for a word outside the current selection goes straight to the text
                    // view instead of the panel.
                    lessonText!!.processWordLeitnerPack(pack)
                }
            }

            // The panel opens only on the message whose arg1 equals arg2, and only if at least one
            // pack arrived. Packs that are still null stay null.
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

    private val audioPlayerConnection = object : ServiceConnection
    {
        override fun onServiceConnected(name: ComponentName, service: IBinder)
        {
            // A connection that completes after finish() is released at once, so no listener is
            // attached to a dead activity.
            if(!isFinishing)
            {
                ELog.Log("service connected")

                audioPlayerSrv = (service as AudioPlayerService.AudioPlayerBinder).service
                audioPlayerSrv!!.SetListener(audioPlayerListener)
                InitializeManager()
            }
            else
            {
                unbindService(this)
            }
        }

        override fun onServiceDisconnected(name: ComponentName)
        {
            ELog.Log("service disconnected")

            // The listener is detached before the reference is dropped, so the service stops
            // calling back into this activity.
            audioPlayerSrv?.SetListener(null)
            audioPlayerSrv = null
        }
    }

    val audioPlayerListener: (AudioPlayerService.AudioPlayerMessageType, Any?) -> Unit = { msg: AudioPlayerService.AudioPlayerMessageType, data: Any? ->

        when(msg)
        {
            AudioPlayerService.AudioPlayerMessageType.ON_INITIALIZED ->
            {
                playerDuration = data as Long
                // The seek bar works in player time units. toInt keeps the value correct only
                // while the duration is below Int.MAX_VALUE.
                seekBar!!.max = playerDuration.toInt()
                lessonText!!.SetScrollData(playerDuration, milestone)
                mediaInit = LoadStat.INITIALIZED
                SetAudioStatText(0)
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

                // Only an explicit seek re-syncs auto scroll. Regular time ticks update just the
                // seek bar and status text.
                if(msg == AudioPlayerService.AudioPlayerMessageType.ON_SEEK)
                    lessonText!!.SetCurrentAutoScroll(playerPosition, curSpeed = playbackSpeed)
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

                // More parts are queued, so the activity advances in place instead of finishing.
                if(partInd!!.size > 1)
                {
                    // For example, three entries become two: the old index 1 becomes the new head.
                    partInd = partInd!!.sliceArray(1 until partInd!!.size)
                    partInit = LoadStat.UNINITIALIZED
                    textInit = LoadStat.UNINITIALIZED
                    milestonesInit = LoadStat.UNINITIALIZED
                    mediaInit = LoadStat.UNINITIALIZED

                    // The error state is cleared so the next part starts with a fresh error count.
                    hasError = false
                    currentContentInd = 0
                    errorCount = 0

                    part = null
                    idSlugList = null

                    playerPosition = 0L
                    lessonText!!.Reset()

                    // This copies the activity's auto-scroll choice onto the reset text view.
                    lessonText!!.autoScroll = autoScroll
                    // Retry restarts loading for the new head of partInd with all load states
                    // cleared.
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
                // data is a RepeatMode ordinal. A value outside the enum range throws.
                val repeatMode = RepeatMode.values()[data as Int]

                val drawableId = when(repeatMode)
                {
                    RepeatMode.LESSON -> R.drawable.repeat_lesson

                    RepeatMode.SENTENCE -> R.drawable.repeat_sentence

                    RepeatMode.OFF -> R.drawable.repeat_off
                }

                repeatButton.setImageResource(drawableId)
            }

            AudioPlayerService.AudioPlayerMessageType.ON_ERROR -> OnMediaLoadingError()

            else -> {}
        }
    }

    internal var mediaError = false
    internal var textError = false
}
