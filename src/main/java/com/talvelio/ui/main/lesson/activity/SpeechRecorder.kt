/*
 * Records microphone audio as AAC into an MPEG-4 temp file in the cache directory, one session at
 * a time. start discards any earlier session before it builds a MediaRecorder. finish stops the
 * recorder and hands over the file, while abort throws the session away. Both clear the shared
 * recorder and output fields, so later calls return null or 0.
 */
package com.talvelio.ui.main.lesson.activity

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

class SpeechRecorder(private val context: Context) {
    private var output: File? = null
    private var recorder: MediaRecorder? = null

    fun start(onError: () -> Unit): Boolean {
        // Releases any earlier recorder and deletes its file, so only one session exists at a
        // time.
        abort()
        return try {
            val file = File.createTempFile("question-speech-", ".m4a", context.cacheDir)
            output = file
            // The Context constructor needs API 31 (S); older versions use the deprecated
            // no-argument one.
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
            this.recorder = recorder
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            // Recording stops by itself after one minute
            recorder.setMaxDuration(60000)
            recorder.setOnErrorListener { failed, _, _ ->
                // Ignore errors from a recorder that has already been replaced
                if (failed === this.recorder) {
                    onError()
                }
            }
            recorder.prepare()
            recorder.start()
            true
        } catch (e: Exception) {
            // Releases the half-built recorder and deletes the temp file created above.
            abort()
            false
        }
    }

    /** Stops recording and returns the file, or null when nothing usable was recorded. */
    fun finish(): File? {
        val recorder = recorder ?: return null
        val output = output
        // The fields are cleared before stop, so a stop failure still leaves this object idle.
        this.recorder = null
        this.output = null
        return try {
            recorder.stop()
            // A zero-length file counts as nothing recorded and is deleted.
            if (output != null && output.length() > 0L) {
                output
            } else {
                output?.delete()
                null
            }
        } catch (e: RuntimeException) {
            output?.delete()
            null
        } finally {
            recorder.release()
        }
    }

    fun amplitude(): Int {
        return try {
            // Returns 0 when idle or when the recorder throws.
            recorder?.maxAmplitude ?: 0
        } catch (e: RuntimeException) {
            0
        }
    }

    fun abort() {
        val recorder = recorder
        this.recorder = null
        recorder?.release()
        output?.delete()
        output = null
    }
}
