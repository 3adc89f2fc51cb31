/*
 * Counts down an OTP's validity on an OTPFragment, showing the remaining minutes and seconds on
 * each tick. On finish it clears the OTP listeners, shows the expired text and the resend control,
 * and hides verify.
 */
package com.talvelio.common

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.talvelio.R
import com.talvelio.common.AuthenticationActivity.Companion.OTPFragment
import com.talvelio.tools.utils.StringFormatPersian

class OtpResetTimer(val fragment: OTPFragment, val expireTime: Int, time: Long, interval: Long):
    CountDownTimer(time, interval)
{
    override fun onTick(millisUntilFinished: Long)
    {
        // Whole seconds are truncated: for example, 125900 ms gives 125 s, which is shown as 2:05.
        val seconds = millisUntilFinished / 1000L
        val minute = seconds / 60
        val second = seconds % 60
        val validity = fragment.root.findViewById<TextView>(R.id.validity)
        validity.text = fragment.act.resources.getString(R.string.otp_validness, StringFormatPersian.format(String.format("%d:%02d", minute, second)))
    }

    override fun onFinish()
    {
        fragment.act.smsBroadcastReceiver.SetOnOtpListeners(null)
        fragment.root.findViewById<TextView>(R.id.validity).setText(R.string.otp_expired)
        fragment.root.findViewById<View>(R.id.resend).visibility = View.VISIBLE
        fragment.verify.visibility = View.GONE
    }
}
