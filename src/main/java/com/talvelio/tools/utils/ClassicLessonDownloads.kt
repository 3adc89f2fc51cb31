package com.talvelio.tools.utils

import android.content.Context
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import kotlin.text.Regex

/**
 * Deletes lesson media and text files left over from the classic lesson storage layout
 * in every app-specific external files directory. Failures are logged per directory.
 */
fun removeClassicLessonDownloads(context: Context) {
    // Each volume is handled separately, so a failure on one still lets the others be cleaned.
    context.getExternalFilesDirs(null)
        .filterNotNull()
        .forEach { storage ->
            runCatching { removeClassicLessonDownloads(storage) }
                .onFailure {
                    SentryLogcatAdapter.w("ClassicDownloads", "Could not remove legacy lesson downloads", it)
                }
        }
}

/**
 * Matches e.g. "clip_12.mp3". The number must be positive without a leading zero, so "clip_0.mp3"
 * is kept.
 */
private val classicLessonMediaName = Regex(""".*_[1-9]\d*\.[^.]+""")
private val classicLessonTextName = Regex("""text_[1-9]\d*\.bin""")
/**
 * A non-digit prefix directly followed by digits, e.g. "audio3.mp3".
 */
private val olderLessonMediaName = Regex("""[^0-9]+\d+\.\w+""")

private fun removeClassicLessonDownloads(storage: File) {
    // Made canonical so the equality check in removeFiles holds for a real, non-symlinked
    // directory.
    val storageDir = storage.canonicalFile
    val contentDirName = "/content".trimStart('/')
    storageDir.listFiles()
        .orEmpty()
        .filter { it.name == contentDirName || it.name == "Content" }
        .forEach { categoryDir ->
            categoryDir.removeFiles(classicLessonMediaName)
            (1..3).forEach { collectionIndex ->
                File(categoryDir, collectionIndex.toString())
                    .removeFiles(olderLessonMediaName)
            }
        }
    storageDir.removeFiles(classicLessonTextName)
}

/** Deletes only regular files directly in this directory, never following a symlink. */
private fun File.removeFiles(fileNameRegex: Regex) {
    // Skips a directory reached through a symlink or a non-canonical path.
    if (canonicalFile != this) return
    listFiles()
        .orEmpty()
        .filter {
            it.name.matches(fileNameRegex) &&
                it.isFile &&
                it.canonicalFile == it
        }
        .forEach { it.delete() }
}
