/*
 * Holds the server's onboarding reply, which Gson fills from snake_case JSON keys and which
 * Parcelize lets pass between Android components in a Parcel.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.local.entities.UserCollectionEntity
import kotlinx.parcelize.Parcelize
import com.talvelio.data.responses.VocabData

/**
 * Only landingData, its items and session may be null here; Gson sets fields by reflection, so
 * other missing keys can still come through as null.
 */
@Parcelize
data class OnBoardingResponse(
    @SerializedName("stage")
    val stage: String,
    @SerializedName("question_data")
    val questionData: List<QuestionData>,
    @SerializedName("landing_data")
    val landingData: List<LandingData?>?,
    @SerializedName("onboarding_session")
    val session: String?,
    @SerializedName("vocab_data")
    val vocabData: List<VocabData>,
    @SerializedName("user_properties")
    val userProperties: List<UserProperties>,
    @SerializedName("collections")
    val collections: List<UserCollectionEntity>
) : Parcelable
