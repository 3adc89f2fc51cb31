/*
 * Shows the user's streak summary and, when notification permission is missing and was last asked
 * long enough ago, offers a reminder before navigating on. init marks the streak as shown, wires
 * the buttons, prefetches the offer data and requests statistics, and onViewCreated turns those
 * statistics into a streak model and renders it. The reminder moves one way through READY,
 * WAITING_FOR_ANDROID and FINISHED, and that state is saved across recreation. finishReminder
 * records the ask date, syncs push registration and navigates if the fragment is resumed, or else
 * leaves navigation to onResume.
 */
package com.talvelio.ui.main.streak

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.talvelio.R
import com.talvelio.data.repository.OnboardingRepository
import com.talvelio.databinding.UserStreakFragmentBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.notification.fcm.PushRegistration
import com.talvelio.ui.main.plans.StreakOfferViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Shows the user's streak and offers a notification reminder, then moves on to the
 * deferred name screen if one is pending, otherwise to the offer screen.
 */
@AndroidEntryPoint(BaseFragment::class)
class UserStreakFragment : Hilt_UserStreakFragment<UserStreakFragmentBinding, UserStreakViewModel>(false) {

    override val viewModel by viewModels<UserStreakViewModel>()

    /** Activity-scoped; its offer data is prefetched in init(). */
    private val streakOfferViewModel by activityViewModels<StreakOfferViewModel>()

    @Inject
    lateinit var onboardingRepository: OnboardingRepository

    @Inject
    lateinit var pushRegistration: PushRegistration

    /**
     * Gates both buttons and decides whether returning to the screen should navigate, so it must
     * outlive recreation while a system dialog or settings screen is in front.
     */
    private var reminderState = ReminderState.READY
    private var settingsDialog: AlertDialog? = null

    override fun getLayout(): UserStreakFragmentBinding =
        UserStreakFragmentBinding.inflate(layoutInflater)


    /**
     * The grant result is ignored: granting and denying both end the reminder and lead to the same
     * navigation.
     */
    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        finishReminder()
    }

    private val openSettings = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        finishReminder()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the state written by onSaveInstanceState, so a fragment recreated while waiting
        // still treats the returning result as the end of the reminder.
        reminderState = savedInstanceState?.getString(REMINDER_STATE)
            ?.let(ReminderState::valueOf)
            ?: ReminderState.READY
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(REMINDER_STATE, reminderState.name)
    }

    override fun init() {
        val currentSetting = viewModel.appSettingManager.appSetting
        // Writes to the shared app setting: today's date becomes the shown date and the
        // need-to-show flag is cleared.
        currentSetting.userStreakShowedDate = DateUtilImpl.getTodayIsoDate()
        currentSetting.userStreakNeedToShow = false
        ViewCompat.setAccessibilityHeading(binding.primaryText, true)
        ViewCompat.setAccessibilityHeading(binding.reminderTitle, true)
        binding.continueButton.setOnSingleClickListener {
            // Ignores taps while waiting for Android or after finishing, so a second request or
            // navigation cannot start.
            if (reminderState != ReminderState.READY) return@setOnSingleClickListener
            // A visible card means the button reads as the enable action, so the tap requests
            // permission instead of moving on.
            if (binding.reminderCard.isVisible) requestReminder() else advance()
        }
        binding.skipReminder.setOnSingleClickListener { finishReminder() }
        renderReminder()
        streakOfferViewModel.prefetch()
        viewModel.loadStatisticsData() // Request streak data
    }

    override fun onResume() {
        super.onResume()
        // finishReminder skips navigation when it runs below RESUMED, so a finished reminder
        // navigates here. Otherwise the view is re-rendered, because the permission may have
        // changed while away.
        if (reminderState == ReminderState.FINISHED) advance() else renderReminder()
    }

    override fun onDestroyView() {
        // Dismisses the settings dialog with the view so it does not outlive it.
        settingsDialog?.dismiss()
        settingsDialog = null
        super.onDestroyView()
    }

    private fun renderReminder() {
        val askedAt = viewModel.appSettingManager.appSetting.notificationSetting.lastAskPermission
        // The card stays while waiting for Android and otherwise needs a missing permission and a
        // last ask on or before today minus DAYS_BETWEEN_PROMPTS. With 10, a last ask exactly 10
        // days ago equals the bound and shows the card, but one 9 days ago is later and hides it.
        val shouldOffer = reminderState == ReminderState.WAITING_FOR_ANDROID ||
            (needsPermission() && askedAt <= DateUtilImpl.getForwardTodayIsoDate(-DAYS_BETWEEN_PROMPTS))
        binding.reminderCard.isVisible = shouldOffer
        binding.skipReminder.isVisible = shouldOffer
        binding.continueButton.setText(
            if (shouldOffer) R.string.notification_consent_enable else R.string.text_continue,
        )
        // Both buttons are disabled in every state except READY.
        binding.continueButton.isEnabled = reminderState == ReminderState.READY
        binding.skipReminder.isEnabled = reminderState == ReminderState.READY
    }

    /**
     * Below API 33 (TIRAMISU) notifications need no runtime permission, so this returns false and
     * the card never shows there.
     */
    private fun needsPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED

    private fun requestReminder() {
        if (!needsPermission()) return finishReminder()
        // When a rationale is due, the user has already declined once, so a dialog offers the
        // app's notification settings instead of the system prompt. Skipping or cancelling the
        // dialog finishes the reminder.
        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            settingsDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.notification_consent_settings_title)
                .setMessage(R.string.notification_consent_settings_body)
                .setPositiveButton(R.string.notification_consent_open_settings) { _, _ -> openNotificationSettings() }
                .setNegativeButton(R.string.notification_consent_skip) { _, _ -> finishReminder() }
                .setOnCancelListener { finishReminder() }
                .show()
            return
        }
        // The state is set before launching so the re-render disables the buttons and the wait
        // survives recreation.
        reminderState = ReminderState.WAITING_FOR_ANDROID
        renderReminder()
        requestPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun openNotificationSettings() {
        reminderState = ReminderState.WAITING_FOR_ANDROID
        renderReminder()
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        // If no activity handles the settings intent, the reminder finishes at once instead of
        // staying stuck in the waiting state.
        try { openSettings.launch(intent) } catch (_: ActivityNotFoundException) { finishReminder() }
    }

    private fun finishReminder() {
        // Several paths can call this (permission result, settings result, dialog buttons, cancel,
        // skip), so the guard makes later calls do nothing.
        if (reminderState == ReminderState.FINISHED) return
        reminderState = ReminderState.FINISHED
        // Recording the date restarts the gap between prompts whether the user granted, denied or
        // skipped.
        viewModel.appSettingManager.appSetting.notificationSetting.lastAskPermission = DateUtilImpl.getTodayIsoDate()
        pushRegistration.sync()
        // Navigating is left to onResume when the fragment is not resumed, which is the case while
        // returning from the system dialog or settings.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) advance()
    }

    private fun advance() {
        val navController = findNavController()
        // Returns early when the current destination is no longer this fragment, so calls from
        // onResume and finishReminder cannot navigate twice.
        if (navController.currentDestination?.id != R.id.userStreakFragment) return
        val uid = viewModel.accountManager.getAccount()?.uid
        // The check is keyed by the account uid, which is null when there is no account.
        if (onboardingRepository.hasDeferredName(uid)) {
            navController.navigate(
                UserStreakFragmentDirections.actionUserStreakFragmentToStreakNameFragment(),
            )
        } else {
            navController.navigate(R.id.action_streak_to_offer)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Observe streak data from the UserStreakViewModel
        viewModel.statisticsData.observe(viewLifecycleOwner) {
            // Process the data to create a StreakModel
            // Ensure context is available if using resources in ViewModel
            if (context != null) {
                // Only the number of congratulation strings is passed. The context check avoids
                // reading resources after the fragment is detached.
                viewModel.getStreakModel(
                    it.streak, it.longestStreak, it.dailyXpModels,
                    resources.getStringArray(R.array.congratulation_text_array).size
                )
            }
        }

        // Observe the processed streak model for UI updates
        viewModel.streakModelEvent.observe(viewLifecycleOwner) { streakModel ->
            // Update the UI with the streak details
            binding.totalStreakCount.text = StringFormatPersian.format(streakModel.currentStreak)
            binding.weekly.setData(streakModel.dailyXpModels)
            binding.primaryText.text = streakModel.primaryMessage.getStringMessage(requireContext())
            val secondary = streakModel.secondaryMessage.getStringMessage(requireContext())
            binding.secondaryText.text = secondary
            // A blank secondary message hides the text view instead of leaving an empty gap.
            binding.secondaryText.isVisible = secondary.isNotBlank()

        }
    }

    private enum class ReminderState { READY, WAITING_FOR_ANDROID, FINISHED }

    private companion object {
        /**
         * The Bundle key under which the reminder state's enum name is saved and restored.
         */
        const val REMINDER_STATE = "reminder_state"
        const val DAYS_BETWEEN_PROMPTS = 10 // minimum days between permission prompts
    }
}
