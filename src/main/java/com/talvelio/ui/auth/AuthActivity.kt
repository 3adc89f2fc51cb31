/*
 * Shows the login screen and listens for an SMS verification message. On a fresh start it
 * navigates the auth graph to the login screen and shows a toast when it was opened because a
 * session ended. The SMS Retriever client is started, and a broadcast receiver is registered in
 * onCreate and unregistered in onDestroy. A successful retrieval passes the whole message text to
 * the view model's sendCode. A timeout is only logged.
 */
package com.talvelio.ui.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.talvelio.R
import com.talvelio.databinding.ActivityLoginRegisterBinding
import com.talvelio.tools.base.BaseActivity
import com.talvelio.tools.utils.log.ZLog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class AuthActivity: Hilt_AuthActivity<ActivityLoginRegisterBinding, AuthViewModel>() {

    override val viewModel: AuthViewModel by viewModels()

    override fun getLayout(): ActivityLoginRegisterBinding =
        ActivityLoginRegisterBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The bundle is null only on a fresh creation; after recreation the nav controller
        // restores its own back stack, so navigating again would add a second login screen and
        // show the toast again.
        if (savedInstanceState == null) {
            (supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment_auth) as NavHostFragment)
                .navController
                .navigate(
                    R.id.loginFragment, null,
                    navOptions {
                        // This removes the register screen from the back stack if it is there, so
                        // pressing back from login does not return to it.
                        popUpTo(R.id.registerFragment) {
                            inclusive = true
                        }
                    }
                )
            if (intent.getBooleanExtra(EXTRA_SESSION_ENDED, false)) {
                Toast.makeText(this, R.string.session_sign_in_again, Toast.LENGTH_LONG).show()
            }
        }

        // The retriever is started before the receiver is registered. The SEND_PERMISSION argument
        // means only senders that hold that permission can deliver to this receiver.
        SmsRetriever.getClient(this).startSmsRetriever()
        ContextCompat.registerReceiver(
            this, smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, 2
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(smsBroadcastReceiver)
    }

    private val intentFilter: IntentFilter by lazy {
        IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
    }

    /**
     * Because it is lazy, register and unregister both get the same receiver instance; a different
     * instance would make the unregister call fail.
     */
    private val smsBroadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
                    val extras = intent.extras!!
                    // If the status is missing or has any other code, no branch of the when
                    // matches and the broadcast is ignored.
                    val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status?
                    when (status?.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            // The full SMS body is forwarded, not an extracted code. A null
                            // message is skipped, but success is still logged.
                            val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
                            message?.let { viewModel.sendCode(it) }
                            ZLog.i("SMS SUCCESS", tag = "otpppppp")
                        }

                        CommonStatusCodes.TIMEOUT -> {
                            ZLog.i("SMS TIMEOUT", tag = "otpppppp")
                        }
                    }
                }
            }
        }
    }


}
