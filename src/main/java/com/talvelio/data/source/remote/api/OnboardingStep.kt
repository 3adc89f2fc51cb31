/*
 * Gson model of one onboarding step, where the content type and slug mark special custom pages,
 * and the choices, input fields and levels lists hold whatever content that step shows. The JSON
 * keys "input_field" and "level" are singular, but each maps to a list.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class OnboardingStep(
    @SerializedName("id") val id: Long?,
    @SerializedName("content_type") val contentType: String,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("header") val header: String?,
    @SerializedName("continue_button_label") val continueButtonLabel: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("choices") val choices: List<OnboardingChoice>?,
    @SerializedName("input_field") val fields: List<OnboardingField>?,
    @SerializedName("level") val levels: List<OnboardingLevel>?
) {
    /**
     * Both checks must match exactly, so content type "onboarding-custom-page" with slug "name" is
     * true, while the same type with slug "suggestion" or a null slug is false.
     */
    val isNamePage: Boolean get() = contentType == "onboarding-custom-page" && slug == "name"
    val isSuggestionPage: Boolean get() = contentType == "onboarding-custom-page" && slug == "suggestion"
}
