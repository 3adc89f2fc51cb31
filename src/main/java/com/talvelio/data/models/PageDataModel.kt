/*
 * Parcelable pair of an Int title and a String type.
 */
package com.talvelio.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PageDataModel (val title : Int, val type : String) : Parcelable
