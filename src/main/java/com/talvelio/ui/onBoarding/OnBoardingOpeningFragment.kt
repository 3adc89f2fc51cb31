/*
 * Shows the first onboarding screen with two buttons: one opens a dialog asking whether to skip
 * onboarding, the other moves to the onboarding flow with stage "start". The dialog answers
 * through a fragment result under "REQUEST_KEY_CONFIRM_DIALOG". When that result holds true under
 * KEY_SKIP_ON_BOARDING, the fragment marks onboarding as passed in the app settings, then starts
 * MainActivity and finishes.
 */
package com.talvelio.ui.onBoarding

import com.talvelio.tools.base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.talvelio.data.source.remote.requests.OnBoardingRequest
import com.talvelio.databinding.FragmentOnboardingOpeningBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class OnBoardingOpeningFragment :
    Hilt_OnBoardingOpeningFragment<FragmentOnboardingOpeningBinding, OnBoardingViewModel>(false) {

    override val viewModel: OnBoardingViewModel by viewModels()
    override fun getLayout(): FragmentOnboardingOpeningBinding =
        FragmentOnboardingOpeningBinding.inflate(layoutInflater)

    override fun init(){
        with(binding) {
            skipExam.setOnSingleClickListener {
                safeNavigate(
                    OnBoardingOpeningFragmentDirections.actionOnBoardingOpeningFragmentToSkipOnboardingDialogFragment()
                )
            }

            // The onboarding screen gets an OnBoardingRequest built from blank strings and empty
            // lists, so it starts with no answers filled in.
            startExam.setOnSingleClickListener {
                safeNavigate(
                    OnBoardingOpeningFragmentDirections.actionOnBoardingOpeningFragmentToOnBoardingFragment(
                        "start",
                        OnBoardingRequest("", ArrayList(), ArrayList(), "")
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The check uses == true, so a missing key, false, or a non-Boolean value leaves the user
        // on this screen.
        setFragmentResultListener("REQUEST_KEY_CONFIRM_DIALOG") { _, args: Bundle ->
            if (args.containsKey(KEY_SKIP_ON_BOARDING) && args.get(KEY_SKIP_ON_BOARDING) == true) {
                startActivityAndFinishOnBoarding(MainActivity::class.java)
            }
        }
    }

    private fun startActivityAndFinishOnBoarding(cls: Class<*>) {
        // The passed flag is written before this screen is left, so leaving depends on the setting
        // already being set.
        viewModel.appSettingManager.appSetting.isPassedOnBoarding = true
        startActivityAndFinish(cls)
    }

    companion object {
        /**
         * The dialog must put its answer under this exact string for the result listener above to
         * act on it.
         */
        const val KEY_SKIP_ON_BOARDING = "SkipConfirmationDialogFragment"
    }
}
