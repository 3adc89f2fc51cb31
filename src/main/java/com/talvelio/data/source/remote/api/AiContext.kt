/*
 * Parcelable pair of strings, with en required and fa nullable, so it can be passed in Android
 * Bundles.
 */
package com.talvelio.data.source.remote.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiContext(
    val en: String,
    val fa: String?,
) : Parcelable
