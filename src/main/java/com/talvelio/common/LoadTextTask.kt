/*
 * Reads the player's current lesson text from its encrypted resource file and decodes it as UTF-8.
 * The result is handed to the UI thread for display. On any failure it logs the text and posts an
 * error runnable instead.
 */
package com.talvelio.common

import com.exception.ELog
import com.manage.ResourceManager
import java.io.File
import java.io.FileInputStream
import javax.crypto.CipherInputStream

internal class LoadTextTask(internal val player: PlayerActivity, private val version: Int) : Function0<Unit>
{
    override fun invoke()
    {
        // This placeholder keeps the logged text non-null when reading fails before decoding.
        player.lessonTextStr = "empty lesson"
        var instr: CipherInputStream? = null
        try
        {
            val cipher = ResourceManager.GetDecryptionCipher()
            instr = CipherInputStream(FileInputStream(File(ResourceManager.GetResourcePath(player.part!!)!!)), cipher)
            val `in` = instr
            `in`.use { player.lessonTextStr = String(it.readBytes(), Charsets.UTF_8) }

            // SetData runs on the calling thread. Only ShowLessonTextRunnable runs on the UI
            // thread.
            player.runOnUiThread(ShowLessonTextRunnable(this, player.lessonText.SetData(player.lessonTextStr!!, version, player.isAudioLesson)))
        }
        catch (ex: Exception)
        {
            val err = ex
            ELog.Log("Lesson text:\n${ player.lessonTextStr }")
            try
            {
                // This closes the stream if the failure came before use took it over. Close errors
                // are ignored.
                instr?.close()
            }
            catch (ignored: Exception) {}
            player.runOnUiThread(ShowLessonTextErrorRunnable(this, err))
        }
    }
}
