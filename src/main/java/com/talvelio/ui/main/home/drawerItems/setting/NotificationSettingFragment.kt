/*
 * Shows and edits the user's notification preferences: a reminder switch with push, email and SMS
 * children, plus a conversation switch. On view creation it subscribes to the view model's
 * settings event and requests the settings, then fills the controls from the response or shows a
 * no-connection screen on error. Clicks go through onClick, which sends a partial
 * StudentSettingsUpdate per control. Push is only shown enabled when the OS notification
 * permission is granted; otherwise a click asks for the permission and offers a dialog that opens
 * the app's system settings page.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.talvelio.R
import com.talvelio.data.source.remote.api.StudentSettingsUpdate
import com.talvelio.databinding.FragmentSettingNotificationSettingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.extensionFunctions.setViewMargins
import com.talvelio.tools.utils.requestPermissionLauncher
import com.talvelio.tools.utils.delegate.lazyState
import com.talvelio.tools.utils.notification.fcm.PushRegistration
import com.talvelio.ui.main.home.HomeFragmentDirections
import com.talvelio.usecase.appSettingManager.AppSetting
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class NotificationSettingFragment :
    Hilt_NotificationSettingFragment<FragmentSettingNotificationSettingBinding, AppSettingViewModel>(false),
    View.OnClickListener {
    companion object {
        /**
         * Result key under which the confirmation dialog reports its choice; also passed to the
         * dialog as its resultKey.
         */
        private const val KEY_GRANT_NOTIFICATION_PERMISSION = "KEY_GRANT_NOTIFICATION_PERMISSION"
    }

    override fun getLayout() = FragmentSettingNotificationSettingBinding.inflate(layoutInflater)
    override val viewModel: AppSettingViewModel by viewModels()
    private var appSetting: AppSetting? = null
    /**
     * Permission state read from the notification manager; onResume and the permission callback
     * overwrite it, so it follows changes made outside the app.
     */
    private var isNotificationGranted: Boolean by lazyState {
        viewModel.zappNotificationManager.isNotificationPermissionGranted(requireContext())
    }
    /**
     * Stays null when the permission was already granted in onCreate, so the push click's launch
     * call then does nothing.
     */
    private var notificationPermissionsLauncher: ActivityResultLauncher<String>? = null

    @Inject
    lateinit var pushRegistration: PushRegistration
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered here because activity-result launchers must be registered
        // before the fragment is started. The callback stores the user's answer and re-syncs push
        // registration.
        if (!viewModel.zappNotificationManager.isNotificationPermissionGranted(requireContext())) {
            notificationPermissionsLauncher =
                requestPermissionLauncher {
                    isNotificationGranted = it
                    pushRegistration.sync()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the permission on every resume, since the user may have changed it in the
        // system settings page that openDeviceSetting opens.
        isNotificationGranted =
            viewModel.zappNotificationManager.isNotificationPermissionGranted(requireContext())
        pushRegistration.sync()
    }

    override fun init() {}

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        appSetting = viewModel.appSettingManager.getAppSetting()
        // The loading view is shown until either the settings response or a connection error
        // arrives.
        binding.toolbar.title.text = getText(R.string.title_notification_setting)
        binding.noConnectionLayout.root.visibility = GONE
        binding.fullScreenLoading.root.visibility = VISIBLE
        // Registered before the settings collector so that the programmatic setReminderCheckBox
        // call below also shows or hides the child rows.
        binding.reminderSwitch.setOnCheckedChangeListener { _, isChecked ->
            setReminderChildrenVisibilityStatus(isChecked)
        }

        viewModel
            .getNotificationSettingEvent
            .onSubscription {
                // The request is sent only once the collector is subscribed, so a response emitted
                // right away is not missed.
                viewModel.getNotificationSettingRequest()
            }.onEach { response ->
                binding.rootScreen.visibility = VISIBLE
                binding.noConnectionLayout.root.visibility = GONE
                binding.fullScreenLoading.root.visibility = GONE
                setEmailCheckBox(response.streak.email)
                // Push is shown checked only when the server has it on and the OS permission is
                // granted.
                setPushCheckBox(response.streak.push && isNotificationGranted)
                setSmsCheckBox(response.streak.sms)
                setZappCheckBox(response.conversation.all)
                // The reminder switch is on if any streak channel is on, e.g. push=false,
                // email=true, sms=false gives true.
                setReminderCheckBox(
                    response.streak.push || response.streak.email || response.streak.sms,
                )
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel
            .setNotificationSettingEvent
            .onEach { }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.connectionErrorEvent
            .onEach {
                // A connection error hides both the loading view and the content and shows the
                // retry layout.
                binding.fullScreenLoading.root.visibility = GONE
                binding.noConnectionLayout.root.visibility = VISIBLE
                binding.rootScreen.visibility = GONE
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        setFragmentResultListener("REQUEST_KEY_CONFIRM_DIALOG") { _, result ->
            if (result.containsKey(KEY_GRANT_NOTIFICATION_PERMISSION)) {
                // Only a true result opens the device settings; the other button or cancelling
                // leaves the screen as it is.
                if (result.getBoolean(KEY_GRANT_NOTIFICATION_PERMISSION)) {
                    openDeviceSetting()
                }
            }
        }

        binding.apply {
            toolbar.back.setOnSingleClickListener(this@NotificationSettingFragment)
            reminderSwitch.setOnSingleClickListener(this@NotificationSettingFragment)
            pushCheckBox.setOnSingleClickListener(this@NotificationSettingFragment)
            emailCheckBox.setOnSingleClickListener(this@NotificationSettingFragment)
            smsCheckBox.setOnSingleClickListener(this@NotificationSettingFragment)
            zappSwitch.setOnSingleClickListener(this@NotificationSettingFragment)
            noConnectionLayout.retry.setOnSingleClickListener(this@NotificationSettingFragment)
        }
    }

    private fun openDeviceSetting() {
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The "package" URI targets this app's own details page in system settings.
                data = Uri.fromParts("package", requireContext().packageName, null)
                addCategory(Intent.CATEGORY_DEFAULT)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        startActivity(intent)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> navigateUp()
            // The child boxes are updated first, then all three streak channels are sent with the
            // switch's new value.
            R.id.reminderSwitch -> {
                onReminderCheckBoxClick()
                val status = binding.reminderSwitch.isChecked
                sendNotificationSettingsToServer(
                    StudentSettingsUpdate(
                        streakPush = status,
                        streakEmail = status,
                        streakSms = status,
                    ),
                )
            }
            R.id.pushCheckBox -> {
                // With permission granted, the box's new checked state is sent as the push
                // preference alone.
                if (isNotificationGranted) {
                    sendNotificationSettingsToServer(
                        StudentSettingsUpdate(streakPush = binding.pushCheckBox.isChecked),
                    )
                } else {
                    // Without permission the box is reset to unchecked, the system permission
                    // prompt is requested, and the confirmation dialog is opened.
                    setPushCheckBox(false)
                    lifecycleScope.launchWhenCreated {
                        notificationPermissionsLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }

                    // Also offer to open the app's system settings page
                    findNavController().navigate(
                        HomeFragmentDirections.actionGlobalConfirmationDialogFragment(
                            title = getString(R.string.notification_is_not_granted_title),
                            description = getString(R.string.notification_is_not_granted_desc),
                            rightButtonTitle = getString(R.string.go_to_app_setting),
                            leftButtonTitle = getString(R.string.later),
                            centerButtonTitle = getString(R.string.ok),
                            resultKey = KEY_GRANT_NOTIFICATION_PERMISSION,
                            showIcon = false,
                            showTitle = true,
                            cancelable = true,
                            requestKey = "REQUEST_KEY_CONFIRM_DIALOG",
                            showRightButton = true,
                            showLeftButton = true,
                            showCenterButton = false,
                            rightButtonColor = R.attr.system_color_blue,
                            leftButtonColor = R.attr.grey_2,
                        ),
                    )
                }
            }
            // Email and SMS each send only their own streak field.
            R.id.emailCheckBox -> {
                sendNotificationSettingsToServer(
                    StudentSettingsUpdate(
                        streakEmail = binding.emailCheckBox.isChecked,
                    ),
                )
            }
            R.id.smsCheckBox -> {
                sendNotificationSettingsToServer(
                    StudentSettingsUpdate(
                        streakSms = binding.smsCheckBox.isChecked,
                    ),
                )
            }
            R.id.zappSwitch -> {
                // The conversation switch sets push, email and SMS for conversations to the same
                // value.
                val status = binding.zappSwitch.isChecked
                sendNotificationSettingsToServer(
                    StudentSettingsUpdate(
                        conversationPush = status,
                        conversationEmail = status,
                        conversationSms = status,
                    ),
                )
            }
            R.id.retry -> {
                // Shows loading and re-requests; the content becomes visible again only when a
                // response arrives through the settings collector.
                binding.fullScreenLoading.root.visibility = VISIBLE
                binding.noConnectionLayout.root.visibility = GONE
                viewModel.getNotificationSettingRequest()
            }
        }
    }

    /**
     * Each setter below assigns the checked state and then jumps drawables, so a state set in code
     * appears at once without the toggle animation.
     */
    private fun setReminderCheckBox(value: Boolean) {
        binding.reminderSwitch.isChecked = value
        binding.reminderSwitch.jumpDrawablesToCurrentState()
    }

    private fun setPushCheckBox(value: Boolean) {
        binding.pushCheckBox.isChecked = value
        binding.pushCheckBox.jumpDrawablesToCurrentState()
    }

    private fun setEmailCheckBox(value: Boolean) {
        binding.emailCheckBox.isChecked = value
        binding.emailCheckBox.jumpDrawablesToCurrentState()
    }

    private fun setSmsCheckBox(value: Boolean) {
        binding.smsCheckBox.isChecked = value
        binding.smsCheckBox.jumpDrawablesToCurrentState()
    }

    private fun setZappCheckBox(value: Boolean) {
        binding.zappSwitch.isChecked = value
        binding.zappSwitch.jumpDrawablesToCurrentState()
    }

    /**
     * Shows or hides the three child rows and gives line1 an end margin of the _15dp dimension
     * when visible, 0 when hidden.
     */
    private fun setReminderChildrenVisibilityStatus(isVisible: Boolean) {
        binding.notify.visibility = if (isVisible) VISIBLE else GONE
        binding.email.visibility = if (isVisible) VISIBLE else GONE
        binding.sms.visibility = if (isVisible) VISIBLE else GONE
        binding.line1.setViewMargins(end = if (isVisible) resources.getDimension(R.dimen._15dp).toInt() else 0)
    }

    private fun onReminderCheckBoxClick() {
        // Turning the reminder on checks email and SMS but checks push only if the permission is
        // granted; turning it off clears all three.
        if (binding.reminderSwitch.isChecked) {
            setPushCheckBox(isNotificationGranted)
            setEmailCheckBox(true)
            setSmsCheckBox(true)
        } else {
            setPushCheckBox(false)
            setEmailCheckBox(false)
            setSmsCheckBox(false)
        }
    }

    private fun sendNotificationSettingsToServer(studentSettingsUpdate: StudentSettingsUpdate) {
        // Every control routes through here to the view model's update request.
        viewModel.setNotificationSettingRequest(studentSettingsUpdate)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered in onCreate, if any.
        notificationPermissionsLauncher?.unregister()
    }
}
