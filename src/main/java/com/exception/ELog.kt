package com.exception

import android.content.Context
import java.io.File

/**
 * The app log. Log writes to logcat and to the current log file (log.txt in the files folder);
 * when that file passes MAX_LOG_SIZE it becomes the old log file (log_old.txt) and a new one
 * starts. PersistentLog also appends to persistent_log.txt, which is never rotated away.
 * Before Open, lines go to logcat only.
 */
object ELog {

    private const val TAG = "ELog"
    private const val LOG_FILE = "log.txt"
    private const val OLD_LOG_FILE = "log_old.txt"
    private const val PERSISTENT_LOG_FILE = "persistent_log.txt"
    private const val MAX_LOG_SIZE = 512 * 1024L

    private var logDir: File? = null
    private var rootDirs: List<File> = emptyList()

    @JvmStatic
    fun Open(context: Context) {
        synchronized(this) {
            logDir = context.filesDir
            rootDirs = listOfNotNull(context.filesDir, context.getExternalFilesDir(null))
        }
    }

    @JvmStatic
    fun Log(text: String?) {
        val line = text ?: "null"
        android.util.Log.d(TAG, line)
        synchronized(this) {
            val dir = logDir ?: return
            try {
                val current = File(dir, LOG_FILE)
                if (current.length() > MAX_LOG_SIZE) {
                    val old = File(dir, OLD_LOG_FILE)
                    old.delete()
                    current.renameTo(old)
                }
                File(dir, LOG_FILE).appendText(line + "\n")
            } catch (ignore: Exception) {
            }
        }
    }

    @JvmStatic
    fun PersistentLog(text: String?) {
        Log(text)
        synchronized(this) {
            val dir = logDir ?: return
            try {
                File(dir, PERSISTENT_LOG_FILE).appendText(System.currentTimeMillis().toString() + " " + (text ?: "null") + "\n")
            } catch (ignore: Exception) {
            }
        }
    }

    @JvmStatic
    fun GetCurrentText(): String = readLogFile(LOG_FILE)

    @JvmStatic
    fun GetOldText(): String = readLogFile(OLD_LOG_FILE)

    @JvmStatic
    fun GetPersistentText(): String = readLogFile(PERSISTENT_LOG_FILE)

    /**
     * Every file and folder under the app's internal and external files folders, one path a line.
     */
    @JvmStatic
    fun GetDirectoryTree(): String {
        val dirs = synchronized(this) { rootDirs }
        val builder = StringBuilder()
        for (root in dirs) {
            try {
                root.walkTopDown().forEach {
                    builder.append(it.absolutePath)
                    if (it.isFile) builder.append("  ").append(it.length())
                    builder.append('\n')
                }
            } catch (ignore: Exception) {
            }
        }
        return builder.toString()
    }

    private fun readLogFile(name: String): String = synchronized(this) {
        val dir = logDir ?: return ""
        try {
            val file = File(dir, name)
            if (file.exists()) file.readText() else ""
        } catch (ex: Exception) {
            ""
        }
    }
}
