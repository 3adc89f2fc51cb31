/*
 * Parcelable record of an id and slug, with a mutable reload flag and app name.
 */
package com.talvelio.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NeedReloadModel(val id: Long, val slug: String, var isNeedReload : Boolean,var appName :String) :  Parcelable
