package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.models.DefinitionDetailsModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.Definition
import com.talvelio.data.source.local.entities.DefinitionEntity
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val api: AcademyApi,
    private val database: AppDatabase,
    private val accountSession: AccountSession
) {
    suspend fun getDefinition(lexemeId: Long): DefinitionEntity? = accountSession.withAccount { account ->
        val dao = database.definitionDao()
        val versionDao = database.versionDao()
        val titleForVersion = "nest-definition:$lexemeId"
        // An entry with no definitions in either language counts as a cache miss.
        val cached = dao.getDefinitionsByWid(lexemeId)?.takeIf {
            it.englishDefinitions.isNotEmpty() || it.persianDefinitions.isNotEmpty()
        }
        // A non-empty cached entry is reused only when its stored version is 2
        val cacheFresh = cached?.let { versionDao.getByTitle(titleForVersion)?.version == 2 }

        if (cached != null && cacheFresh == true) return@withAccount cached
        val remoteResponse = try {
            api.definitions(account.token, lexemeId)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Exception) {
            // A failed fetch falls back to the stale non-empty cache, and errors surface only when
            // nothing is cached.
            if (cached != null) return@withAccount cached else throw error
        }
        val definitions = remoteResponse.definitions
            .orEmpty()
            .filter { item -> item.lexemeId == null || item.lexemeId == lexemeId }
        val englishDefinitions = definitions
            .mapNotNull { item -> item.toDetails(persian = false) }
            .distinct()
        val persianDefinitions = definitions
            .mapNotNull { item -> item.toDetails(persian = true) }
            .distinct()
        val definitionEntity = DefinitionEntity(lexemeId, englishDefinitions, persianDefinitions)

        // An empty remote result is never stored, and stale cached content is preferred over it.
        if (definitionEntity.englishDefinitions.isNotEmpty() || definitionEntity.persianDefinitions.isNotEmpty()) {
            database.withTransaction { storeDefinition(dao, definitionEntity, versionDao, titleForVersion) }
        } else if (cached != null) {
            return@withAccount cached
        }
        definitionEntity
    }

    private fun Definition.toDetails(persian: Boolean): DefinitionDetailsModel? {
        val hasPersian = !definitionFa.isNullOrBlank() || !exampleFa.isNullOrBlank()
        val hasEnglish = !definitionEn.isNullOrBlank() || !exampleEn.isNullOrBlank()
        // isFarsi wins when set. Otherwise, with both languages present the neutral fields go to
        // neither, and with no language-specific fields they count as English.
        val persianSource = isFarsi ?: when {
            hasPersian && hasEnglish -> null
            else -> hasPersian
        }
        val text = if (persian) definitionFa else definitionEn
        val example = if (persian) exampleFa else exampleEn
        // Fall back to the language-neutral fields only when they belong to the requested language
        val definitionText = text?.takeIf { it.isNotBlank() }
            ?: definition.takeIf { persianSource == persian && !it.isNullOrBlank() }
        // An example alone never produces an entry.
        if (definitionText.isNullOrBlank()) return null
        val exampleText = example?.takeIf { it.isNotBlank() }
            ?: this.example.takeIf { persianSource == persian && !it.isNullOrBlank() }
        return DefinitionDetailsModel(
            definition = definitionText,
            example = exampleText.orEmpty()
        )
    }

}
