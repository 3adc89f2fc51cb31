/*
 * Tracks a download id with its total and downloaded amounts, defaulting to -1, 0 and 0.
 */
package com.talvelio.data.models

data class DownloadAmountModel(

    val id: Int = -1,
    var total: Long = 0L,
    var downloaded: Long = 0L
)
