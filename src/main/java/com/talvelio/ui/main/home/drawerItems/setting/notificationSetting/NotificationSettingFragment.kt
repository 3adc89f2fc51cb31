/*
 * Shows and edits the streak-notification settings held in the view model's app setting. Each
 * emission of `appSettingLiveData` sets the two switches, stores the setting object in
 * `appSetting` and calls `updateUi`. Clicks go through `onClick`, which flips flags on that same
 * object, or opens a time picker, and then calls `updateUi` again. The checked-change listeners
 * only restyle the cards. `appSetting` must have been set by the first emission before any click
 * or `updateUi` runs; otherwise the lateinit access throws.
 */
package com.talvelio.ui.main.home.drawerItems.setting.notificationSetting

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.talvelio.App
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingNotificationSettingBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.di.appSettingManager.AppSetting
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.home.drawerItems.setting.AppSettingViewModel
import java.util.Calendar

class NotificationSettingFragment
    : BaseFragment<FragmentSettingNotificationSettingBinding, AppSettingViewModel>(AppSettingViewModel::class),
    View.OnClickListener {

    // Holds the setting object from the latest emission; the toggles and the time picker change
    // its fields in place rather than a copy.
    private lateinit var appSetting: AppSetting

    // Keeps the usage-time LiveData observed in auto-time mode, so the next `updateUi` can detach
    // it before it may observe a new one.
    private var usualTimeLiveData: LiveData<*>? = null

    override fun getLayout(): Int = R.layout.fragment_setting_notification_setting

    override fun init() {
        binding?.toolbar?.title?.text = requireContext().getText(R.string.title_notification_setting)

        binding?.toolbar?.back?.setOnSingleClickListener {
            navigateUp()
        }

        // All three views share `onClick`, which picks the action by view id.
        binding?.streakNotification?.setOnSingleClickListener(this)
        binding?.streakNotificationAutoTime?.setOnSingleClickListener(this)
        binding?.streakNotificationTimeTitle?.setOnSingleClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every emission while the view lifecycle is active; `jumpDrawablesToCurrentState`
        // makes the switch show its state without the thumb animation.
        viewModel.appSettingLiveData.observe(viewLifecycleOwner) {
            binding?.streakNotification?.isChecked = it.notificationSetting.showStreakNotification
            binding?.streakNotification?.jumpDrawablesToCurrentState()

            binding?.streakNotificationAutoTime?.isChecked = it.notificationSetting.streakNotificationAutoTime
            binding?.streakNotificationAutoTime?.jumpDrawablesToCurrentState()

            appSetting = it
            updateUi()
        }

        // Auto time on flattens the time card to elevation 1 and greys its text with grey_3; off
        // restores elevation 4 and grey_1. The background color is the same in both branches.
        binding?.streakNotificationAutoTime?.setOnCheckedChangeListener { _, b ->
            if (b) {
                binding?.streakNotificationTimeTitle?.setCardBackgroundColor(Utils.getThemeColor(requireContext(), R.attr.white_flexible))
                binding?.streakNotificationTimeTitle?.cardElevation = 1f
                binding?.textView191?.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_3))
            } else {
                binding?.streakNotificationTimeTitle?.setCardBackgroundColor(Utils.getThemeColor(requireContext(), R.attr.white_flexible))
                binding?.streakNotificationTimeTitle?.cardElevation = 4f
                binding?.textView191?.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
            }
        }

        // The master switch also enables or disables the auto-time switch, so auto time can only
        // be changed while streak notifications are on.
        binding?.streakNotification?.setOnCheckedChangeListener { _, b ->
            if (b) {
                binding?.autoTimeCardView?.setCardBackgroundColor(Utils.getThemeColor(requireContext(), R.attr.white_flexible))
                binding?.autoTimeCardView?.cardElevation = 4f

                binding?.textView19?.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))

                binding?.streakNotificationAutoTime?.isEnabled = true

                binding?.streakNotificationTimeTitle?.setCardBackgroundColor(Utils.getThemeColor(requireContext(), R.attr.white_flexible))
                binding?.streakNotificationTimeTitle?.cardElevation = 4f
                binding?.textView191?.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
            } else {
                binding?.autoTimeCardView?.setCardBackgroundColor(Utils.getThemeColor(requireContext(), R.attr.white_flexible))
                binding?.autoTimeCardView?.cardElevation = 1f

                binding?.textView19?.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_3))

                binding?.streakNotificationAutoTime?.isEnabled = false

                binding?.streakNotificationTimeTitle?.setCardBackgroundColor(Utils.getThemeColor(requireContext(), R.attr.white_flexible))
                binding?.streakNotificationTimeTitle?.cardElevation = 1f
                binding?.textView191?.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_3))
            }
        }
    }

    // Ids not listed here are ignored.
    override fun onClick(p0: View) {
        when (p0.id) {
            R.id.streak_notification -> {
                toggleStreakNotification()
            }
            R.id.streak_notification_auto_time -> {
                toggleStreakNotificationAutoTime()
            }
            R.id.streak_notification_time_title -> {
                setupTimePicker()
            }
        }
    }

    // Flips the general `showNotification` flag, as opposed to the streak flag, and re-binds the
    // views.
    private fun toggleShowNotification() {
        appSetting.notificationSetting.showNotification = !appSetting.notificationSetting.showNotification
        updateUi()
    }

    // The picker opens at the current clock time in 24-hour mode. The callback stores the time
    // unpadded, so 09:05 becomes "9:5".
    private fun setupTimePicker() {
        val c = Calendar.getInstance()

        // Time Picker Dialog
        val tpd = TimePickerDialog(
            requireContext(),
            { _, sHour, sMinute ->
                appSetting.notificationSetting.streakNotificationTime = "$sHour:$sMinute"
                // Stores -1 as the last streak-day reminder before `checkScheduleStreakTime`
                // re-evaluates the schedule with the new time.
                App.setLastStreakDayReminder(-1L)
                viewModel.repository.checkScheduleStreakTime()
                updateUi()
            },
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            true
        )

        // The buttons are colored in the show listener because `getButton` only returns them once
        // the dialog has been shown.
        tpd.setOnShowListener {
            tpd.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Utils.getThemeColor(requireContext(), R.attr.white_flexible))
            tpd.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Utils.getThemeColor(requireContext(), R.attr.white_flexible))
        }

        tpd.show()
    }

    // Changes only the in-memory setting object; `updateUi` then re-binds the views from it.
    private fun toggleStreakNotification() {
        appSetting.notificationSetting.showStreakNotification = !appSetting.notificationSetting.showStreakNotification
        updateUi()
    }

    private fun toggleStreakNotificationAutoTime() {
        appSetting.notificationSetting.streakNotificationAutoTime = !appSetting.notificationSetting.streakNotificationAutoTime
        updateUi()
    }

    // The master flag first sets whether every streak-dependent view is enabled or clickable.
    // While it is on, auto time then locks the time row. For example, show=true with auto=true
    // leaves the time title unclickable and `desiredTime` disabled. With show=false, every view is
    // disabled whatever auto is.
    private fun updateUi() {
        binding?.notificationSetting = appSetting.notificationSetting

        binding?.textView11114?.isEnabled = appSetting.notificationSetting.showStreakNotification

        binding?.streakNotificationAutoTime?.isClickable = appSetting.notificationSetting.showStreakNotification

        binding?.streakNotificationTimeTitle?.isClickable = appSetting.notificationSetting.showStreakNotification

        binding?.textView191?.isEnabled = appSetting.notificationSetting.showStreakNotification

        binding?.desiredTime?.isEnabled = appSetting.notificationSetting.showStreakNotification

        if (appSetting.notificationSetting.showStreakNotification) {
            binding?.streakNotificationTimeTitle?.isClickable = !appSetting.notificationSetting.streakNotificationAutoTime

            binding?.textView191?.isEnabled = !appSetting.notificationSetting.streakNotificationAutoTime

            binding?.desiredTime?.isEnabled = !appSetting.notificationSetting.streakNotificationAutoTime
        }

        // Without this, each call in auto-time mode would add another observer, and each one would
        // overwrite the stored time.
        usualTimeLiveData?.removeObservers(viewLifecycleOwner)
        usualTimeLiveData = null

        if (!appSetting.notificationSetting.streakNotificationAutoTime) {
            // Manual mode shows the stored time string, formatted by `StringFormatPersian`.
            binding?.desiredTime?.text = StringFormatPersian.format(appSetting.notificationSetting.streakNotificationTime)
        } else {
            // Automatic time: take the user's usual app usage time as the reminder time
            val usualTime = viewModel.getUsualTimeOfUsingAppFormatted(daysCount = 1)
            usualTimeLiveData = usualTime
            // Each computed usage time replaces `streakNotificationTime` and resets the last
            // reminder to -1. The text is formatted with the current RTL mode.
            usualTime.observe(viewLifecycleOwner) {
                appSetting.notificationSetting.streakNotificationTime = it
                App.setLastStreakDayReminder(-1L)

                binding?.desiredTime?.text = StringFormatPersian.format(it, isRtlMode())
            }
        }
    }
}
