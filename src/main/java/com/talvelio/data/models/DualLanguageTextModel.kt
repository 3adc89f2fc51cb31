/*
 * Parcelable pair of strings; indexing with a Boolean picks one of them.
 */
package com.talvelio.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DualLanguageTextModel(
    val fa: String,
    val en: String,
) : Parcelable {
    /**
     * model[true] gives fa and model[false] gives en.
     */
    operator fun get(rtlMode: Boolean) =
        if (rtlMode)
            fa
        else
            en
}
