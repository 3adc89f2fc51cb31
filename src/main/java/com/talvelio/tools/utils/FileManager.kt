/*
 * Manages files inside a per-account folder under the app's no-backup directory, and adds copy,
 * move, zip, MD5 and recursive-delete helpers. The folder path is rebuilt from AccountManager on
 * every lookup, so it follows whichever account is current at call time. Streams for zipping and
 * hashing are wrapped in Sentry file instrumentation, and move failures are reported through
 * AppCrashlyticsManager.
 */
package com.talvelio.tools.utils

import android.content.Context
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileManager @Inject constructor(
    val appCrashlyticsManager: AppCrashlyticsManager,
    private val accountManager: AccountManager,
) {
    fun getDeviceExternalFilesDir(context: Context, dir: String?): File {
        // getStorageDirectories returns exactly one path, so index 0 is always the account folder.
        val baseDir = getStorageDirectories(context)[0]
        return if (dir == null) {
            File(baseDir)
        } else {
            File(baseDir, dir)
        }
    }

    fun getStorageDirectories(context: Context): Array<String> {
        // Get the user id
        val account = accountManager.getAccount()
        // With no account or a non-numeric uid, the folder falls back to 0. For example, uid "42"
        // gives nest-pilot/42.
        val accountUserId = account?.uid?.toLongOrNull() ?: 0

        // Use internal storage
        val folder = File(context.noBackupFilesDir, "nest-pilot/$accountUserId")
        // The result is ignored, because mkdirs returns false when the folder already exists.
        folder.mkdirs()
        val res = ArrayList<String>()
        res.add(folder.absolutePath)
        return res.toTypedArray()
    }

    /**
     * A missing input is skipped without an error, and an existing output is overwritten.
     */
    fun copyFile(input: File, output: File) {
        if (!input.exists()) {
            return
        }
        if (!output.parentFile.exists()) {
            output.parentFile.mkdirs()
        }
        input.copyTo(output, true)
    }

    fun moveFile(input: File, output: File) {
        if (input.exists()) {
            if (!output.parentFile.exists()) {
                output.parentFile?.mkdirs()
            }
            try {
                // renameTo can fail, for example across filesystems. In that case the catch block
                // copies and then deletes the input instead, after reporting the failure. An
                // exception thrown by that copy propagates to the caller.
                if (input.renameTo(output)) {
                    if (input.exists()) {
                        input.delete()
                    }
                } else {
                    throw RuntimeException("failed")
                }

            } catch (e: Exception) {
                appCrashlyticsManager.captureMessage(
                    e,
                    "moveFile failed from  (" + input.absolutePath + ") to (" + output.absolutePath + ")"
                )
                input.copyTo(output, true)
                if (input.exists()) {
                    input.delete()
                }
            }
        }
    }

    fun zip(files: Array<String>, zipPath: String) {
        ZipOutputStream(BufferedOutputStream(SentryFileOutputStream.Factory.create(FileOutputStream(zipPath), zipPath))).use { out ->
            for (file in files) {
                // Entries are named by base name only, so two inputs with the same file name in
                // different folders give a duplicate entry, which ZipOutputStream rejects.
                out.putNextEntry(ZipEntry(File(file).name))
                SentryFileInputStream.Factory.create(FileInputStream(file), file).use { it.copyTo(out) }
            }
        }
    }

    fun calculateMD5(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(bytes)
        val messageDigest = digest.digest()
        // Signum 1 makes the digest read as a positive number. toString(16) drops leading zeros,
        // so the padding step restores 32 hex characters. For example, a digest starting with byte
        // 0x0a yields 31 characters and gets one '0' in front.
        val number = BigInteger(1, messageDigest)
        var md5 = number.toString(16)
        while (md5.length < 32) md5 = String.format(Locale.ENGLISH, "%32s", md5).replace(' ', '0')
        return md5
    }

    fun calculateMD5(updateFile: File): String {
        // The whole file is read into memory before hashing.
        return SentryFileInputStream.Factory.create(FileInputStream(updateFile), updateFile)
            .use { inputStream ->
                calculateMD5(inputStream.readBytes())
            }
    }

    /**
     * helper method for clearing any directory
     */
    fun deleteRecursive(fileOrDirectory: File): Boolean {
        // Only the deletion of the top-level path decides the result. Failures on children are
        // logged but not returned.
        var res = false
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory) {
                for (child in fileOrDirectory.listFiles()) {
                    deleteRecursive(child)
                }
            }
            res = fileOrDirectory.delete()
            if (!res) {
                SentryLogcatAdapter.e("File Manager", "cant remove file ${fileOrDirectory.absolutePath}")
            }
        }
        return res
    }
}
