/*
 * Parcelable pair of category and tag titles with ids; every field has a default, so any subset
 * can be supplied.
 */
package com.talvelio.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PartCategoryInputModel(
    val categoryTitle: String = "",
    val categoryId: String = "",
    val tagTitle: String = "",
    val tagId: String = "",
): Parcelable
