package com.talvelio.data.models

import com.talvelio.tools.extensionFunctions.roundTo
import kotlin.math.ceil
import kotlin.math.floor

data class PartResourceModel(
    val pid: Int,
    val title: DualLanguageTextModel,
    val subtitle: DualLanguageTextModel,
    val thumbnailUrl: String,
    val rate: String,
    val levelStringId: Int
) {
    /**
     * Whole-number rates are shown without decimals; other rates are rounded to one decimal place.
     */
    val roundedRate: String
        get() = if (ceil(rate.toFloat()) == floor(rate.toFloat()))
            /**
             * rate must parse as a float, because toFloat throws NumberFormatException otherwise.
             * For example, "4.0" becomes "4".
             */
            rate.toFloat().toInt().toString() else rate.toFloat().roundTo(1).toString()
}
