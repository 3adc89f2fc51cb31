/*
 * Lists explore languages, each with the string the API uses, a two-letter code and a flag
 * drawable resource. fromApiValue maps an API string back to its constant.
 */
package com.talvelio.data.enums

import androidx.annotation.DrawableRes
import com.talvelio.R

enum class ExploreLanguage(
    val apiValue: String,
    val code: String,
    @DrawableRes val flag: Int,
) {
    ENGLISH("english","en", R.drawable.flag_en),
    GERMAN("german","de", R.drawable.flag_de),
    SPANISH("spanish","es", R.drawable.flag_es),
    FRENCH("french","fr", R.drawable.flag_fr),
    ITALIAN("italian","it", R.drawable.flag_it),
    PORTUGUESE("portuguese","pt", R.drawable.flag_pt),
    TURKISH("turkish","tr", R.drawable.flag_tr),
    RUSSIAN("russian","ru", R.drawable.flag_ru),
    ARABIC("arabic","ar", R.drawable.flag_ar),
    POLISH("polish","pl", R.drawable.flag_pl),
    DUTCH("dutch","nl", R.drawable.flag_nl),
    JAPANESE("japanese","ja", R.drawable.flag_ja),
    CHINESE("chinese","zh", R.drawable.flag_zh),
    KOREAN("korean","ko", R.drawable.flag_ko);

    companion object {
        /**
         * Exact, case-sensitive match on apiValue: null or unknown input gives null, so "English"
         * finds nothing while "english" gives ENGLISH.
         */
        fun fromApiValue(value: String?) =
            entries.find { it.apiValue == value }
    }
}
