package com.talvelio.tools.utils.fileUtil

import android.content.Context
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import com.talvelio.data.models.PartStorageFileSizeModel
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

interface FileUtil {

    /**
     * STOP and UNDEFINED sit beside the presence states, so when-branches over this enum must
     * cover them too.
     */
    enum class ResourceExistsStatus {
        WAIT_FOR_DOWNLOAD, NOT_EXISTS, EXISTS_DEVICE, EXISTS_SD,STOP, UNDEFINED
    }

    /**
     * BOTH and NONE appear beside single locations, so storage checks must handle all four values.
     */
    enum class ResourceStorage {
        NONE, DEVICE, SD, BOTH
    }

    enum class FileType {
        VIDEO, AUDIO, TEXT, MEDIA
    }

    fun getResourceStorage(id: Long, mediaPath: String): ResourceStorage

    fun getDefaultStorage(): ResourceStorage

    fun hasSDStorage(): Boolean

    fun isContentExistsByStorage(id: Long, url: String, storageType: ResourceStorage): Boolean

    fun isContentExists(id: Long, url: String): Boolean

    fun getDeviceExternalFilesDir(context: Context, dir: String): File

    fun getStorageDirectories(context: Context): Array<String>


    //------------------------ Exo Caching---------------------------------
    fun getExoCache(): Cache

    fun getExoCacheSizeKb(mediaPath: String): Long

    fun getExoCacheDataSourceFactory(): CacheDataSource.Factory

    fun removeExoCachedFiles(mediaPath: String)
    //------------------------ Exo Caching---------------------------------END

    /**
     * @param id the resource id
     * @param url the url that will be downloaded
     * @param target [ResourceStorage] that files will be moved to it
     * @return [Result] holding a [Boolean] that implies whether the files are moved to the destination successfully or not.
     * */
    fun moveContent(id: Long, url: String, target: ResourceStorage): Result<Boolean>

    fun getSamplesPath(id: Long, mediaPath: String): String

    fun getContentPath(id: Long, mediaPath: String): String

    fun getContentPathWithName(fileName: String): String?

    fun getTextPathIfContentExists(pid: Long): String?

    fun getContentName(id: Long,mediaPath: String): String

    fun getContentSize(id: Long, url: String): PartStorageFileSizeModel

    fun readableFileSize(size: Long): String

    fun getContentsFiles(id: Long, mediaPath: String): File?

    /**
     * Names of the content files on the device storage (first) and on the SD storage (second).
     */
    val contentFilesListMessage: Pair<String, String>

    /**
     * @param path the stored path of the resource
     * Input is like-->> "e3eae59b-0848-4cd6-b678-0000064d6e4e/d1c92193-6550-4d31-9a55-11bd5c79eb48-WhatsApp Video 2023-07-12 at 6.35.36 PM.mp4"
     * Output is like-->> "d1c92193-6550-4d31-9a55-11bd5c79eb48-WhatsApp Video 2023-07-12 at 6.35.36 PM.mp4"
     * */
    fun getPathHash(path: String): String?

    fun getContentExistsStatus(partId: Long, mediaPath: String): FileUtil.ResourceExistsStatus

    fun isDictionaryExist(dictionaryId: String): Boolean
    /**
     * Returns a non-null path even without a lookup result; pair with isDictionaryExist to know
     * whether it is present.
     */
    fun getDictionaryPath(dictionaryId: String): String
    @Throws(IOException::class)
    fun moveFile(input: File, output: File)
    @Throws(IOException::class)
    fun getZipOldDatabase(lastDatabaseNames: ArrayList<String>): File
    fun removeOldDictionaryDirectory()
    fun removeOfflineDictionary(dictionaryId: String)
    @Throws(IOException::class)
    fun migrateOldDictionary(oldFileName: String, newFileName: String)
    fun deleteOldDatabases(lastDatabaseNames: ArrayList<String>)
    fun deleteContent(id: Long, url: String)

    /**
     * Declared for Java callers; Kotlin callers must remember to catch NoSuchAlgorithmException
     * themselves.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun calculateMD5(bytes: ByteArray): String
}
