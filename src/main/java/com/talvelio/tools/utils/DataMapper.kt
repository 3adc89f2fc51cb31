/*
 * Converts data between three layers: network response objects, locally stored entities, and the
 * models and list rows used by the UI. Part responses become stored part entities, and part
 * entities become collection entries. Search history moves both ways between entities and models,
 * and search models become adapter rows. Leitner words become playable sample rows, and
 * subscription responses become product models. Lesson text responses become a nested sentence,
 * phrase, word and content tree, and one map from word id to style is threaded through every level
 * of that tree.
 */
package com.talvelio.tools.utils

import androidx.compose.runtime.mutableStateOf
import com.talvelio.data.enums.SamplePlayingStateEnum
import com.talvelio.data.enums.SearchItemTypeEnum
import com.talvelio.data.interfaces.GeneralSearchRow
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.AudioSampleRow
import com.talvelio.data.models.ContentModel
import com.talvelio.data.models.DifficultyModel
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.GeneralCategoryModel
import com.talvelio.data.models.GeneralSearchModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LessonTextContentModel
import com.talvelio.data.models.PhraseModel
import com.talvelio.data.models.SampleModel
import com.talvelio.data.models.SentenceModel
import com.talvelio.data.models.SubscriptionProductModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.models.TranscriptModel
import com.talvelio.data.models.VideoSampleRow
import com.talvelio.data.models.WordModel
import com.talvelio.data.models.WordStyleModel
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.data.source.local.entities.GeneralSearchHistoryEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.remote.responses.ActiveProduct
import com.talvelio.data.source.remote.responses.ActiveSubscription
import com.talvelio.data.source.remote.responses.Content
import com.talvelio.data.source.remote.responses.DictionaryResponse
import com.talvelio.data.source.remote.responses.DifficultyResponse
import com.talvelio.data.source.remote.responses.DualLanguageResponse
import com.talvelio.data.source.remote.responses.LessonContentItemResponse
import com.talvelio.data.source.remote.responses.PartsListResponseItem
import com.talvelio.data.source.remote.responses.PhraseResponse
import com.talvelio.data.source.remote.responses.SearchCategoriesResponse
import com.talvelio.data.source.remote.responses.SentenceItemResponse
import com.talvelio.data.source.remote.responses.ThumbnailPathResponse
import com.talvelio.data.source.remote.responses.WordItemResponse
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.ui.main.search.adapter.GeneralSearchAdapter

/**
 * A stateless singleton. Most converters are extension functions declared as members, so callers
 * bring them into scope by importing them from DataMapper or by calling them inside
 * with(DataMapper).
 */
object DataMapper {

    /**
     * The response does not supply parentId or indexInParent, so the caller passes them to place
     * the part in its tree. hasChild is derived from children: an empty list gives false. wordList
     * is flattened to one comma-separated string, so ["a", "b"] becomes "a,b" and an empty list
     * becomes an empty string. The nullable appName, typeName and childTypeName fall back to a
     * model holding two empty strings instead of null.
     */
    fun PartsListResponseItem.toEntity(parentId: Long?, indexInParent: Int): PartEntity {
        return PartEntity(
            pid = pid,
            slug = slug,
            parentId = parentId,
            parents = parents,
            children = children,
            license = license,
            licenses = licenses,
            title = title.toDualLanguageTextModel(),
            textPath = textPath,
            jsonPath = jsonPath,
            duration = duration,
            thumbnailUrlModel = thumbnailPath.toThumbnailPathModel(),
            difficultyModel = difficulty.toDifficultyModel(),
            translate = translate,
            descEntity = desc.toDualLanguageTextModel(),
            hasChild = children.isNotEmpty(),
            partWord = wordList.joinToString(separator = ","),
            indexInParent = indexInParent,
            checksum = checksum,
            version = version,
            appName = (appName?.toDualLanguageTextModel() ?: DualLanguageTextModel("", "")),
            typeName = (typeName?.toDualLanguageTextModel() ?: DualLanguageTextModel("", "")),
            childTypeName = (childTypeName?.toDualLanguageTextModel()
                ?: DualLanguageTextModel("", "")),
            categories = categories,
            tags = tags,
            readability = readability
        )
    }

    /**
     * The arguments are positional, so their order must match the DifficultyModel constructor;
     * reordering either side could silently swap same-typed values.
     */
    private fun DifficultyResponse.toDifficultyModel(): DifficultyModel {
        return DifficultyModel(pace, total, word, sentence)
    }

    /**
     * Builds new ThumbnailUrlModel and DualLanguageTextModel instances from the part's values
     * instead of passing the part's own objects. Every collection entry created here starts with
     * isVisible set to true.
     */
    fun PartEntity.toUserCollectionEntity(): UserCollectionEntity {
        return UserCollectionEntity(
            pid = this.pid,
            thumbnailUrlModel = ThumbnailUrlModel(
                this.thumbnailUrlModel.square,
                this.thumbnailUrlModel.tall,
                this.thumbnailUrlModel.wide
            ),
            title = DualLanguageTextModel(this.title.fa, this.title.en),
            isVisible = true
        )
    }

    /**
     * Renames response fields to entity fields: name becomes title, and urlOnline and urlOffline
     * become onlineUrl and offlineUrl.
     */
    fun DictionaryResponse.toDictionaryEntity(): DictionaryEntity {
        return DictionaryEntity(
            id = id,
            title = name,
            onlineUrl = urlOnline,
            offlineUrl = urlOffline
        )
    }

    /**
     * The inverse of toGeneralSearchHistoryEntity. A round trip keeps id, type, title, subtitle
     * and the square thumbnail.
     */
    fun GeneralSearchHistoryEntity.toGeneralSearchModel(): GeneralSearchModel {

        // If the stored type id matches no SearchItemTypeEnum value, firstOrNull returns null and
        // the !! throws a NullPointerException while the history is being read.
        return GeneralSearchModel(
            id = this.id,
            // Resolve the stored type id back to its enum value
            type =
            SearchItemTypeEnum.values().firstOrNull { enumValue ->
                enumValue.id == this.type
            }!!
            , title = this.title,
            subtitle = this.subtitle,
            thumbnailUrl = this.thumbnailPathSquare
        )
    }

    /**
     * Stores the enum's numeric id rather than the enum itself; toGeneralSearchModel resolves that
     * id back to the enum.
     */
    fun GeneralSearchModel.toGeneralSearchHistoryEntity(): GeneralSearchHistoryEntity {

        return GeneralSearchHistoryEntity(
            id = this.id,
            type = this.type.id,
            title = this.title,
            subtitle = this.subtitle,
            thumbnailPathSquare = this.thumbnailUrl,
        )
    }

    /**
     * Positional: the first slot is fa and the second is en, the same order toUserCollectionEntity
     * uses when it passes title.fa and title.en.
     */
    private fun DualLanguageResponse.toDualLanguageTextModel(): DualLanguageTextModel {
        return DualLanguageTextModel(fa, en)
    }

    /**
     * Positional in square, tall, wide order, matching the order toUserCollectionEntity uses.
     */
    private fun ThumbnailPathResponse.toThumbnailPathModel(): ThumbnailUrlModel {
        return ThumbnailUrlModel(square, tall, wide)
    }

    /**
     * Converts each model through generalSearchModelToGeneralSearchRow and keeps the input order.
     * An empty input gives an empty list; the result is a mutable list exposed as a read-only
     * List.
     */
    fun mapGeneralSearchModelsToRows(searchItems: List<GeneralSearchModel>): List<GeneralSearchRow> {
        return searchItems.map { item ->
            generalSearchModelToGeneralSearchRow(item = item)
        }.toMutableList()
    }

    /**
     * Converts each category item's title and thumbnail with the private response-to-model
     * helpers; the id is copied unchanged.
     */
    fun mapCategorySearchResponsesTGeneralCategoryModel(list: List<SearchCategoriesResponse.SearchCategoryItem>): List<GeneralCategoryModel> {
        return list.map { itemResponse ->
            GeneralCategoryModel(
                id = itemResponse.id,
                title = itemResponse.title.toDualLanguageTextModel(),
                thumbnailPath = itemResponse.thumbnailPath.toThumbnailPathModel()
            )
        }
    }

    /**
     * The when is an expression with no else branch, so it must cover every SearchItemTypeEnum
     * value; adding a value to the enum breaks compilation here until a row type is added for it.
     * Only part rows carry averageRating and ratingCount.
     */
    private fun generalSearchModelToGeneralSearchRow(item: GeneralSearchModel): GeneralSearchRow {
        return when (item.type) {
            SearchItemTypeEnum.TYPE_PART -> GeneralSearchAdapter.SearchPartRow(
                id = item.id,
                title = item.title,
                thumbnailUrl = item.thumbnailUrl,
                subtitle = item.subtitle,
                averageRating = item.averageRating,
                ratingCount = item.ratingCount
            )

            SearchItemTypeEnum.TYPE_TAG -> GeneralSearchAdapter.SearchTagRow(
                id = item.id,
                title = item.title,
                thumbnailUrl = item.thumbnailUrl,
                subtitle = item.subtitle
            )

            SearchItemTypeEnum.TYPE_CATEGORY -> GeneralSearchAdapter.SearchCategoryRow(
                id = item.id,
                title = item.title,
                thumbnailUrl = item.thumbnailUrl,
                subtitle = item.subtitle
            )

            SearchItemTypeEnum.TYPE_PERSON -> GeneralSearchAdapter.SearchPersonRow(
                id = item.id,
                title = item.title,
                thumbnailUrl = item.thumbnailUrl,
                subtitle = item.subtitle
            )
        }
    }

    /**
     * Picks the row class from the type of the sentence media. A null sentenceMediaContent, or any
     * type other than AUDIO or VIDEO, reaches the else branch and throws. rowId comes from the
     * model's hashCode, so two models with equal hash codes get the same row id. Each row gets a
     * new playing state set to NONE.
     */
    fun mapLeitnerWordModelToSampleRow(leitnerWordModel: LeitnerWordModel,
                                       thumbnailPath: String? = ""): SampleRow {
        return when (leitnerWordModel.sentenceMediaContent?.type) {
            // Audio rows ignore the thumbnailPath parameter and always use an empty thumbnail. The
            // sentence goes in the second (en) slot, and the fa slot is left empty.
            FileUtil.FileType.AUDIO -> {
                AudioSampleRow(
                    sampleModel = SampleModel(
                        rowId = leitnerWordModel.hashCode().toLong(),
                        title = DualLanguageTextModel("", ""),
                        desc = DualLanguageTextModel("", ""),
                        sampleText = listOf(
                            DualLanguageTextModel(
                                "", leitnerWordModel.sentence
                            )
                        ),
                        thumbnailPath = "",
                        mediaPath = leitnerWordModel.sentenceMediaContent?.mediaPath.toString(),
                        playingState = mutableStateOf(SamplePlayingStateEnum.NONE),
                        startPositionMillis = leitnerWordModel.address.startPositionMillis,
                        endPositionMillis = leitnerWordModel.address.endPositionMillis,
                        wid = leitnerWordModel.wid,
                        pid = leitnerWordModel.address.pid,
                        licenses = leitnerWordModel.partLicence ?: listOf(),
                        isLessonSample = true
                    )
                )
            }

            // Video rows use the caller's thumbnailPath, and a null value becomes an empty string;
            // the sample fields are otherwise the same as in the audio branch.
            FileUtil.FileType.VIDEO -> {
                VideoSampleRow(
                    sampleModel = SampleModel(
                        rowId = leitnerWordModel.hashCode().toLong(),
                        title = DualLanguageTextModel("", ""),
                        desc = DualLanguageTextModel("", ""),
                        sampleText = listOf(
                            DualLanguageTextModel(
                                "", leitnerWordModel.sentence
                            )
                        ),
                        thumbnailPath = thumbnailPath ?: "",
                        mediaPath = leitnerWordModel.sentenceMediaContent?.mediaPath.toString(),
                        playingState = mutableStateOf(SamplePlayingStateEnum.NONE),
                        startPositionMillis = leitnerWordModel.address.startPositionMillis,
                        endPositionMillis = leitnerWordModel.address.endPositionMillis,
                        wid = leitnerWordModel.wid,
                        pid = leitnerWordModel.address.pid,
                        licenses = leitnerWordModel.partLicence ?: listOf(),
                        isLessonSample = true
                    )
                )
            }

            else -> {
                // Also reached when sentenceMediaContent is null, because the when subject is then
                // null.
                throw IllegalArgumentException("unknown type~!~!")
            }
        }
    }

    /**
     * An active subscription cannot be bought again, so purchasable is false, isProduct is false
     * and productId and subtitle are empty. The subscription-only texts and subscriptionId are
     * copied from the response.
     */
    fun ActiveSubscription.toSubscriptionProductModel(): SubscriptionProductModel {
        return SubscriptionProductModel(
            title = this.title,
            purchasable = false,
            productId = "",
            subtitle = "",
            thumbnail = this.thumbnail,
            isProduct = false,
            expireAtText = this.expireAtText,
            subscriptionId = this.subscriptionId,
            remainingTimeText = this.remainingTimeText,
            buttonLabel = this.buttonLabel
        )
    }

    /**
     * Shares SubscriptionProductModel with active subscriptions; isProduct set to true is what
     * marks the row as a product. The subscription-only fields are empty.
     */
    fun ActiveProduct.toSubscriptionProductModel(): SubscriptionProductModel {
        return SubscriptionProductModel(
            title = this.title,
            purchasable = this.purchasable,
            productId = this.productId,
            subtitle = this.subtitle,
            thumbnail = this.thumbnail,
            isProduct = true,
            expireAtText = "",
            subscriptionId = "",
            remainingTimeText = "",
            buttonLabel = this.buttonLabel
        )
    }


    /**
     * Starts the lesson tree conversion. A missing sentence stays null, and mapWidState is handed
     * down unchanged to every nested converter.
     */
    fun LessonContentItemResponse.toModel(mapWidState: Map<Long, WordStyleModel>): LessonTextContentModel {
        return LessonTextContentModel(
            image = this.image,
            sentence = this.sentence?.toModel(mapWidState)
        )
    }

    /**
     * Each transcript entry keeps its plain text and converts its phrase and its word only when
     * they are present.
     */
    fun SentenceItemResponse.toModel(mapWidState: Map<Long, WordStyleModel>): SentenceModel {
        return SentenceModel(
            endTimeMillis = endTimeMillis,
            startTimeMillis = this.startTimeMillis,
            transcript = this.transcript.map {
                TranscriptModel(
                    phrase = it.phrase?.toModel(mapWidState),
                    word = it.word?.toModel(mapWidState),
                    text = it.text
                )
            },
            translation = this.translation

        )
    }

    /**
     * mapWidState must already contain this phrase's wid and the wid of every word nested under
     * it. A missing wid makes the !! throw a NullPointerException and aborts the conversion of the
     * whole sentence. Null contextTranslations become an empty list.
     */
    fun PhraseResponse.toModel(mapWidState: Map<Long, WordStyleModel>): PhraseModel {
        return PhraseModel(
            content = this.content.map {
                // Each content element goes through Content.toModel, which in turn converts its
                // optional word with the same map.
                it.toModel(mapWidState)
            },
            wid = this.wid,
            wordStyleModel = mapWidState[this.wid]!!,
            contextTranslations = this.contextTranslations ?: listOf()
        )
    }

    /**
     * The same map rule applies to words: a wid absent from mapWidState throws. Null
     * contextTranslations become an empty list.
     */
    fun WordItemResponse.toModel(mapWidState: Map<Long, WordStyleModel>): WordModel {
        return WordModel(
            contextTranslations = this.contextTranslations ?: listOf(),
            text = this.text,
            wordStyleModel = mapWidState[this.wid]!!,
            wid = this.wid
        )
    }

    /**
     * The leaf of the tree: the text is always copied, and the word is converted only when
     * present.
     */
    fun Content.toModel(mapWidState: Map<Long, WordStyleModel>): ContentModel {
        return ContentModel(
            text = this.text,
            word = this.word?.toModel(mapWidState)
        )
    }

}
