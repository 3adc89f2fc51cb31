package com.manage

import android.os.Environment
import com.database.PartData
import com.exception.ELog
import com.talvelio.common.util.FileManager
import com.talvelio.common.util.ZApplication
import java.io.File

/**
 * Where lesson texts, lesson media, dictionaries and pronunciations are stored. Lesson resources
 * lie under DIR_CONTENTS/<app number>/<resource name> on one of two storages: EXTERNAL, the
 * device's own external files folder (first storage directory), or SD, a removable card (second
 * storage directory). Paths handed to DownloadManager.StartDownload are relative to the storage.
 */
object ResourceManager {

    const val DIR_CONTENTS = "Content"
    const val DIR_DICTIONARY = "Dictionary"
    const val DIR_PRONOUNCE = "Pronounce"

    enum class Storage { NONE, EXTERNAL, SD }

    /** External storage is not mounted or the SD card is missing. */
    class SDCardException(message: String) : Exception(message)

    private fun StorageDirectories(): ArrayList<String> =
        FileManager.getStorageDirectories(ZApplication.appContext)

    /** The root folder of storage, or null when that storage is not present. */
    private fun StorageRoot(storage: Storage): File? {
        val dirs = StorageDirectories()
        return when (storage) {
            Storage.EXTERNAL -> dirs.getOrNull(0)?.let { File(it) }
            Storage.SD -> dirs.getOrNull(1)?.let { File(it) }
            Storage.NONE -> null
        }
    }

    /** The storage holding the file at relativePath: EXTERNAL first, then SD, else NONE. */
    private fun Locate(relativePath: String): Storage {
        for (storage in arrayOf(Storage.EXTERNAL, Storage.SD)) {
            val root = StorageRoot(storage) ?: continue
            if (File(root, relativePath).exists()) return storage
        }
        return Storage.NONE
    }

    private fun AbsolutePath(relativePath: String): String? {
        val storage = Locate(relativePath)
        return if (storage == Storage.NONE) null else File(StorageRoot(storage), relativePath).absolutePath
    }

    private fun ContentPath(appNum: Int, name: String): String =
        DIR_CONTENTS + File.separator + appNum + File.separator + name

    /**
     * The relative path of a lesson's resource: its text when index is null, else the content at
     * that child index.
     */
    @JvmStatic
    @JvmOverloads
    fun ResourceDownloadPath(lesson: PartData.PartLesson, index: Int? = null): String {
        val name = if (index == null) lesson.GetResourceName()
        else (lesson.children!![index] as PartData.PartContent).GetResourceName(lesson.id)
        return ContentPath(lesson.appNum, name)
    }

    /** Where the lesson's resource (text for a null index, else that content) is stored. */
    @JvmStatic
    @JvmOverloads
    fun ResourceLocation(lesson: PartData.PartLesson, index: Int? = null): Storage =
        Locate(ResourceDownloadPath(lesson, index))

    /** The absolute path of the lesson's stored resource, or null when it is not stored. */
    @JvmStatic
    @JvmOverloads
    fun GetResourcePath(lesson: PartData.PartLesson, index: Int? = null): String? =
        AbsolutePath(ResourceDownloadPath(lesson, index))

    /**
     * The absolute path of the stored resource name of app appNum (-1: this app), or null when it
     * is not stored.
     */
    @JvmStatic
    fun GetResourcePath(appNum: Int, name: String): String? =
        AbsolutePath(ContentPath(if (appNum == -1) ZApplication.appNum else appNum, name))

    /**
     * The absolute paths of the lesson's text and of its content at index, at INDEX_TEXT and
     * INDEX_MEDIA; null for one that is not stored.
     */
    @JvmStatic
    fun ResourceAvailable(lesson: PartData.PartLesson, index: Int): Array<String?> {
        val result = arrayOfNulls<String>(2)
        result[PartData.INDEX_TEXT] = GetResourcePath(lesson, null)
        if (lesson.children != null && index in lesson.children!!.indices)
            result[PartData.INDEX_MEDIA] = GetResourcePath(lesson, index)
        return result
    }

    /**
     * Moves the file at relativePath to storage, replacing a copy already there. Nothing happens
     * when it is not stored or already on that storage.
     */
    @JvmStatic
    @Throws(SDCardException::class)
    fun MoveResourceToStorage(relativePath: String, storage: Storage) {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState())
            throw SDCardException("SD card not available or not writable")
        val target = StorageRoot(storage)
            ?: throw SDCardException("SD card not available or not writable")
        val current = Locate(relativePath)
        if (current == Storage.NONE || current == storage) return
        val source = File(StorageRoot(current), relativePath)
        val destination = File(target, relativePath)
        if (source.isDirectory) {
            source.copyRecursively(destination, overwrite = true)
            FileManager.deleteRecursive(source)
        } else {
            FileManager.MoveFile(source, destination)
        }
    }

    /** Moves the lesson's text to storage. */
    @JvmStatic
    @Throws(SDCardException::class)
    fun MoveResourceToStorage(lesson: PartData.PartLesson, storage: Storage) =
        MoveResourceToStorage(ResourceDownloadPath(lesson), storage)

    /** Moves the lesson's content at index to storage. */
    @JvmStatic
    @Throws(SDCardException::class)
    fun MoveResourceToStorage(lesson: PartData.PartLesson, index: Int, storage: Storage) =
        MoveResourceToStorage(ResourceDownloadPath(lesson, index), storage)

    /**
     * Moves the lesson's text and every stored content to storage. False when a move failed; the
     * files moved before it stay moved.
     */
    @JvmStatic
    fun MoveResource(lesson: PartData.PartLesson, storage: Storage): Boolean {
        return try {
            MoveResourceToStorage(lesson, storage)
            lesson.children?.forEachIndexed { index, child ->
                if (child is PartData.PartContent) MoveResourceToStorage(lesson, index, storage)
            }
            true
        } catch (e: Exception) {
            ELog.Log("*** moving resource of lesson ${lesson.id} failed: ${e.message} ***")
            false
        }
    }

    private fun DeleteResource(relativePath: String) {
        for (storage in arrayOf(Storage.EXTERNAL, Storage.SD)) {
            val root = StorageRoot(storage) ?: continue
            val file = File(root, relativePath)
            if (file.exists() && !file.delete())
                ELog.Log("deleting resource failed ${file.absolutePath}")
        }
    }

    /** Deletes the lesson's stored text from every storage. */
    @JvmStatic
    fun DeleteTextResource(lesson: PartData.PartLesson) = DeleteResource(ResourceDownloadPath(lesson))

    /** Deletes the lesson's stored content at index from every storage. */
    @JvmStatic
    fun DeleteMediaResource(lesson: PartData.PartLesson, index: Int) =
        DeleteResource(ResourceDownloadPath(lesson, index))

    /**
     * Deletes the lesson's stored files: its contents, and its text too unless keepText.
     * path is the lesson's index path in its collection (not needed to find the files).
     */
    @JvmStatic
    fun RemoveLocalFile(lesson: PartData.PartLesson, path: IntArray?, keepText: Boolean) {
        if (!keepText) DeleteTextResource(lesson)
        lesson.children?.forEachIndexed { index, child ->
            if (child is PartData.PartContent) DeleteMediaResource(lesson, index)
        }
    }

    /**
     * The app's hidden texts (encoded strings such as R.string.max_highlight, lesson texts) are not decoded in
     * this tree: their key is not in it. Callers treat the failure as the text being unavailable.
     */
    @JvmStatic
    fun GetDecryptedString(encoded: String): String =
        throw java.security.GeneralSecurityException("hidden texts are not decoded in this build")

    @JvmStatic
    fun GetDecryptionCipher(): javax.crypto.Cipher =
        throw java.security.GeneralSecurityException("hidden texts are not decoded in this build")
}
