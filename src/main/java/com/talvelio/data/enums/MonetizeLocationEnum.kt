/*
 * Names the places where monetization is shown, made Parcelable; Gson reads and writes each
 * constant by its SerializedName string rather than its constant name, so PLANS_PAGE appears as
 * "plans_page".
 */
package com.talvelio.data.enums

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class MonetizeLocationEnum : Parcelable {
    @SerializedName("onboarding") ONBOARDING,
    @SerializedName("plans_page") PLANS_PAGE,
    @SerializedName("translate") TRANSLATE,
    @SerializedName("content_license") CONTENT_LICENSE,
    @SerializedName("word_panel") WORD_PANEL,
    @SerializedName("dashboard") DASHBOARD,
    @SerializedName("") NONE
}
