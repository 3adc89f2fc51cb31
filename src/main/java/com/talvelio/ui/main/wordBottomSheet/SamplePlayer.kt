/*
 * Plays one word or lesson audio sample at a time through MediaPlayerHelper and copies player
 * events into the current row's playingState. play(row) first marks the previous row STOP. It then
 * asks the Fetch download manager which downloads are still running, and only inside that callback
 * does it choose between a finished local file and a streamed, cached URL. A new media source is
 * built only when isNewItem reports a different row id or isHalf flag; otherwise the loaded item
 * simply resumes. currentSample is the shared state: the callback writes into whichever row it
 * holds when an event arrives, and stop and playCurrentSample act on it too.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.talvelio.R
import com.talvelio.data.enums.SamplePlayingStateEnum
import com.talvelio.data.interfaces.CommonSampleRow
import com.talvelio.data.models.DownloadRequestItemModel
import com.talvelio.data.models.MediaContentModel
import com.talvelio.data.models.SampleModel
import com.talvelio.domain.usecase.ConvertToFullPartUrlUseCase
import com.talvelio.domain.usecase.ConvertToFullSampleUrlUseCase
import com.talvelio.service.downloader.PartDownloadRequest
import com.talvelio.service.downloader.SampleDownloadRequest
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.player.MediaPlayerHelper
import com.talvelio.usecase.downloadManager.DownloadManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * scope and networkCheck are passed in per instance through the assisted factory, while the other
 * dependencies come from Hilt.
 */
class SamplePlayer @AssistedInject constructor(
    @ApplicationContext val context: Context,
    private val downloadManager: DownloadManager,
    val fileUtil: FileUtil,
    val convertToFullPartUrlUseCase: ConvertToFullPartUrlUseCase,
    val convertToFullSampleUrlUseCase: ConvertToFullSampleUrlUseCase,
    @Assisted val scope: CoroutineScope,
    @Assisted val networkCheck: Flow<Boolean>
) {
    /**
     * Row whose sample the player currently holds; it stays null until play prepares its first new
     * item. The callback reads it when each event arrives, not when the callback was built.
     */
    var currentSample: CommonSampleRow? = null
    /**
     * Turns player events into SamplePlayingStateEnum values on the current row; while no row is
     * current, the safe calls drop these events.
     */
    val callback: MediaPlayerHelper.PlayerCallback by lazy{
        object : MediaPlayerHelper.PlayerCallback {
            override fun onInitialized(durationMillis: Long) {
                // The player is initialized and ready for playback.
            }

            override fun onPlay() {

                currentSample?.sampleModel?.playingState?.value = SamplePlayingStateEnum.PLAYING

            }

            override fun onPause() {

                // play sets STOP before it pauses the old sample, so this guard keeps that STOP
                // from being overwritten with PAUSE when the pause event comes in.
                if (currentSample?.sampleModel?.playingState?.value != SamplePlayingStateEnum.STOP)
                    currentSample?.sampleModel?.playingState?.value = SamplePlayingStateEnum.PAUSE
            }

            override fun onCompletion() {

                currentSample?.sampleModel?.playingState?.value = SamplePlayingStateEnum.STOP

            }

            override fun onBuffering(isComplete: Boolean) {

                // DOWNLOADING is shown only while buffering is incomplete and the row is not
                // already PLAYING, so a rebuffer during playback leaves a playing row's state
                // alone.
                if (!isComplete && currentSample?.sampleModel?.playingState?.value != SamplePlayingStateEnum.PLAYING)
                    currentSample?.sampleModel?.playingState?.value = SamplePlayingStateEnum.DOWNLOADING

            }

            override fun onError(error: PlaybackException) {

                // A failed playback ends in STOP, the same state as normal completion.
                currentSample?.sampleModel?.playingState?.value = SamplePlayingStateEnum.STOP

            }

            override fun onStartPlaying(durationMillis: Long) {

            }

            override fun onPositionDiscontinuity(newPosition: Long) {

            }
        }
    }
    private val mediaPlayerHelper = MediaPlayerHelper(context).apply {
        setCallback(callback)
    }
    /**
     * Replays the last current row; it does nothing while currentSample is null.
     */
    fun playCurrentSample() {
        currentSample?.also { play(it) }
    }

    fun play(row: CommonSampleRow) {
        val item = row.sampleModel
        // The previous row is reset to STOP before any player call, so its UI leaves the playing
        // state even when another row takes over.
        currentSample?.sampleModel?.playingState?.value = SamplePlayingStateEnum.STOP
        if (mediaPlayerHelper.isPlayingStatus())
            mediaPlayerHelper.pause()


        // Local file path: lesson samples are located by pid, word samples by wid, each together
        // with mediaPath.
        val soundPath =
            if (item.isLessonSample)
                fileUtil.getContentPath(item.pid, item.mediaPath)
            else
                fileUtil.getSamplesPath(item.wid, item.mediaPath)

        // The rest runs once Fetch has reported the downloads still in progress.
        downloadManager.getFetchInstance().getDownloadsWithStatus(downloadManager.getDownloadingStatuses()) { downloadingList ->
            val status =
                    if (File(soundPath).exists()) {
                        // A file that exists while Fetch still has a download whose url extra
                        // equals mediaPath counts as incomplete; this status, like NOT_EXISTS,
                        // goes to the streaming branch below.
                        if (downloadingList.any { it.extras.getString("url", "") == item.mediaPath })
                            FileUtil.ResourceExistsStatus.WAIT_FOR_DOWNLOAD
                        else
                            FileUtil.ResourceExistsStatus.EXISTS_DEVICE
                    } else
                        FileUtil.ResourceExistsStatus.NOT_EXISTS

            // Only a different row or half flag rebuilds the source; the same item keeps its
            // loaded source and position, so the play call below resumes it.
            if (isNewItem(item)) {
                mediaPlayerHelper.release()

                // The media id holds rowId and the extras hold isHalf, the two values isNewItem
                // compares on later calls.
                val mediaItem = MediaItem.Builder()
                    .setUri(Uri.fromFile(File(soundPath)))
                    .setMediaId(item.rowId.toString())
                    .setRequestMetadata(
                        MediaItem.RequestMetadata.Builder()
                            .setExtras(bundleOf("isHalf" to item.isHalf)).build()
                    )

                // Lesson samples are always clipped; word samples only when start is 0 or more and
                // end lies after it, so 0..0 or -1..500 plays the whole file.
                val needClipping =
                    item.isLessonSample ||
                            (item.startPositionMillis >= 0 && item.endPositionMillis > item.startPositionMillis)

                when (status) {
                    FileUtil.ResourceExistsStatus.EXISTS_DEVICE -> {
                        val mediaItem = mediaItem.build()

                        mediaPlayerHelper.setMediaItem(mediaItem, true)

                        if (needClipping) {
                            // ClippingMediaSource takes microseconds, hence the factor of 1000:
                            // 1500..4200 ms becomes 1500000..4200000 µs, and negative values clamp
                            // to 0.
                            val clippingSource = ClippingMediaSource(
                                mediaPlayerHelper.buildMediaSourceNew(mediaItem),
                                Math.max(0, item.startPositionMillis * 1000),
                                Math.max(0, item.endPositionMillis * 1000)
                            )

                            mediaPlayerHelper.setMediaSource(clippingSource)
                        }
                    }

                    else -> {
                        // The URI is replaced with the full remote URL from the matching use case,
                        // and data is read through FileUtil's cache data source factory.
                        mediaItem.setUri(
                            Uri.parse(
                                if (item.isLessonSample)
                                    convertToFullPartUrlUseCase(item.mediaPath)
                                else
                                    convertToFullSampleUrlUseCase(item.mediaPath)
                            )
                        ).build().also { mediaItem ->

                            if (needClipping) {
                                val clippingSource = ClippingMediaSource(
                                    mediaPlayerHelper.buildMediaSourceNew(
                                        mediaItem,
                                        fileUtil.getExoCacheDataSourceFactory()
                                    ),
                                    Math.max(0, item.startPositionMillis * 1000),
                                    Math.max(0, item.endPositionMillis * 1000)
                                )

                                mediaPlayerHelper.setMediaSource(clippingSource)
                            } else {
                                // Unclipped streams use a plain progressive source over the same
                                // cache factory.
                                ProgressiveMediaSource.Factory(fileUtil.getExoCacheDataSourceFactory())
                                    .createMediaSource(mediaItem)
                                    .also(mediaPlayerHelper::setMediaSource)
                            }
                        }


                    }

                }
                // currentSample is set before prepare, so the callbacks raised during preparation
                // update this row.
                currentSample = row
                mediaPlayerHelper.prepare()
            }

            // Percent of position over duration, with the divisor kept at 1 or more: 3000 of 12000
            // ms gives 25, and a zero duration divides by 1 instead of failing.
            item.playingProgressPercent =
                ((mediaPlayerHelper.currentPosition * 100) / (mediaPlayerHelper.durationMillis.coerceAtLeast(
                    1
                ))).toInt()
            mediaPlayerHelper.play( )
        }
    }

    private fun getValidatedItem(item: SampleModel): SampleModel {
        return if (item.endPositionMillis - item.startPositionMillis < 100)
            item.copy(
                startPositionMillis = item.startPositionMillis * 1000,
                endPositionMillis = item.endPositionMillis * 1000
            )
        else
            item
    }

    fun isNewItem(item: SampleModel): Boolean {
        // True when nothing is loaded; otherwise true if the loaded media id differs from rowId or
        // its isHalf extra differs. For example, row 42 switched from half to full is rebuilt.
        return mediaPlayerHelper.getCurrentMediaItem()?.let {
            (it.mediaId != item.rowId.toString() || it.requestMetadata?.extras?.getBoolean(
                "isHalf",
                false
            ) != item.isHalf)
        } ?: true
    }

    fun pause() {
        mediaPlayerHelper.pause()
    }

    private fun downloadSampleMediaFile(row: CommonSampleRow, filePath: String) {
        val sample = row.sampleModel
        val mediaContent = MediaContentModel(
            "",
            sample.mediaPath,
            filePath,
            FileUtil.FileType.AUDIO
        )
        networkCheck.onEach { available ->
            when {
                available -> {
                    val downloadItem = if (sample.isLessonSample)
                        DownloadRequestItemModel(
                            PartDownloadRequest(
                                shortPath = mediaContent.mediaPath!!,
                                path = mediaContent.filePath!!,
                                pid = sample.pid,
                                rowId = sample.rowId
                            ),
                            highPriority = true
                        ) else
                        DownloadRequestItemModel(
                            SampleDownloadRequest(
                                shortPath = mediaContent.mediaPath!!,
                                path = mediaContent.filePath!!,
                                rowId = sample.rowId
                            ),
                            highPriority = true
                        )
                    downloadManager.addDownloadToQueue(downloadItem)
                    currentSample = row
                }

                else -> {
                    context.toast(context.getString(R.string.need_network_for_sample))
                }
            }
        }.launchIn(scope)
    }

    /**
     * Full teardown in the order pause, stop, release; unlike stop, it leaves the row's
     * playingState as it is.
     */
    fun release() {
        mediaPlayerHelper.pause()
        mediaPlayerHelper.stopMediaPlayer()
        mediaPlayerHelper.release()

    }

    /**
     * Stops playback and sets the current row to STOP directly, without waiting for a callback.
     */
    fun stop() {
        mediaPlayerHelper.pause()
        mediaPlayerHelper.stopMediaPlayer()
        currentSample?.sampleModel?.playingState?.value = SamplePlayingStateEnum.STOP
    }

    fun isPlayingStatus() = mediaPlayerHelper.isPlayingStatus()

    /**
     * Exposes the helper's exoPLayer as a Player.
     */
    fun getPlayer(): Player = mediaPlayerHelper.exoPLayer
}
