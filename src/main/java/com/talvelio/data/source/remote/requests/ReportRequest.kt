/*
 * Gson request body for a report, carrying a numeric pid, a report category string and a message.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class ReportRequest(

    @SerializedName("pid")
    val pid: Long,

    @SerializedName("report_category")
    val reportCategory: String,

    @SerializedName("message")
    val message: String

)
