/*
 * Finds, measures, moves and deletes downloaded media, sample, text and dictionary files, which
 * can sit on device storage or on the SD card. Device storage is always entry 0 of the storage
 * directory list, and the SD card is entry 1. Streaming goes through one process-wide ExoPlayer
 * SimpleCache, keyed by a per-account hash of the full URL. getContentExistsStatus joins a fully
 * cached stream into a content file before it checks the disk. It also zips old Room-less SQLite
 * databases into a temporary archive that deleteOldDatabases later removes.
 */
package com.talvelio.tools.utils.fileUtil

import android.content.Context
import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.talvelio.R
import com.talvelio.data.models.PartStorageFileSizeModel
import com.talvelio.domain.usecase.ConvertToFullPartUrlUseCase
import com.talvelio.tools.extensionFunctions.concatenateChunkedCachedIntoFile
import com.talvelio.tools.extensionFunctions.getExoCachedSizeKb
import com.talvelio.tools.extensionFunctions.getExoCachedFiles
import com.talvelio.tools.extensionFunctions.isCompletelyCachedByExo
import com.talvelio.tools.extensionFunctions.removeCachedFiles
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.FileManager
import com.talvelio.tools.utils.fileUtil.FileUtil.ResourceExistsStatus
import com.talvelio.tools.utils.fileUtil.FileUtil.ResourceStorage
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.Sentry
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.security.MessageDigest
import java.text.DecimalFormat
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow

/**
 * Most path helpers call fileManager.getStorageDirectories again on every use and expect at least
 * one entry, because they index entry 0 without checking. Calls that might touch the SD card go
 * through hasSDStorage first, and that check can create the SD base directory.
 */
class FileUtilImpl @Inject constructor(
    @ApplicationContext val appContext: Context,
    val appSettingManager: AppSettingManager,
    val fileManager: FileManager,
    val accountManager: AccountManager,
    var convertToFullPartUrlUseCase: ConvertToFullPartUrlUseCase,
) : FileUtil {

    companion object {
        const val DICTIONARY_DIR = "/dictionary"
        const val SAMPLES_DIR = "/samples"
        const val CONTENT_DIR = "/content"
        const val EXO_CACHE_DIR = "/exoCache"

        /**
         * Held in the companion so that every instance of this class shares a single SimpleCache.
         * Two SimpleCache objects cannot be open on the same folder in one process.
         */
        private var sharedExoCache: Cache? = null
        /**
         * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
         * them. This manager becomes the JVM-wide default once httpDataStoreFactory is first
         * built.
         */
        val defaultCookieManager = CookieManager().apply {
            setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }
    }

    private val cacheKeyFactory: CacheKeyFactory by lazy {
        // The key depends on the account that is current when the request is made. The same URL
        // therefore maps to separate cache entries for each account, and a cache lookup after
        // switching accounts misses the earlier user's chunks.
        CacheKeyFactory { dataSpec: DataSpec ->
            val currentAccount = accountManager.getAccount()
            val uid = currentAccount?.uid ?: ""
            // The uid and the URI are joined with a slash before hashing, so the key is the
            // decimal string from getPathHash and not the raw URL.
            getPathHash("$uid/${dataSpec.uri}")
        }
    }

    private val httpDataStoreFactory: DefaultDataSource.Factory by lazy {
        // Connect and read timeouts are 30 seconds each. Cross-protocol redirects let an http URL
        // redirect to https and the other way round.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("ExoPlayer")
            .setConnectTimeoutMs(30000)
            .setReadTimeoutMs(30000)
            .setAllowCrossProtocolRedirects(true)

        // Installing the handler here, inside the lazy block, means cookies are only handled from
        // the first time the HTTP factory is needed. HttpURLConnection-based sources read
        // CookieHandler.getDefault on each connection.
        CookieHandler.setDefault(defaultCookieManager)

        DefaultDataSource.Factory(appContext, httpDataSourceFactory)
    }

    private val exoCacheDataSourceFactoryInstance: CacheDataSource.Factory by lazy {
        val cache = getExoCache()
        // Reads come from cached files through FileDataSource, and misses go upstream to HTTP.
        // Writes are split into 128 KiB cache files through a 20 KiB buffer.
        // FLAG_IGNORE_CACHE_ON_ERROR makes a request skip the cache for the rest of its read after
        // a cache error, instead of failing.
        CacheDataSource.Factory()
            .setCacheKeyFactory(cacheKeyFactory)
            .setCache(cache)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(
                CacheDataSink.Factory()
                    .setCache(cache)
                    .setFragmentSize(128 * 1024L)
                .setBufferSize(20 * 1024)
            )
            .setUpstreamDataSourceFactory(httpDataStoreFactory)
            .setUpstreamPriority(0)
            .setUpstreamPriorityTaskManager(null)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * Locking on the companion makes the check and the creation atomic, so concurrent first calls
     * still produce one cache. NoOpCacheEvictor never frees space, so entries stay until
     * removeExoCachedFiles or removeCachedFiles drops them.
     */
    override fun getExoCache(): Cache {
        return synchronized(Companion) {
            // Keeping the cache under noBackupFilesDir leaves it out of automatic backups.
            sharedExoCache ?: SimpleCache(
                File(appContext.noBackupFilesDir, "nest-pilot$EXO_CACHE_DIR"),
                NoOpCacheEvictor(),
                StandaloneDatabaseProvider(appContext)
            ).also { sharedExoCache = it }
        }
    }

    override fun getExoCacheDataSourceFactory(): CacheDataSource.Factory {
        return exoCacheDataSourceFactoryInstance
    }

    /**
     * Reads the setting on every call, so a change takes effect on the next path lookup without
     * rebuilding anything.
     */
    override fun getDefaultStorage(): ResourceStorage {
        return if (appSettingManager.getAppSetting().generalAppSetting.defaultStorageIsDevice)
            ResourceStorage.DEVICE
        else
            ResourceStorage.SD
    }

    /**
     * Needs a second storage entry. If that directory is missing, it tries to create it and
     * reports success only when it exists afterwards.
     */
    override fun hasSDStorage(): Boolean {
        val storageLocations = fileManager.getStorageDirectories(appContext)
        if (storageLocations.size < 2)
            return false

        val potentialSdCardPath = File(storageLocations[1])

        return (potentialSdCardPath.exists() || potentialSdCardPath.mkdirs())
    }

    /**
     * Takes the last segment of the URI path and inserts the id before the extension. For example,
     * id 7 with a media path ending in /a/video.mp4 gives video_7.mp4. The temporary list always
     * holds one element, so s[0] is that segment.
     */
    override fun getContentName(id: Long, mediaPath: String): String {
        val name :String =
            mutableListOf<String>().run {
                add(Uri.parse(mediaPath).path.orEmpty().substringAfterLast("/"))
                toList()
            }
                .let { s ->
                    s[0]
                }

        return name.substringBeforeLast(".") + "_" + id + "." + name.substringAfterLast(".")
    }

    /**
     * Text content does not depend on a media path, so its name comes from the id alone, as in
     * text_12.bin.
     */
    private fun getTextContentName(id: Long): String {
        return "text_$id.bin"
    }

    /**
     * Returns the device candidate, which is always present, and the SD candidate, which is null
     * when hasSDStorage is false. Neither file is checked for existence here.
     */
    private fun getPossibleContents(id: Long, mediaPath: String): Pair<File, File?> {
        val storageLocations = fileManager.getStorageDirectories(appContext)
        val deviceContents = File(storageLocations[0], "$CONTENT_DIR/${getContentName(id, mediaPath)}")
        val sdContents: File? = if (hasSDStorage()) {
            File(storageLocations[1], "$CONTENT_DIR/${getContentName(id, mediaPath)}")
        }else null
        return Pair(deviceContents, sdContents)
    }

    /**
     * Same device and SD pairing as getPossibleContents, but under the samples directory.
     */
    private fun getPossibleSamples(id: Long, mediaPath: String): Pair<File, File?> {
        val storageLocations = fileManager.getStorageDirectories(appContext)
        val deviceContents = File(storageLocations[0], "$SAMPLES_DIR/${getContentName(id,mediaPath)}")
        val sdContents: File? = if (hasSDStorage()){
            File(storageLocations[1], "$SAMPLES_DIR/${getContentName(id, mediaPath)}")
        }else null
        return Pair(deviceContents, sdContents)
    }


    /**
     * Same pairing as getPossibleContents, but for the id-based text file under the content
     * directory.
     */
    private fun getResourcePossibleTextContents(id: Long): Pair<File, File?> {
        val storageLocations = fileManager.getStorageDirectories(appContext)
        val deviceContents = File(storageLocations[0], "$CONTENT_DIR/${getTextContentName(id)}")
        val sdContents: File? = if (hasSDStorage()){
            File(storageLocations[1], "$CONTENT_DIR/${getTextContentName(id)}")
        }
                         else null
        return Pair(deviceContents, sdContents)
    }

    override fun calculateMD5(bytes: ByteArray): String = fileManager.calculateMD5(bytes)

    override fun moveFile(input: File, output: File) = fileManager.moveFile(input, output)

    override fun getStorageDirectories(context: Context): Array<String> = fileManager.getStorageDirectories(context)

    override fun getDeviceExternalFilesDir(context: Context, dir: String): File = fileManager.getDeviceExternalFilesDir(context, dir)

    // Private function to centralize logic for finding possible file locations.
    private fun getPossibleFiles(fileName: String, childDir: String): Pair<File, File?> {
        // Shared by the dictionary migration, where childDir is the capitalised legacy folder.
        val storageLocations = fileManager.getStorageDirectories(appContext)
        val deviceContents = File(storageLocations[0], "$childDir/$fileName")
        val sdContents: File? = if (hasSDStorage()){
            File(storageLocations[1], "$childDir/$fileName")
        }
        else null
        return Pair(deviceContents, sdContents)
    }

    override fun removeOldDictionaryDirectory() {

        val storageLocations = fileManager.getStorageDirectories(appContext)

        // The legacy folder is capitalised, unlike DICTIONARY_DIR. On a case-sensitive file system
        // these are two separate directories.
        val deviceDicDir = File(storageLocations[0], "/Dictionary")
        val sdDicDir: File? = if(hasSDStorage())
                                   File(storageLocations[1], "/Dictionary")
                             else null

        if (deviceDicDir.exists()){
            deviceDicDir.delete()
        }

        if (sdDicDir?.exists() == true){
            sdDicDir.delete()
        }

    }

    /**
     * Always points at device storage, and never at the SD card. For example, id en gives
     * <storage0>/dictionary/en.db.
     */
    override fun getDictionaryPath(dictionaryId: String): String =
            fileManager.getStorageDirectories(appContext)[0] + DICTIONARY_DIR + "/" + dictionaryId + ".db"

    override fun isDictionaryExist(dictionaryId: String): Boolean {
        val fileName = getDictionaryPath(dictionaryId)
        return File(fileName).exists()
    }

    /**
     * The new copy goes under the app's internal filesDir/dictionary, not under the storage
     * directories that getDictionaryPath uses.
     */
    override fun migrateOldDictionary(oldFileName: String, newFileName: String){

        val internalDicDir = File(appContext.filesDir.path + DICTIONARY_DIR)

        if (!internalDicDir.exists()) {
            internalDicDir.mkdirs()
        }

        val newFilePath = internalDicDir.path + "/" + newFileName
        val (deviceFile, sdFile) = getPossibleFiles(oldFileName, "/Dictionary")

        // copyTo without overwrite throws if the target already exists, so the old file is deleted
        // only after a copy has finished. The path comparison stops a file from being copied onto
        // itself.
        if (deviceFile.exists() && deviceFile.path != newFilePath) {
            deviceFile.copyTo(File(newFilePath))
            deviceFile.delete()
        }
        // This runs after the device step. If the device file was already copied to newFilePath,
        // this copy finds the target in place and throws.
        if (sdFile != null && sdFile.exists() && sdFile.path != newFilePath) {
            sdFile.copyTo(File(newFilePath))
            sdFile.delete()
        }

    }

    /**
     * Only the device-storage path from getDictionaryPath is removed.
     */
    override fun removeOfflineDictionary(dictionaryId: String) {

        val fileName = getDictionaryPath(dictionaryId)
        if (File(fileName).exists()) {
            File(fileName).delete()
        }
    }

    /**
     * Same as getPossibleContents, but takes a ready-made file name instead of building one from
     * an id and a media path.
     */
    private fun getContentsPossibleFilesWithName(fileName: String): Pair<File, File?> {
        val storageLocations = fileManager.getStorageDirectories(appContext)
        val deviceContents = File(storageLocations[0], "$CONTENT_DIR/${fileName}")
        val sdContents: File? = if (hasSDStorage())
                                    File(storageLocations[1], "$CONTENT_DIR/${fileName}")
                                else null
        return Pair(deviceContents, sdContents)
    }

    /**
     * Each list's toString gives text such as [a_1.mp4, b_2.mp4]. A missing folder makes list()
     * return null, which becomes an empty list and shows as [].
     */
    override val contentFilesListMessage: Pair<String, String>
        get() {
            val storageLocations = fileManager.getStorageDirectories(appContext)
            val deviceFiles = File(storageLocations[0], CONTENT_DIR).list()?.toList().orEmpty()
            val sdFiles = if (hasSDStorage())
                File(storageLocations[1], CONTENT_DIR).list()?.toList().orEmpty()
            else emptyList()
            return Pair(deviceFiles.toString(), sdFiles.toString())
        }

    /**
     * The device copy wins when both copies exist. Any exception, for example from indexing a
     * short storage list, goes to Sentry and returns null.
     */
    override fun getContentsFiles(id:Long, mediaPath: String): File? {
        try {
            val (deviceFile, sdFile) = getPossibleContents(id, mediaPath)

            if (deviceFile.exists())
                return deviceFile
            else if (sdFile?.exists() == true)
                return sdFile
        }catch (e:Exception) {
            Sentry.captureException(e)
        }
        return null
    }
    /**
     * When no copy exists yet, this returns where a new file should go. The SD path is used when a
     * card is present and the default storage is not DEVICE; otherwise the device path is used.
     * canonicalPath can throw IOException, which is passed on to the caller.
     */
    override fun getContentPath(id:Long, mediaPath: String): String {
        val (deviceFile, sdFile) = getPossibleContents(id, mediaPath)

        if (deviceFile.exists())
            return deviceFile.canonicalPath
        else if (sdFile?.exists() == true)
            return sdFile.canonicalPath
        else if (sdFile != null && getDefaultStorage() != ResourceStorage.DEVICE)
            return sdFile.canonicalPath
        else
            return deviceFile.canonicalPath
    }

    /**
     * Same choice order as getContentPath, applied to the samples directory.
     */
    override fun getSamplesPath(id: Long, mediaPath: String): String {
        val (deviceFile, sdFile) = getPossibleSamples(id, mediaPath)

        if (deviceFile.exists())
            return deviceFile.canonicalPath
        else if (sdFile?.exists() == true)
            return sdFile.canonicalPath
        else if (sdFile != null && getDefaultStorage() != ResourceStorage.DEVICE)
            return sdFile.canonicalPath
        else
            return deviceFile.canonicalPath
    }

    /**
     * A plain map lookup that returns null for an unknown hash.
     */
    fun getPathFromHash(hash: Long,lookupTable: Map<Long, String>): String? {
        return lookupTable[hash]
    }


    /**
     * Every signed digest byte is folded into a Long with wrapping multiplication. Multiplying by
     * 256 eight times shifts earlier bytes out of the 64 bits, so only the last eight digest bytes
     * shape the result. The value is returned as a decimal string.
     */
    override fun getPathHash(path: String):String{
        val digest = MessageDigest.getInstance("SHA-256");
        val hash: ByteArray = digest.digest( path.toByteArray(charset("UTF-8")))
        var hashInt: Long = 0
        for (i in hash.indices) {
            hashInt = 256 * hashInt + hash[i]
        }
        return abs(hashInt).toString()
    }

    /**
     * Unlike getContentPath, this returns null when no copy exists, and also turns any exception
     * into null.
     */
    override fun getContentPathWithName(fileName: String): String? {
        try {
            val (deviceFile, sdFile) = getContentsPossibleFilesWithName(fileName)

            if (deviceFile.exists())
                return deviceFile.canonicalPath
            else if (sdFile?.exists() == true)
                return sdFile.canonicalPath
            else
                return null
        }catch (_: Exception){
            return null
        }
    }

    /**
     * BOTH is reported only when both copies exist, and NONE when neither does.
     */
    override fun getResourceStorage(id:Long, mediaPath: String): ResourceStorage {
        val (deviceFile, sdFile) = getPossibleContents(id, mediaPath)

        return if (deviceFile.exists() && sdFile?.exists() == true)
            ResourceStorage.BOTH
        else if (deviceFile.exists())
            ResourceStorage.DEVICE
        else if (sdFile?.exists() == true)
            ResourceStorage.SD
        else
            ResourceStorage.NONE
    }

    /**
     * The media path is expanded to the full URL first, because cache keys are hashes of that URI
     * together with the current uid. A relative path would not match them.
     */
    override fun removeExoCachedFiles(mediaPath: String) {
        Uri.parse(convertToFullPartUrlUseCase.invoke(mediaPath)).removeCachedFiles(getExoCacheDataSourceFactory(), getExoCache())
    }
    private fun getExoCachedFiles(mediaPath: String): List<CacheSpan> {
        return Uri.parse(convertToFullPartUrlUseCase.invoke(mediaPath)).getExoCachedFiles(getExoCacheDataSourceFactory(), getExoCache())
    }
    override fun getExoCacheSizeKb(mediaPath: String): Long {
        return Uri.parse(convertToFullPartUrlUseCase.invoke(mediaPath)).getExoCachedSizeKb(getExoCacheDataSourceFactory(), getExoCache())
    }

    /**
     * This call has side effects. When the whole stream is cached, it writes the joined file to
     * the location getContentPath picks and clears the cache chunks. The status is then read from
     * disk, so a successful join reports the new file.
     */
    override fun getContentExistsStatus(partId: Long, mediaPath: String): ResourceExistsStatus {
        val uri = Uri.parse(convertToFullPartUrlUseCase.invoke(mediaPath))
        if (uri.isCompletelyCachedByExo(
                getExoCacheDataSourceFactory(),
                getExoCache()
            )
        ) {
            val outputFile = File(getContentPath(partId, mediaPath))
            val concatResult =
                uri.concatenateChunkedCachedIntoFile(
                    getExoCacheDataSourceFactory(),
                    getExoCache(),
                    outputFile
                )
            // Cache chunks are dropped only after the file was written. A failed join leaves them
            // in place for a later attempt.
            if (concatResult.isSuccess) {
                uri.removeCachedFiles(
                    getExoCacheDataSourceFactory(),
                    getExoCache()
                )
            } else {
            // Showing toast message only when file is not created and
            // related error message has 'space' keyword
            concatResult.exceptionOrNull()?.message?.let { errorMsg ->
              if(errorMsg.contains("space", true)){
                val toastMessage = appContext.getString(R.string.no_space_error)
                appContext.toast(toastMessage)
              }
            }
          }
        }
        // The device copy wins, so a part stored in both places reports EXISTS_DEVICE.
        val (deviceFile, sdFile) = getPossibleContents(partId, mediaPath)
        return if (deviceFile.exists())
            ResourceExistsStatus.EXISTS_DEVICE
        else if (sdFile != null && sdFile.exists())
            ResourceExistsStatus.EXISTS_SD
        else
            ResourceExistsStatus.NOT_EXISTS
    }

    /**
     * Existence only. Like getContentsFiles, it does not catch exceptions.
     */
    override fun isContentExists(id:Long, url: String): Boolean {
        val possibleFiles = getPossibleContents(id, url)
        val deviceFile = possibleFiles.first
        val sdFile = possibleFiles.second
        return (deviceFile.exists() || (sdFile != null && sdFile.exists()))
    }

    /**
     * Returns the plain path, not the canonical path, with the device copy preferred.
     */
    override fun getTextPathIfContentExists(pid: Long): String? {
        val possibleFiles = getResourcePossibleTextContents(pid)
        val deviceFile = possibleFiles.first
        val sdFile = possibleFiles.second
        if (deviceFile.exists()){
            return deviceFile.path
        } else if (sdFile != null && sdFile.exists()){
            return sdFile.path
        }else{
            return null
        }
    }

    /**
     * Any storageType other than DEVICE, including BOTH and NONE, checks the SD copy.
     */
    override fun isContentExistsByStorage(id:Long, url: String, storageType: ResourceStorage): Boolean {
        val possibleFiles = getPossibleContents(id, url)
        val deviceFile = possibleFiles.first
        val sdFile = possibleFiles.second
        return if (storageType == ResourceStorage.DEVICE){
            deviceFile.exists()
        }else{
            (sdFile != null && sdFile.exists())
        }
    }

    /**
     * The unit index is floor(log base 1024 of sizeKb). For example, 1536 gives 1, and 1536 / 1024
     * = 1.5 gives 1.5 MB, while 500 gives 500 KB. Zero or negative input returns a bare 0 with no
     * unit.
     */
    override fun readableFileSize(sizeKb: Long): String {
        if (sizeKb <= 0) return "0"
        val units = arrayOf("KB", "MB", "GB", "TB")
        val digitGroups = (log10(sizeKb.toDouble()) / log10(1024.0)).toInt()
        val decimalFormat = DecimalFormat("#,##0.#")
        // DecimalFormat follows the default locale. The replace turns the Arabic decimal separator
        // into a dot, and grouping separators are left unchanged.
        return (decimalFormat.format(sizeKb / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups])
            .replace("٫", ".")
    }

    override fun getContentSize(id: Long, url: String): PartStorageFileSizeModel {

        val (deviceFile, sdFile) = getPossibleContents(id, url).run {
            Pair(first, second)
        }

        // Integer division rounds down each size to whole KB. For example, 1500 bytes gives 1 and
        // 1023 bytes gives 0. The total adds the already-rounded values.
        fun getFileSize(f: File?): Long {
            return f?.run {
                if (exists())
                    length() / 1024
                else 0
            } ?: 0
        }

        val deviceSize = getFileSize(deviceFile)
        val sdSize = getFileSize(sdFile)

        return PartStorageFileSizeModel(deviceSize, sdSize, deviceSize + sdSize)

    }

    /**
     * Deletes both candidates and ignores the results, so missing files or a missing SD card are
     * not errors.
     */
    override fun deleteContent(id: Long, url: String) {
        getPossibleContents(id,url).run {
            first.delete()
            second?.delete()
        }
    }

    /**
     * Returns success(false) when there is nothing to move, success(true) after a copy and delete,
     * and failure for any Throwable. The return inside run leaves moveContent itself.
     */
    override fun moveContent(id: Long, url: String, target: ResourceStorage): Result<Boolean> {

        val storageLocations = fileManager.getStorageDirectories(appContext)

        getPossibleContents(id,url).run {
            return try {
                // Moving to SD needs a device copy and an available card. copyTo is called without
                // overwrite, so an existing SD copy throws FileAlreadyExistsException and the
                // device file stays.
                if (target == ResourceStorage.SD) {
                    if (first.exists() && hasSDStorage()) {

                        val folder = File(storageLocations[1], CONTENT_DIR)
                        if (!folder.exists())
                            folder.mkdirs()

                        first.copyTo(
                            File(
                                storageLocations[1],
                                "$CONTENT_DIR/${getContentName(id, url)}"
                            )
                        )
                        first.delete()

                        Result.success(true)
                    } else
                        Result.success(false)
                } else {
                    // Moving to device overwrites an existing device copy. The content folder is
                    // created even when there is no SD file to move.
                    val folder = File(storageLocations[0], CONTENT_DIR)
                    if (!folder.exists())
                        folder.mkdirs()

                    val sdFile = second
                    if (sdFile?.exists() != true)
                        Result.success(false)
                    else {

                        sdFile.copyTo(
                            File(
                                storageLocations[0],
                                "$CONTENT_DIR/${getContentName(id, url)}"
                            ),
                            overwrite = true
                        )
                        sdFile.delete()
                        Result.success(true)
                    }
                }
            }catch (e:Throwable){
                Result.failure(e)
            }.apply {
                // On a failure other than an already existing target, the target-side file is
                // deleted so that no partial copy stays behind. The source is left in place.
                this.exceptionOrNull()?.run {
                    Sentry.captureException(this)

                    val index = if (target == ResourceStorage.SD) 1 else 0

                    if (this !is FileAlreadyExistsException)
                        File(storageLocations[index], "$CONTENT_DIR/${getContentName(id, url)}").delete()
                }
            }
        }

    }

    /**
     * The archive is always filesDir/zappTemp.zip and replaces any earlier one. Names that the
     * context does not list as databases are skipped. deleteOldDatabases removes the archive, so
     * call this first and use the returned file before that.
     */
    override fun getZipOldDatabase(lastDatabaseNames: ArrayList<String>): File {
        val buffer = ByteArray(2048)

        val fileZipProfilePassword = File(appContext.filesDir.path + "/zappTemp.zip")
        //get list of databases you want to zip
        val lastDatabaseList = lastDatabaseNames

        ZipOutputStream(BufferedOutputStream(SentryFileOutputStream.Factory.create(FileOutputStream(fileZipProfilePassword), fileZipProfilePassword))).use { zipOutputStream ->
            for (databaseName in lastDatabaseList) {
                if (!appContext.databaseList().contains(databaseName))
                    continue
                val dbPath = appContext.getDatabasePath(databaseName)
                // The Sentry factories wrap the streams so that file reads and writes are recorded
                // as Sentry spans.
                SentryFileInputStream.Factory.create(FileInputStream(dbPath), dbPath).use { fileInputStream ->
                    BufferedInputStream(fileInputStream).use { bufferedInputStream ->
                        ZipEntry(File.separator + dbPath.name).apply {
                            time = dbPath.lastModified()
                            isDirectory
                            size = dbPath.length()

                            zipOutputStream.putNextEntry(this)

                            // Copies in 2048-byte blocks until read returns -1.
                            var count = bufferedInputStream.read(buffer)

                            while (count != -1) {
                                zipOutputStream.write(buffer, 0, count)
                                count = bufferedInputStream.read(buffer)
                            }
                        }
                    }
                }
            }
            zipOutputStream.closeEntry()
            zipOutputStream.close()
        }
        return fileZipProfilePassword
    }

    /**
     * Context.deleteDatabase also removes the database's companion files. Names that do not exist
     * are ignored.
     */
    override fun deleteOldDatabases(lastDatabaseNames: ArrayList<String>) {
        for (db in lastDatabaseNames){
            appContext.deleteDatabase(db)
        }
        //deleteFile Zip
        val file = File(appContext.filesDir.path + "/zappTemp.zip")
        if (file.exists())
            file.delete()
    }

}
