/*
 * A student answer's content and optional index, Parcelable for passing between Android
 * components.
 */
package com.talvelio.data.source.remote.api

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionExplanationAnswer(
    @SerializedName("content")
    val content: String,
    @SerializedName("index")
    val index: Int? = null
) : Parcelable
