/*
 * Serves dictionary lists, selection changes and definitions as cold flows, each running its
 * account-scoped work through session.withAccount when collected and then emitting once.
 * getAllDictionaries also replaces an in-memory list that removeItem and insertItem edit under a
 * lock, with insertItem notifying registered listeners afterwards. Offline lookups open a
 * dictionary's SQLite file read-only on the IO dispatcher, and a dictionary's offline and
 * downloading flags come from that file's presence and any matching Fetch2 download.
 */
package com.talvelio.data.repository

import android.database.sqlite.SQLiteDatabase
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.talvelio.data.repository.removeSelectedDictionaryItem as removeOfflineDictionaryFiles
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.InitialDataRequest
import com.talvelio.data.source.remote.responses.DictionaryResponse
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Selected dictionaries are stored in the selected-dictionary table; the catalog comes from
 * initial-data and offline copies are SQLite files under FileUtil.getDictionaryPath.
 */
@Singleton
class DictionaryRepository @Inject constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
    private val contentAccess: ContentAccess,
    internal val appDatabase: AppDatabase,
    internal val fileUtil: FileUtil,
) {
    /**
     * Cache of the last full list; every access to it is inside synchronized(items).
     */
    private val items = mutableListOf<DictionaryEntity>()
    private val onItemAdditionListeners = mutableListOf<OnItemAdditionListener>()

    interface OnItemAdditionListener {
        fun onItemAdded(item: DictionaryEntity, position: Int)
    }

    sealed class DictionaryLookup {
        data class Html(val value: String) : DictionaryLookup()
        data class Online(val url: String) : DictionaryLookup()
        object DownloadRequired : DictionaryLookup()
        object Missing : DictionaryLookup()
        object Failure : DictionaryLookup()
    }

    fun addDefaultDictionaries(defaultCount: Int): Flow<Unit> = flow {
        session.withAccount { insertDefaultDictionaries(it, defaultCount) }
        emit(Unit)
    }

    fun getAllDictionaries(downloadingItems: List<Download>): Flow<List<DictionaryEntity>> = flow {
        val dictionaries = session.withAccount { collectDictionaries(it, false, downloadingItems) }
        // Cleared and refilled under one lock, so removeItem and insertItem never see a
        // half-filled list.
        synchronized(items) {
            items.clear()
            items.addAll(dictionaries)
        }
        emit(dictionaries)
    }

    fun getSelectedDictionaries(allAvailableDownloads: List<Download>): Flow<List<DictionaryEntity>> = flow {
        emit(session.withAccount { collectDictionaries(it, true, allAvailableDownloads) })
    }

    /**
     * The offline file's entry for text, in the given text and background colours; empty when the
     * word is not in the file.
     */
    fun getHtmlDefinition(
        dictionary: DictionaryEntity,
        text: String,
        textColor: String,
        backgroundColor: String,
    ): Flow<String> = flow {
        // Runs on Dispatchers.IO through flowOn below; a missing or unsupported file makes the
        // flow fail with readDictionaryFile's exception instead of emitting.
        val html = readDictionaryFile(dictionary, text)
        emit(
            if (html.isNullOrBlank()) ""
            else "<html><body style=\"color:$textColor;background-color:$backgroundColor\">$html</body></html>"
        )
    }.flowOn(Dispatchers.IO)

    fun setDictionarySelection(dictionary: DictionaryEntity, selected: Boolean): Flow<Unit> = flow {
        session.withAccount { setSelected(it, dictionary, selected) }
        emit(Unit)
    }

    fun updatePriority(id: String, priority: Int): Flow<Unit> = flow {
        session.withAccount { dictionaryPriority(it, id, priority) }
        emit(Unit)
    }

    fun removeSelectedDictionaryItem(dictionaryEntity: DictionaryEntity): Flow<Unit> = flow {
        // The alias reaches the package-level function of the same name; calling
        // removeSelectedDictionaryItem here would recurse into this member.
        removeOfflineDictionaryFiles(dictionaryEntity)
        emit(Unit)
    }

    /**
     * Returns false without calling startDownload when the account has no download access.
     */
    suspend fun startOfflineDownload(dictionary: DictionaryEntity, startDownload: () -> Unit): Boolean =
        session.withAccount { account ->
            if (!contentAccess.hasDownloadAccess(contentAccess.read(account, null))) return@withAccount false
            startDownload()
            true
        }

    fun removeItem(item: DictionaryEntity) {
        synchronized(items) { items.remove(item) }
    }

    fun insertItem(item: DictionaryEntity, position: Int) {
        // add throws IndexOutOfBoundsException when position exceeds the list size, and then no
        // listener is called.
        synchronized(items) { items.add(position, item) }
        // Listeners run outside the lock, on the caller's thread, with the same position used for
        // the insert.
        onItemAdditionListeners.forEach { it.onItemAdded(item, position) }
    }

    fun addOnItemAdditionListener(listener: OnItemAdditionListener) {
        onItemAdditionListeners.add(listener)
    }

    fun removeOnItemAdditionListener(listener: OnItemAdditionListener) {
        onItemAdditionListeners.remove(listener)
    }

    internal suspend fun loadDictionaries(accountData: AccountData): List<DictionaryResponse> =
        api.getInitialData(accountData.token, InitialDataRequest())
            .dictionaries?.data.orEmpty()
            .map {
                // Both fileName and urlOffline come from the file field; name falls back to
                // persianName when englishName is null, and a missing dictionaries block yields an
                // empty list.
                DictionaryResponse(
                    id = it.id.toString(),
                    name = it.englishName ?: it.persianName.orEmpty(),
                    fileName = it.file.orEmpty(),
                    info = it.persianName.orEmpty(),
                    urlOnline = it.onlineUrl.orEmpty(),
                    urlOffline = it.file.orEmpty(),
                )
            }

    /**
     * A dictionary counts as offline when its file exists and no download of it is in progress.
     */
    internal fun populateDictionaryStatus(
        dictionary: DictionaryEntity,
        downloadingItems: List<Download>,
        selected: Boolean,
    ): DictionaryEntity {
        val path = fileUtil.getDictionaryPath(dictionary.id)
        // A download matches only by exact file path and one of these four statuses; any other
        // status does not count, while a PAUSED download makes the dictionary downloading and not
        // offline even when its file exists.
        val downloading = downloadingItems.any {
            it.file == path && it.status in setOf(Status.ADDED, Status.QUEUED, Status.DOWNLOADING, Status.PAUSED)
        }
        // offlineSelected goes through copy and the other two flags are set on that copy, so the
        // argument stays unchanged.
        return dictionary.copy(offlineSelected = !downloading && fileUtil.isDictionaryExist(dictionary.id)).apply {
            isDownloading = downloading
            onlineSelected = selected
        }
    }

    /**
     * Selecting stores the dictionary row; unselecting deletes it.
     */
    internal suspend fun saveDictionarySelection(dictionary: DictionaryEntity, selected: Boolean) {
        val dao = appDatabase.selectedDictionaryDao()
        // Selection is kept only as the presence of a row, so deselecting removes any stored
        // priority with it.
        if (selected) dao.insert(dictionary) else dao.delete(dictionary)
    }

    /**
     * Opens the offline file read-only; throws when it is missing or has no words table.
     */
    internal fun readDictionaryFile(dictionary: DictionaryEntity, word: String): String? =
        SQLiteDatabase.openDatabase(
            fileUtil.getDictionaryPath(dictionary.id),
            null,
            SQLiteDatabase.OPEN_READONLY
        ).use { database ->
            check(DictionaryFile.hasModernSchema(database)) { "Unsupported dictionary file" }
            // use closes the database whether the lookup returns or throws, including when the
            // schema check fails.
            DictionaryFile.lookup(database, word)
        }
}
