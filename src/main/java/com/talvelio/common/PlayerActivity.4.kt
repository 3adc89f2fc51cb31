package com.talvelio.common

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.ActionMode
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.database.PartData
import com.exception.ELog
import com.manage.DatabaseManager
import com.manage.DownloadManager
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.util.ZActivity

class PlayerActivity : ZActivity() {

    private lateinit var seekBar: SeekBar
    private lateinit var audioStat: TextView
    private lateinit var baseLayout: CoordinatorLayout
    private lateinit var loading: RelativeLayout
    private lateinit var error: TextView
    private lateinit var retry: ImageButton
    private lateinit var contentChanger: ImageButton
    private lateinit var contactUs: Button

    private var hasError: Boolean = false
    private var errorCount: Int = 0

    private val refreshTime: Int = ZApp.GetResources().getInteger(R.integer.seekbarRefreshTime)
    private var collectionId: Int = -1
    internal var idSlugList: Array<Pair<Int, String>>? = null
    private var appNum: Int = -1
    private var playerPosition: Long = 0
    private var resourceState: ResourceStat? = null
    internal var audioPlayerSrv: AudioPlayerService? = null
    private var partInit: LoadStat? = null
    private var textInit: LoadStat? = null
    internal var milestonesInit: LoadStat? = null
    private var mediaInit: LoadStat? = null
    internal var textError: Boolean = false
    internal var mediaError: Boolean = false
    internal var part: PartData.PartLesson? = null
    internal var wordDatabaseIsNotEmpty: Boolean = false
    internal var currentContentInd: Int = 0
    internal var isAudioLesson: Boolean = false

    private var skipListener: Boolean = false
    private var mActionModeCallerIsMain: Boolean = false
    private var mActionMode: ActionMode? = null

    enum class ResourceStat {
        UNKNOWN,
        DOWNLOADING,
        AVAILABLE
    }

    enum class LoadStat {
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED
    }

    internal val handler: Handler

    val GetCollectionHandler: (Message) -> Unit
    val EmptyWordDatabaseHandler: (Message) -> Unit
    val GetPartHandler: (Message) -> Unit
    val GetWordLeitnerHandler: (Message) -> Unit
    val LeitnerHandler: (Message) -> Unit


    /**
     * Loads the lesson's pieces in order, and the text loads before any of the media. Calling this
     * again is harmless: each piece is requested only while it is UNINITIALIZED.
     */
    private fun LoadManager() {
        val part = this.part ?: return

        // Marking INITIALIZING before the async call stops a repeat call from sending a second
        // GetParts request.
        if (partInit == LoadStat.UNINITIALIZED) {
            partInit = LoadStat.INITIALIZING
            DatabaseManager.GetParts(appNum, intArrayOf(part.id), WeakReferenceHandler(GetPartHandler))
        }

        LoadText()

        // Media waits for the milestones to be ready.
        if (milestonesInit == LoadStat.INITIALIZED) LoadMedia()

        // hasError keeps the content hidden once ShowError has run, even if pieces finish loading
        // later.
        if (!hasError && partInit == LoadStat.INITIALIZED && textInit == LoadStat.INITIALIZED) {
            loading.visibility = View.GONE
            findViewById<View>(R.id.baseLayout).visibility = View.VISIBLE
        }

        // Playback starts only when part, text and media are all INITIALIZED.
        if (mediaInit == LoadStat.INITIALIZED && partInit == LoadStat.INITIALIZED && textInit == LoadStat.INITIALIZED) StartPlaying()
    }

    /**
     * Sets hasError, which keeps LoadManager from showing the content again until Retry clears it.
     */
    fun ShowError(msg: String, enableRetry: Boolean = true) {
        findViewById<View>(R.id.baseLayout).visibility = View.GONE
        loading.visibility = View.GONE
        error.text = msg
        error.visibility = View.VISIBLE
        if (enableRetry) retry.visibility = View.VISIBLE
        hasError = true
    }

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
     * Runs the first step still needed: fetch the collection, then check the word database, then
     * load the lesson.
     */
    internal fun InitializeManager() {
        if (part == null) DatabaseManager.GetCollection(appNum, collectionId, WeakReferenceHandler(GetCollectionHandler))
        else if (!wordDatabaseIsNotEmpty) DatabaseManager.CheckEmptyWPDatabase(WeakReferenceHandler(EmptyWordDatabaseHandler))
        else Initialize()
    }

    private fun Initialize() {
        // Async callbacks can arrive after the activity starts finishing, so the views are not
        // touched then.
        if (isFinishing()) return

        ELog.Log("PlayerActivity loading content $currentContentInd")
        val part = this.part!!

        isAudioLesson = (part.children!![currentContentInd] as PartData.PartContent).type == PartData.TYPE_AUD

        if (part.children!!.size > 1) {
            contentChanger.visibility = View.VISIBLE
            // The icon shows the other kind of content, so an audio lesson shows the movie icon.
            contentChanger.setImageResource(if (isAudioLesson) R.drawable.ic_movie else R.drawable.ic_music)
            contentChanger.setOnClickListener {
                var proposedInd = currentContentInd + 1
                // Wraps to the start, so with 3 children the index goes 0, 1, 2, 0.
                if (proposedInd >= this.part!!.children!!.size) proposedInd = 0

                if (proposedInd != currentContentInd) {
                    val part = this.part!!
                    // Saves the position before the switch so it is not lost.
                    part.setPlayerPos(playerPosition)

                    audioPlayerSrv?.Pause()

                    currentContentInd = proposedInd

                    // Only media and text are reset. partInit stays INITIALIZED, so the part is
                    // not fetched again.
                    mediaInit = LoadStat.UNINITIALIZED
                    textInit = LoadStat.UNINITIALIZED

                    Initialize()

                }
            }
        } else {
            contentChanger.visibility = View.GONE
        }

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
            // A negative progress is shown as a full bar, 100 of 100.
            seekBar.progress = if (currentProgress < 0) 100 else currentProgress
            seekBar.max = 100
        }
        // Reschedules itself every refreshTime ms whatever the state, so the bar updates once a
        // download starts.
        handler.postDelayed({ Refresher() }, refreshTime.toLong())
    }

    fun WebviewContextMenuListener() {
        mActionModeCallerIsMain = true
    }

    override fun onActionModeStarted(mode: ActionMode) {
        // Only the action mode flagged by WebviewContextMenuListener is changed, and only one at a
        // time.
        if (mActionModeCallerIsMain && mActionMode == null) {
            mActionMode = mode

            val itemRemover = mode.menu
            for (i in 0 until itemRemover.size()) {
                val itemName = try {
                    // Menu items whose id has no resource name throw here. They fall back to "",
                    // which never matches "copy".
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
        // The flag is cleared after every start, so later action modes from other views are left
        // unchanged.
        mActionModeCallerIsMain = false

        super.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode) {
        // Clearing this lets the next flagged action mode be taken over.
        mActionMode = null

        super.onActionModeFinished(mode)
    }

    private fun OpenDiscourse() {
        if (audioPlayerSrv != null) Pause(null)

        UserAccountManager.CheckDiscourseAvailability(this, R.string.ask_for_username_ask) {
            var idArray: IntArray
            // idArray and slugList are built in the same order, so index i in each refers to the
            // same entry.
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

    private fun ShowStorageError() = runOnUiThread { ShowError(getString(R.string.storageError)) }

    private fun SetWordTextSkipListener(text: String) {
        // skipListener is true only while this text is being set, so code that reads it can tell
        // the change came from here.
        skipListener = true
        findViewById<TextView>(R.id.word).text = text
        skipListener = false
    }


    private fun OnExtraButtonClick(index: Int) {
        // Indices other than 0 and 1 are ignored.
        when (index) {
            0 -> KnowRemainingBlues()
            1 -> OpenDiscourse()
        }
    }
}
