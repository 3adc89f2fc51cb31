/*
 * Routes a logged-in user who has not yet passed onboarding into the onboarding step screens, and
 * sends everyone else straight back to the splash screen. Setup in onCreate runs in a fixed order:
 * the login and onboarding gate, then window and inset handling, then attaching the steps
 * navigation graph. returnToSplash is the single exit path. It rebuilds a splash intent that
 * carries any payment-return URI and any incoming deep-link bundle, and can add a study
 * destination to that bundle.
 */
package com.talvelio.ui.onBoarding

import com.talvelio.tools.base.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.NavHostFragment
import com.talvelio.R
import com.talvelio.databinding.ActivityOnboardingBinding
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.ui.main.part.PartFragmentArgs
import com.talvelio.ui.main.plans.PaymentReturn
import com.talvelio.ui.splash.SplashActivity
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class OnBoardingActivity : Hilt_OnBoardingActivity<ActivityOnboardingBinding, BaseViewModel>() {

    @Inject lateinit var appSettingManager: AppSettingManager

    override val viewModel: BaseViewModel by viewModels()

    override fun getLayout(): ActivityOnboardingBinding =
        ActivityOnboardingBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Leave when the account is not logged in or onboarding was already passed. returnToSplash
        // returns Unit, so it can be returned directly.
        if (!viewModel.accountManager.isLogin() || appSettingManager.appSetting.isPassedOnBoarding)
            return returnToSplash()

        // With the resize mode and the ime type in the insets below, the keyboard height ends up
        // as bottom padding, so inputs stay visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Draw edge-to-edge and pad the host for the system bars, display cutout and keyboard, so the
        // step content stays clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout() or
                    WindowInsetsCompat.Type.ime(),
            )
            view.updatePadding(
                left = insets.left,
                top = insets.top,
                right = insets.right,
                bottom = insets.bottom,
            )
            // Consuming the insets stops child views from applying them again on top of this
            // padding.
            WindowInsetsCompat.CONSUMED
        }
        // Requests a fresh inset pass so the listener also runs when insets were dispatched before
        // it was set.
        ViewCompat.requestApplyInsets(binding.root)

        // Set the graph only when it hasn't been set yet, so a restored back stack is left intact
        // on recreation.
        (supportFragmentManager.findFragmentById(com.talvelio.R.id.nav_host_fragment_onBoarding) as NavHostFragment)
            .navController
            .takeIf { it.currentDestination == null }
            ?.setGraph(com.talvelio.R.navigation.nav_graph_onboarding_steps)
    }

    /**
     * Hands off to the splash screen, forwarding a payment return and the study [destination], if any.
     */
    internal fun returnToSplash(destination: OnboardingDestination? = null) {
        // When neither the incoming intent nor the destination adds entries, the bundle stays
        // empty and no deep-link extra is attached.
        val intent = Intent(this, SplashActivity::class.java)
        // A payment return keeps its URI so splash can pass it on.
        if (PaymentReturn.fromIntent(this.intent) != null) intent.setAction(Intent.ACTION_VIEW).setData(this.intent.data)
        (this.intent.getBundleExtra("destinyDeepLink")?.let(::Bundle) ?: Bundle())
            .apply {
                // The incoming deep-link bundle is copied through the Bundle copy constructor, so
                // adding the destination does not change this activity's own intent extras.
                if (destination != null) {
                    val partId = destination.partId
                    // A destination without partId adds nothing. A missing focusPartId becomes 0,
                    // so OnboardingDestination(-42, null) is stored as PartFragmentArgs(-42,
                    // focusPartId = 0).
                    if (partId != null) {
                        putBundle(
                            "onboardingStudyDestination",
                            PartFragmentArgs(
                                partId,
                                focusPartId = destination.focusPartId ?: 0L,
                            ).toBundle(),
                        )
                    }
                }
            }
            .takeUnless { it.isEmpty }
            ?.let { intent.putExtra("destinyDeepLink", it) }

        startActivityAndFinish(intent)
    }
}
