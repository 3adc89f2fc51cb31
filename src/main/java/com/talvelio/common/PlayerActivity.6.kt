package com.talvelio.common

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import com.database.PartData
import com.exception.ELog
import com.exception.EelException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.manage.DownloadManager
import com.manage.FirebaseManager
import com.manage.ResourceManager
import com.manage.SettingsManager
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.tonyodev.fetch2.Priority
import com.talvelio.R
import com.talvelio.common.util.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.HLWebView
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

// This file holds one section of PlayerActivity: media loading, starting playback,
// and the seek bar and time display. Members used here but declared in other sections:
//   private fun LoadManager()
//   fun ShowError(s: String, z: Boolean)   (z has a default value)
//   private fun ShowStorageError()
//   private fun OnLoadingError()
class PlayerActivity : ZActivity() {

    enum class LoadStat {
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED
    }

    enum class ResourceStat {
        UNKNOWN,
        DOWNLOADING,
        AVAILABLE
    }

    /** Media content index*/
    internal var currentContentInd = 0
    /** Holding part data */
    internal var part: PartData.PartLesson? = null
    /** Part indices */
    private var partInd: Array<IntArray>? = null
    /** Id and slug pairs */
    internal var idSlugList: Array<Pair<Int, String>>? = null
    /** Audio player service */
    internal var audioPlayerSrv: AudioPlayerService? = null

    private lateinit var audioStat: TextView
    private lateinit var autoScrollButton: ToggleButton
    private var autoScrollUpdateMessageShown = false
    private lateinit var defaultStorage: ResourceManager.Storage
    private var errorCount = 0
    internal lateinit var lessonText: HLWebView
    private var reversePlayerPosition = false
    private lateinit var seekBar: SeekBar
    private var seekBarSliding = false
    private lateinit var speedSelector: TextView
    private var appNum = -1
    private var collectionId = -1
    private var resourceState = ResourceStat.UNKNOWN
    private var playerDuration = 0L
    private var playbackSpeed = 1f
    private var mediaInit = LoadStat.UNINITIALIZED
    var t = 0L

    /** Listener for messages from the audio player service */
    val audioPlayerListener: (AudioPlayerService.AudioPlayerMessageType, Any?) -> Unit

    /** Audio mile stones */
    internal lateinit var milestone: FloatArray

    internal var mediaError = false


    fun LoadMedia(){

        // mediaInit works as a re-entry guard. While a load or download is in flight it is
        // INITIALIZING, so repeated calls return here until something resets it to UNINITIALIZED.
        if(isFinishing || mediaInit != LoadStat.UNINITIALIZED) return

        mediaInit = LoadStat.INITIALIZING

        // The child at currentContentInd must be a PartContent, or the cast throws.
        val content = part!!.children!![currentContentInd] as PartData.PartContent

        val resource = ResourceManager.ResourceAvailable(part!!, currentContentInd)

        // Media is not stored yet: download it and load again when done
        if(resource[PartData.INDEX_MEDIA] == null) {

            resourceState = ResourceStat.DOWNLOADING

            if(!GetNetworkStat()){

                // It is reset before returning so a later call can retry once the network is back.
                mediaInit = LoadStat.UNINITIALIZED
                val msg = resources.getString(R.string.noConnection)
                ShowError(msg)
                return
            }

            try {

                DownloadManager.StartDownload(
                        content.urlMedia,
                        ResourceManager.ResourceDownloadPath(part!!, currentContentInd),
                        defaultStorage, Priority.HIGH

                ) { url, path, code ->

                    if (path == null) {
                        // It is reset on failure too, so a later LoadMedia call can retry the
                        // download.
                        mediaInit = LoadStat.UNINITIALIZED
                        if (code == DownloadManager.DownloadErrorCode.NO_SPACE)
                            ShowError(resources.getString(R.string.no_space))
                        else
                            ShowError(resources.getString(R.string.connection_fail))

                        ELog.Log("media download failed " + url)
                    } else {
                        ELog.Log("media download succeed " + url + " " + path)
                        // It has to be reset before LoadManager(), or the guard at the top would
                        // block the reload of the stored file.
                        mediaInit = LoadStat.UNINITIALIZED
                        LoadManager()
                    }
                }

            }catch (ex: ResourceManager.SDCardException){

                ShowStorageError()

            }

            // Seeking, auto-scroll, toolbar and speed controls stay hidden while the media
            // downloads. This block runs even when the storage error was caught. StartPlaying
            // restores them.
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
                // Ids are passed in the same order as idSlugList.
                val ids = IntArray(idSlugList!!.size) { idSlugList!![it].first }
                val path = ResourceManager.GetResourcePath(part!!, currentContentInd)

                audioPlayerSrv!!.LoadAudio(path!!, part!!.title.getValue(), part!!.thumbUrl.square,
                        milestone, appNum, ids, part!!.dificulty.total.toInt(), part!!.duration,
                        playbackSpeed, aspectRatioFrameLayout = layout, extras = intent.extras)

                // Remember the last played lesson
                try {
                    val partIndTemp = JSONArray()
                    // Only the first row of partInd is saved with the status.
                    for (ind in partInd!![0])
                        partIndTemp.put(ind)

                    val status = JSONObject()
                    status.put("appNum", appNum)
                    status.put("collectionId", collectionId)
                    status.put("partInd", partIndTemp)
                    status.put("lessonName", part!!.title.getValue())

                    SettingsManager.appPreferences.edit()
                            .putString("lastPlayerStatus", status.toString()).commit()
                } catch (ex: java.lang.Exception) {
                    // If building the status fails, the previous saved status is overwritten, so
                    // it cannot point at an older lesson.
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
        else return

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Only user drags seek. Progress set by code also fires this callback, and seeking
                // on it would loop back into the player.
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

    private fun OnMediaLoadingError(){

        mediaError = true
        // Resetting the state lets a later LoadMedia call retry after the error has been handled.
        mediaInit = LoadStat.UNINITIALIZED

        OnLoadingError()
    }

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
            // ShowHelp returns true when it shows help, and then playback is not started here.
            if (!HelpActivity.ShowHelp(this,
                            HelpActivity.HELP_STAGE_HIGHLIGHT,
                            lessonText,
                            200, 0.4f))
                audioPlayerSrv?.Play()
        }

        // A stored position of 0 means start from the beginning, so no seek is done.
        if(part!!.playerPos != 0L)
            SeekTo(part!!.playerPos)

        FirebaseManager.LogEvent(FirebaseManager.Events.PLAY_PLAYER, null)

    }

    private fun SetAudioStatText(pos: Long){

        // Times are in milliseconds. In reverse mode it shows the time remaining with a "-"
        // suffix: duration 3,725,000 and pos 5,000 give 3720 s, shown as "1:02:00-". Forward, pos
        // 75,000 shows "01:15".
        val dur = (if(reversePlayerPosition) playerDuration - pos else pos) / 1000
        var postfix = ""

        if(reversePlayerPosition)
            postfix = "-"

        // The hours field appears only when the time is an hour or more.
        var timeString = if (dur / 3600 != 0L) {
            String.format(
                    Locale.ENGLISH, "%d:%02d:%02d%s",
                    dur / 3600, (dur % 3600) / 60, dur % 60, postfix)
        }else{
            // Locale.ENGLISH keeps ASCII digits, so the Persian conversion below starts from a
            // known form.
            String.format(Locale.ENGLISH, "%02d:%02d%s", (dur % 3600) / 60, dur % 60, postfix)
        }

        if(ZApplication.isFarsi())
            timeString = StringFormatPersian.format(timeString)

        audioStat.text = timeString
    }

    fun SeekTo(pos: Long){

        audioPlayerSrv?.SeekTo(pos)
    }

}
