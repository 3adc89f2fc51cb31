/*
 * Shows the general settings screen and opens dialog destinations for default storage, server,
 * theme and help display. The AppSetting comes from AppSettingViewModel's LiveData and is kept in
 * appSetting. onClick passes the current value of the chosen setting to the dialog. Fragment
 * result listeners write the returned storage, server or help choice into
 * appSetting.generalAppSetting and hand it back to the binding. init wires the clicks, and
 * onViewCreated registers the listeners and the observer, so the observer must have set appSetting
 * before any click or result is handled.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels

import com.talvelio.R
import com.talvelio.databinding.FragmentSettingGeneralSettingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.main.home.drawerItems.setting.AppSettingViewModel
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.ServerState
import com.talvelio.usecase.appSettingManager.ShowHelpState
import dagger.hilt.android.AndroidEntryPoint

/**
 * Implements View.OnClickListener so the four setting rows share one onClick and are told apart by
 * view id.
 */
@AndroidEntryPoint(BaseFragment::class)
class GeneralSettingFragment : Hilt_GeneralSettingFragment<FragmentSettingGeneralSettingBinding, AppSettingViewModel>(false), View.OnClickListener {
    /**
     * Scoped to this fragment through viewModels(), so it lives as long as the fragment and not
     * the activity.
     */
    override val viewModel: AppSettingViewModel by viewModels()

    /**
     * Set only by the LiveData observer; reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appSetting: AppSetting

    override fun getLayout(): FragmentSettingGeneralSettingBinding = FragmentSettingGeneralSettingBinding.inflate(layoutInflater)

    override fun init() {
        binding.toolbar.title.text = requireContext().getText(R.string.pref_screen_general)

        binding.toolbar.back.setOnSingleClickListener {
            navigateUp()
        }

        // Passing this as l sends every row's click to onClick below.
        binding.defaultStorage.setOnSingleClickListener(l = this)
        binding.defaultServer.setOnSingleClickListener(l = this)
        binding.showHelp.setOnSingleClickListener(l = this)
        binding.appTheme.setOnSingleClickListener(l = this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Results are matched by request key, so the dialog must send its result under
        // REQUEST_KEY_SELECT_STORAGE with the value under REQUEST_DATA_SELECT_STORAGE; a missing
        // boolean reads as false.
        setFragmentResultListener(REQUEST_KEY_SELECT_STORAGE) { _, bundle ->
            val storageOption = bundle.getBoolean(REQUEST_DATA_SELECT_STORAGE)
            // Changes the object last received from appSettingLiveData in place; setting the
            // binding variable again makes the layout rebind from the changed fields.
            appSetting.generalAppSetting.apply { defaultStorageIsDevice = storageOption }
            binding.generalSetting = appSetting.generalAppSetting
        }

        setFragmentResultListener(REQUEST_KEY_SELECT_HELP_STATE) { _, bundle ->
            val helpState = bundle.getParcelable<ShowHelpState>(REQUEST_DATA_SELECT_HELP_STATE)!!
            appSetting.generalAppSetting.apply { showHelpState = helpState }
            binding.generalSetting = appSetting.generalAppSetting
        }

        setFragmentResultListener(REQUEST_KEY_SELECT_SERVER_STATE) { _, bundle ->
            val serverState = bundle.getParcelable<ServerState>(REQUEST_DATA_SELECT_SERVER_STATE)!!
            appSetting.generalAppSetting.apply { this.serverState = serverState }
            binding.generalSetting = appSetting.generalAppSetting
        }

        // Tied to viewLifecycleOwner so it stops with the view; each emission replaces appSetting
        // entirely, including any edits the result listeners made to the earlier object.
        viewModel.appSettingLiveData.observe(viewLifecycleOwner) {
            appSetting = it
            binding.generalSetting = it.generalAppSetting
        }
    }

    /**
     * Each branch opens a dialog with the setting's current value as the action argument, e.g. a
     * click on default_storage passes defaultStorageIsDevice.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.default_storage -> {
                safeNavigate(GeneralSettingFragmentDirections.actionGeneralSettingFragmentToSelectStorageDialogFragment(
                    appSetting.generalAppSetting.defaultStorageIsDevice
                ))
            }

            R.id.default_server -> {
                safeNavigate(GeneralSettingFragmentDirections.actionGeneralSettingFragmentToSelectServerDialogFragment(
                    appSetting.generalAppSetting.serverState
                ))
            }

            R.id.app_theme -> {
                safeNavigate(GeneralSettingFragmentDirections.actionGeneralSettingFragmentToSelectThemeDialogFragment(
                    appSetting.generalAppSetting.themeState
                ))
            }

            R.id.show_help -> {
                safeNavigate(GeneralSettingFragmentDirections.actionGeneralSettingFragmentToShowHelpFragment(
                    appSetting.generalAppSetting.showHelpState
                ))

            }
        }
    }

    // Converts a progress position to an XP value
    private fun progressToPercent(progress: Int): Int {
        return when (progress) {
            in 0..10 -> progress + 10            // 10 → 20
            in 11..18 -> (progress - 10) * 5 + 20 // 25 → 60
            in 19..42 -> (progress - 18) * 10 + 60 // 70 → 300
            else -> 0
        }
    }

    // Converts an XP value to a progress position
    private fun xpToProgress(xpGoal: Int): Int {
        return when (xpGoal) {
            in 10..20 -> xpGoal - 10             // 10–20 XP
            in 25..60 -> 10 + ((xpGoal - 20) / 5) // 25–60 XP
            in 70..300 -> 18 + ((xpGoal - 60) / 10) // 70–300 XP
            else -> 0
        }
    }

    /**
     * Each request key is paired with a data key; the sending fragment and these listeners must
     * use the same strings, or the result is never delivered.
     */
    companion object {
        const val REQUEST_KEY_SELECT_STORAGE = "REQUEST_KEY_SELECT_STORAGE"
        const val REQUEST_DATA_SELECT_STORAGE = "REQUEST_DATA_SELECT_STORAGE"

        const val REQUEST_KEY_SELECT_SERVER_STATE = "REQUEST_KEY_SELECT_SERVER_STATE"
        const val REQUEST_DATA_SELECT_SERVER_STATE = "REQUEST_DATA_SELECT_SERVER_STATE"

        const val REQUEST_KEY_SELECT_THEME_STATE = "REQUEST_KEY_SELECT_THEME_STATE"
        const val REQUEST_DATA_SELECT_THEME_STATE = "REQUEST_DATA_SELECT_THEME_STATE"

        const val REQUEST_KEY_SELECT_HELP_STATE = "REQUEST_KEY_SELECT_HELP_STATE"
        const val REQUEST_DATA_SELECT_HELP_STATE = "REQUEST_DATA_SELECT_HELP_STATE"
    }
}
