/*
 * Runs the launch screen: it starts the view model's staged startup, shows its progress, and moves
 * to the main screen, onboarding or sign-in when the view model fires the matching event. A
 * payment-return intent skips all of this when the app has already passed the splash and the
 * account is logged in. The main and onboarding routes forward the payment-return data and the
 * destinyDeepLink bundle from the launching intent. Each route leaves through
 * startActivityAndFinish.
 */
package com.talvelio.ui.splash

import com.talvelio.tools.base.BaseActivity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import com.talvelio.App
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.databinding.ActivitySplashBinding
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.auth.signInIntent
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.plans.PaymentReturn
import com.talvelio.ui.onBoarding.OnBoardingActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding, SplashViewModel>() {

    override val viewModel by viewModels<SplashViewModel>()
    override val screenTrackName by lazy { ScreenTrackName.SPLASH_SCREEN }

    override fun onCreate(savedInstanceState : Bundle?) {
        // The flag is added before super.onCreate so that it is in place before the base class
        // handles creation.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        
        // A launcher MAIN intent that arrives while this activity is not the task root means the
        // app already has a running task, so this extra splash instance is closed.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action.equals(Intent.ACTION_MAIN, ignoreCase = false)) {
            finish()
        }
    }

    override fun getLayout(): ActivitySplashBinding = ActivitySplashBinding.inflate(layoutInflater)

    override fun onStart() {
        super.onStart()
        // when returning from a payment with an active session, skip the splash screen
        val intent = getIntent().takeIf { PaymentReturn.fromIntent(it) != null }
        if (intent != null) {
            // Without a passed splash or a login, the code falls through to the normal startup,
            // and the payment data is still forwarded once a navigation event fires.
            if (App.isPassedSplash && viewModel.accountManager.isLogin()) {
                Intent(this, MainActivity::class.java).apply {
                    action = Intent.ACTION_VIEW
                    data = intent.data
                    startActivityAndFinish(this)
                }
                return
            }
        }

        // Notification channels exist only from API 26 (Android O) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewModel.zappNotificationManager.createNotificationChannels(Utils.changeContextLocale(applicationContext))
        }
        
        window.statusBarColor = Color.parseColor("#0059B3")
        viewModel.startStagesProcess(Utils.changeContextLocale(applicationContext))
        binding.progressBar.max = viewModel.maxProgress
        binding.txtVersion.text = "9.4.0"
        
        viewModel.openHomeActivityEvent.observe(this) {
            // Does nothing while sign-in is required. Before leaving, it clears the new-user flag
            // in the app settings.
            if (!isFinishing && !accountSession.requiresSignIn.value) {
                viewModel.appSettingManager.getAppSetting().generalAppSetting.isNewUser = false
                val intent2 = Intent(this, MainActivity::class.java)
                intent?.let {
                    intent2.action = Intent.ACTION_VIEW
                    intent2.data = it.data
                }
                // The keys of destinyDeepLink are merged flat into the MainActivity extras. The
                // onboarding route below instead nests the same bundle under its own key.
                val destinyDeepLink = getIntent().extras?.getBundle("destinyDeepLink")
                if (destinyDeepLink != null) {
                    intent2.putExtras(destinyDeepLink)
                }
                startActivityAndFinish(intent2)
            }
        }

        viewModel.openAuthActivityEvent.observe(this) {
            if (!isFinishing) {
                // Passes the current requiresSignIn value as sessionEnded.
                startActivityAndFinish(signInIntent(sessionEnded = accountSession.requiresSignIn.value))
            }
        }

        viewModel.openOnBoardingActivityEvent.observe(this) {
            if (!isFinishing && !accountSession.requiresSignIn.value) {
                viewModel.appSettingManager.getAppSetting().generalAppSetting.isNewUser = false
                val intent2 = Intent(this, OnBoardingActivity::class.java)
                intent?.let {
                    intent2.action = Intent.ACTION_VIEW
                    intent2.data = it.data
                }
                // Passed as one nested extra named destinyDeepLink, unlike the flat merge used for
                // MainActivity.
                getIntent().getBundleExtra("destinyDeepLink")?.let { bundle ->
                    intent2.putExtra("destinyDeepLink", bundle)
                }
                startActivityAndFinish(intent2)
            }
        }

        // The first value is the progress measured against maxProgress, and the second is the
        // loading text.
        viewModel.loadingProgress.observe(this) {
            binding.progressBar.progress = it.first
            binding.txtLoading.text = it.second
        }
    }
}
