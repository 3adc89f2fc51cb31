package com.talvelio.common.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Extracts a zip archive into a folder.
 */
object Unzip {
    /**
     * Extracts every entry of zipFile under location, creating folders as needed. An entry whose
     * path would leave location is refused.
     */
    @JvmStatic
    fun Unzip(zipFile: String, location: String) {
        val root = File(location)
        root.mkdirs()
        val rootPath = root.canonicalPath + File.separator
        ZipInputStream(FileInputStream(zipFile)).use { zin ->
            var entry = zin.nextEntry
            while (entry != null) {
                val out = File(root, entry.name)
                if (!out.canonicalPath.startsWith(rootPath)) throw IOException("zip entry outside target: ${entry.name}")
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zin.copyTo(it) }
                }
                zin.closeEntry()
                entry = zin.nextEntry
            }
        }
    }
}
