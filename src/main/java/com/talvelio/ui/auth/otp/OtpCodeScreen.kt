/*
 * Shows a one-time-code entry screen whose texts, error state and resend state come from an
 * OtpStateModel, and reports entered codes, back presses and resend taps through callbacks. A
 * local countdown is filled from a timer flow started by a LaunchedEffect keyed on the model's
 * restartCounter, so the caller restarts it by changing that counter. While seconds remain, a
 * remaining-time label is shown; at zero a resend button takes its place. Tapping resend clears
 * the received code, flips a reset flag handed to OtpCodeView, then calls onResendButtonClick.
 */
package com.talvelio.ui.auth.otp

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.tools.utils.createCountDownTimer
import com.talvelio.tools.utils.secondsToTimeString
import com.talvelio.ui.theme.AppTheme

@Composable
fun OtpCodeScreen(
    countDownTimeMax: Int,
    otpStateModel: OtpStateModel,
    onCodeVerify: (String) -> Unit,
    onBackButtonClick: () -> Unit,
    onResendButtonClick: () -> Unit
) {
    // Seconds left on the countdown, clamped so a negative maximum starts at 0 (for example -5
    // becomes 0 and the resend button shows at once); remembered without keys, so a later change
    // of countDownTimeMax does not reset it by itself.
    val countDownTimerValue = remember {
        mutableIntStateOf(
            countDownTimeMax.coerceAtLeast(0)
        )
    }
    // Only flips of this flag matter, not its value; it goes to OtpCodeView as resetOtpCells and
    // is inverted on each resend.
    val resetOtp = remember {
        mutableStateOf(false)
    }
    // System back goes to the same callback as the arrow button and the edit button below.
    BackHandler(enabled = true) {
        onBackButtonClick()
    }

    // Restarts the countdown whenever the restart counter changes
    LaunchedEffect(otpStateModel.restartCounter.value) {
        // A null resendSeconds falls back to countDownTimeMax, so resendSeconds of 90 counts from
        // 90 while null uses the maximum; when restartCounter changes, the running collection is
        // cancelled and this block starts again.
        val countDownTimer = otpStateModel.resendSeconds.value?: countDownTimeMax
        // Each value emitted by the timer flow overwrites the displayed seconds, so the label
        // recomposes on every tick.
        createCountDownTimer(countDownTimer.coerceAtLeast(0))
            .collect {
                countDownTimerValue.intValue = it
            }
    }

    Column(
        modifier = Modifier.statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // A 48dp tappable box around a 24dp icon gives a larger touch area than the image
            // alone.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable{
                        onBackButtonClick()
                    },
            ) {

                Image(
                    painter = painterResource(R.drawable.ic_back2),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                )
            }
        }

        Text(
            text = stringResource(R.string.otp_code_title),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .wrapContentSize()
                .padding(16.dp),
            style = AppTheme.typography.faTitleCharacterStyle,
        )

        Text(
            text = otpStateModel.descriptionText.value,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .wrapContentSize()
                .padding(16.dp),
            style = AppTheme.typography.faPlaceHolderCharacterStyle,
        )


        // The edit button triggers onBackButtonClick as well, so it leaves the screen the same way
        // as back.
        Box(
            modifier = Modifier
                .width(150.dp)
                .padding(top = 8.dp, bottom = 16.dp)
                .clickable{
                    onBackButtonClick()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = otpStateModel.editButtonText.value,
                modifier = Modifier.wrapContentSize(),
                color = AppTheme.colors.systemColorBlue,
                style = AppTheme.typography.faBody1CharacterStyle
            )
        }


        // Shares the model's received code and error state with the cells and passes entered codes
        // straight to onCodeVerify.
        OtpCodeView(
            optTextState = otpStateModel.receivedOtpSms,
            hasErrorState = otpStateModel.isOtpCodeWrong,
            resetOtpCells = resetOtp,
            outputValue = onCodeVerify
        )

        // The error message appears only while isOtpCodeWrong is true and hides again once the
        // model clears it.
        if (otpStateModel.isOtpCodeWrong.value){
            Text(
                text = otpStateModel.otpCodeWrongMessage.value,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(16.dp),
                color = AppTheme.colors.error,
                style = AppTheme.typography.faPlaceHolderCharacterStyle
            )
        }
        // Above zero the remaining time is shown, formatted by secondsToTimeString; at exactly 0
        // the resend button replaces it.
        if(countDownTimerValue.intValue > 0) {
            Text(
                text = stringResource(
                    R.string.otp_validness,
                    secondsToTimeString(countDownTimerValue.intValue)
                ),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(16.dp),
                color = AppTheme.colors.grey2,
                style = AppTheme.typography.faTagCharacterStyle
            )
        } else {
            // Clicks are disabled while isResending is true, so repeated taps cannot send a second
            // request during one in progress.
            Box(
                modifier = Modifier
                    .width(230.dp)
                    .height(56.dp)
                    .clickable(
                        enabled = !otpStateModel.isResending.value
                    ) {
                        // The code is cleared and the cells reset before the callback runs, so a
                        // fresh code starts from empty input.
                        otpStateModel.receivedOtpSms.value = ""
                        resetOtp.value = resetOtp.value.not()
                        onResendButtonClick()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.resend_otp),
                    modifier = Modifier.wrapContentSize(),
                    color = AppTheme.colors.systemColorBlue,
                    style = AppTheme.typography.faBody1CharacterStyle
                )
            }
        }

    }
}
