/*
 * Room type converters that store model objects and lists as JSON text columns through Gson, in
 * pairs that turn a type into a string and parse it back. Each call builds its own Gson instance,
 * so the converters share no state. Null handling differs between pairs: a null definition-details
 * column reads as an empty list, dual-language text maps null in both directions, and the
 * remaining converters take non-null values.
 */
package com.talvelio.tools.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvelio.data.models.DailyXpModel
import com.talvelio.data.models.DefinitionDetailsModel
import com.talvelio.data.models.DifficultyModel
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.models.WordCountModel

class DataTypeConverters {
    @TypeConverter
    fun stringToDefinitionDetailsModelList(value: String?): List<DefinitionDetailsModel> {
        return value?.let {
            // The TypeToken keeps the element type that erasure would otherwise drop, so Gson
            // builds DefinitionDetailsModel objects rather than generic maps.
            val type = object : TypeToken<List<DefinitionDetailsModel>>() {}.type
            Gson().fromJson<List<DefinitionDetailsModel>>(value, type)
        } ?: emptyList()
    }

    @TypeConverter
    fun definitionDetailsModelListToString(value: List<DefinitionDetailsModel>): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun stringToSentenceAddressModelText(
        item: String,
    ): SentenceAddressModel {
        return Gson().fromJson(item, SentenceAddressModel::class.java)
    }

    @TypeConverter
    fun sentenceAddressModelTextToString(item: SentenceAddressModel): String {
        return Gson().toJson(item)
    }

    @TypeConverter
    fun stringToDifficultyModelText(item: String): DifficultyModel {
        return Gson().fromJson(item, DifficultyModel::class.java)
    }

    @TypeConverter
    fun difficultyModelTextToString(item: DifficultyModel): String {
        return Gson().toJson(item)
    }

    @TypeConverter
    fun stringToThumbnailUrlText(item: String): ThumbnailUrlModel {
        return Gson().fromJson(item, ThumbnailUrlModel::class.java)
    }

    @TypeConverter
    fun thumbnailUrlTextToString(item: ThumbnailUrlModel): String {
        return Gson().toJson(item)
    }

    @TypeConverter
    fun stringToDualLanguageText(item: String?): DualLanguageTextModel? {
        return item?.let {
            Gson().fromJson(item, DualLanguageTextModel::class.java)
        }
    }

    @TypeConverter
    fun dualLanguageTextToString(item: DualLanguageTextModel?): String {
        // A null model is stored as an empty string rather than as the JSON text "null".
        return item?.let {
            Gson().toJson(item)
        } ?: ""
    }

    @TypeConverter
    fun dailyStudyModelToString(item: DailyXpModel): String {
        return Gson().toJson(item)
    }

    @TypeConverter
    fun stringToDailyStudyModel(item: String): DailyXpModel {
        return Gson().fromJson(item, DailyXpModel::class.java)
    }

    @TypeConverter
    fun stringToWordCount(item: String): WordCountModel {
        return Gson().fromJson(item, WordCountModel::class.java)
    }

    @TypeConverter
    fun wordCountToString(item: WordCountModel): String {
        return Gson().toJson(item)
    }

    @TypeConverter
    fun longListToString(value: List<Long>?): String {
        // Gson writes a null list as the text "null", which stringToLongList reads back as an
        // empty list.
        return Gson().toJson(value)
    }

    @TypeConverter
    fun stringToLongList(value: String): List<Long> {
        // fromJson returns null for the JSON "null", and the safe call turns that into an empty
        // list.
        return Gson().fromJson(value, Array<Long>::class.java)?.toList() ?: emptyList()
    }

    @TypeConverter
    fun stringListToString(value: List<String>): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun stringToStringList(value: String): List<String> {
        // Parsing goes through an array type, which avoids the TypeToken needed for a generic
        // List.
        return Gson().fromJson(value, Array<String>::class.java).toList()
    }
}
