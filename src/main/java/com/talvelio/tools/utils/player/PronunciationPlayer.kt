/*
 * Plays a word's pronunciation in a chosen dialect. It asks the lesson repository for a stored
 * recording and plays it through the media helper. If no file comes back, the flow fails, or
 * playback throws, it falls back to text-to-speech. Each new request cancels the previous
 * collection job. The speech engine is created at construction and rebuilt on demand when not
 * ready, and its progress listener keeps a speaking flag up to date; release frees the player and
 * the engine.
 */
package com.talvelio.tools.utils.player

import android.content.Context
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.media3.common.MediaItem
import com.talvelio.data.repository.LessonRepository
import com.talvelio.usecase.appSettingManager.DefaultPronunciation
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.Sentry
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PronunciationPlayer @AssistedInject constructor(
    @ApplicationContext val context: Context,
    val lessonRepository: LessonRepository,
    @Assisted val lifecycleScope: CoroutineScope,
    @Assisted val defaultDialect: DefaultPronunciation
) {
    private val mediaPlayerHelper = MediaPlayerHelper(context, false)
    private var playWordJob: Job? = null
    /**
     * Set to true only in the engine's init callback after SUCCESS; release resets it, so the next
     * speech request builds a new engine.
     */
    private var ttsReady = false
    private var textToSpeech: TextToSpeech? = null
    /**
     * Updated from utterance listener callbacks; stopPronunciation checks it together with
     * isSpeaking before stopping the engine.
     */
    internal var ttsIsSpeaking = false

    init {
        initialiseTTS()
    }

    fun playWordByDialect(
        wordText: String,
        dialect: DefaultPronunciation = defaultDialect,
        lexemeId: Long? = null
    ) {
        // Cancelling first keeps an earlier request from starting playback after this one.
        playWordJob?.cancel()
        // Example: AMERICAN maps to "main-us"; BRITISH and any other value map to "main-uk".
        val dialectCode = if (dialect == DefaultPronunciation.AMERICAN) "main-us" else "main-uk"

        // Play the stored recording when one is available, otherwise fall back to text-to-speech
        playWordJob = lessonRepository.getPronunciation(
            lexemeId,
            wordText,
            dialectCode,
            context.noBackupFilesDir
        ).onEach { filePath ->
            if (filePath != null) {
                playPronunciation(filePath, wordText, dialect)
            } else {
                playTTS(wordText, dialect)
            }
        }.catch {
            // A failing flow still ends in speech rather than silence.
            playTTS(wordText, dialect)
        }.launchIn(lifecycleScope)
    }

    private fun playPronunciation(
        filePath: String,
        wordText: String,
        dialect: DefaultPronunciation
    ) {
        try {
            val item = MediaItem.Builder().setUri(
                Uri.fromFile(File(filePath))
            ).build()
            mediaPlayerHelper.setMediaItem(item, true)
            mediaPlayerHelper.prepare()
            mediaPlayerHelper.play()
        } catch (e: Exception) {
            // Any failure building, preparing or starting the media item falls back to speech,
            // then the exception is reported.
            playTTS(wordText, dialect)
            Sentry.captureException(e)
            e.printStackTrace()
        }
    }

    private fun playTTS(text: String, dialect: DefaultPronunciation) {
        // Pauses any recording and stops ongoing speech so only one source sounds at a time.
        stopPronunciation()
        // When the engine is not ready, a new one is built and the speech runs from its init
        // callback; if init does not report SUCCESS, nothing is spoken.
        if (ttsReady) runTTS(text, dialect)
        else initialiseTTS { runTTS(text, dialect) }
    }

    private fun stopPronunciation() {
        mediaPlayerHelper.pause()
        playWordJob?.cancel()
        if (ttsIsSpeaking && textToSpeech?.isSpeaking == true) {
            textToSpeech?.stop()
        }
    }

    fun release() {
        mediaPlayerHelper.stopMediaPlayer()
        playWordJob?.cancel()
        textToSpeech?.stop()
        textToSpeech?.shutdown()
        // Dropping the reference after shutdown makes later stop calls no-ops until a new engine
        // is built.
        textToSpeech = null
        ttsReady = false
    }

    private fun runTTS(text: String, dialect: DefaultPronunciation) {
        // Language is set on every call, so the dialect argument overrides the one applied at
        // init.
        textToSpeech?.language = if (dialect == DefaultPronunciation.AMERICAN) Locale.US else Locale.UK
        // QUEUE_FLUSH drops any queued utterance in favour of this one; an utterance id is passed
        // so progress callbacks carry one.
        textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED)
    }

    @Suppress("DEPRECATION")
    private fun initialiseTTS(
        dialect: DefaultPronunciation = defaultDialect,
        playTTS: () -> Unit = {}
    ) {
        // Shuts down any earlier engine before its reference is replaced.
        textToSpeech?.shutdown()
        textToSpeech = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // Only BRITISH gets UK here; every other dialect gets US.
                if (dialect == DefaultPronunciation.BRITISH) textToSpeech?.language = Locale.UK
                else textToSpeech?.language = Locale.US
                ttsReady = true
                playTTS()
            }
        }.apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String) {
                    // The flag is written through the main dispatcher rather than on the
                    // callback's own thread.
                    lifecycleScope.launch(Dispatchers.Main) {
                        ttsIsSpeaking = true
                    }
                }

                override fun onStop(utteranceId: String?, interrupted: Boolean) {
                    super.onStop(utteranceId, interrupted)
                    lifecycleScope.launch(Dispatchers.Main) {
                        ttsIsSpeaking = false
                    }
                }

                override fun onDone(utteranceId: String) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        ttsIsSpeaking = false
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        ttsIsSpeaking = false
                    }
                }
            })
        }
    }
}
