/*
 * Carries what is needed to present one error: display style, message resource or server text,
 * retry callback and duration.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.ErrorTypesEnum
import com.talvelio.data.enums.ErrorVisualiseTypesEnum

data class ErrorModel(
    val visualiseErrorType: ErrorVisualiseTypesEnum,
    val messageId: Int,
    val serverMessage: String?,
    val type: ErrorTypesEnum,
    val onRetry: () -> Unit,
    var cancelable: Boolean,
    var isOnline: Boolean,
    val duration: Int,
)
