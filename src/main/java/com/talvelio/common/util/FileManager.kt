package com.talvelio.common.util

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * File helpers: copy, move, zip, MD5 and the app's external storage folders.
 */
object FileManager {
    private const val BUFFER_SIZE = 8192

    /**
     * Copies src to dst, replacing dst; the parent folder of dst is created when missing.
     */
    @JvmStatic
    fun CopyFile(src: File, dst: File) {
        dst.parentFile?.mkdirs()
        FileInputStream(src).use { input ->
            FileOutputStream(dst).use { output -> input.copyTo(output, BUFFER_SIZE) }
        }
    }

    /**
     * Moves src to dst: a rename when both lie on one file system, else a copy and a delete.
     */
    @JvmStatic
    fun MoveFile(src: File, dst: File) {
        dst.parentFile?.mkdirs()
        if (dst.exists()) dst.delete()
        if (!src.renameTo(dst)) {
            CopyFile(src, dst)
            src.delete()
        }
    }

    /**
     * Writes the given files into one zip archive at zipFile, each entry named by the file's name.
     */
    @JvmStatic
    fun Zip(files: Array<String>, zipFile: String) {
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            for (path in files) {
                val file = File(path)
                out.putNextEntry(ZipEntry(file.name))
                FileInputStream(file).use { it.copyTo(out, BUFFER_SIZE) }
                out.closeEntry()
            }
        }
    }

    /**
     * The MD5 of the bytes as 32 lower-case hex digits; null when MD5 is unavailable.
     */
    @JvmStatic
    fun calculateMD5(bytes: ByteArray): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5").digest(bytes)
            digest.joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Deletes the file or the folder with all it holds; true when nothing is left.
     */
    @JvmStatic
    fun deleteRecursive(fileOrDirectory: File): Boolean {
        if (fileOrDirectory.isDirectory) {
            fileOrDirectory.listFiles()?.forEach { deleteRecursive(it) }
        }
        return fileOrDirectory.delete() || !fileOrDirectory.exists()
    }

    /**
     * The app's folder on the device's own (primary) external storage, or its subfolder type;
     * when that storage is not available, the same folder under the app's internal files.
     */
    @JvmStatic
    fun getDeviceExternalFilesDir(context: Context, type: String?): File {
        return context.getExternalFilesDir(type) ?: (if (type == null) context.filesDir else File(context.filesDir, type))
    }

    /**
     * The paths of the app's folders on each mounted external storage: the device's own storage
     * first, then removable ones (SD cards).
     */
    @JvmStatic
    fun getStorageDirectories(context: Context): ArrayList<String> {
        val result = ArrayList<String>()
        context.getExternalFilesDirs(null).forEach { dir ->
            if (dir != null && !result.contains(dir.absolutePath)) result.add(dir.absolutePath)
        }
        return result
    }
}
