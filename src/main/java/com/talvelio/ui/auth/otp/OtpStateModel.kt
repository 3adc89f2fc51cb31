/*
 * Holds the OTP screen's state as separate Compose MutableState holders, so each value can be
 * changed in place and whatever reads that value recomposes.
 */
package com.talvelio.ui.auth.otp

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class OtpStateModel(
    val receivedOtpSms: MutableState<String> = mutableStateOf(""),
    val editButtonText: MutableState<String> = mutableStateOf(""),
    val descriptionText: MutableState<String> = mutableStateOf(""),
    val isOtpCodeWrong: MutableState<Boolean> = mutableStateOf(false),
    val resendSeconds: MutableState<Int?> = mutableStateOf(null),
    val isResending: MutableState<Boolean> = mutableStateOf(false),
    val restartCounter: MutableState<Boolean> = mutableStateOf(false),
    val otpCodeWrongMessage: MutableState<String> = mutableStateOf(""),
)
