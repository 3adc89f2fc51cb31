/*
 * A SampleRow for showing an error, which defaults to the network error message and the general
 * error image.
 */
package com.talvelio.data.models

import com.talvelio.R
import com.talvelio.data.interfaces.SampleRow

data class ErrorSampleRow(
    val id: Long,
    val serverMessage: String?,
    val messageId: Int = R.string.error_network,
    val imageId: Int = R.drawable.ic_error_general,
    var isNeedRetryButton: Boolean = true,
    var onRetry: (() -> Unit)? = null,
) : SampleRow
