/*
 * Shows the design settings screen: it sets the toolbar title, sends clicks on the back button and
 * the theme row through one onClick, and labels the theme row with the current theme. The theme is
 * chosen in a dialog reached through safeNavigate, which is given the current ThemeState. This
 * fragment only reads appSetting and never writes to it.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels

import com.talvelio.R
import com.talvelio.databinding.FragmentSettingDesignBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.ThemeState

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class DesignSettingFragment :
    Hilt_DesignSettingFragment<FragmentSettingDesignBinding, AppSettingViewModel>(false),
    View.OnClickListener {
    override val viewModel by viewModels<AppSettingViewModel>()

    /**
     * Lazy, so the viewModel is not touched until first use, after the fragment is attached. The
     * reference is cached on first access, and later reads go through that same object.
     */
    private val appSetting: AppSetting by lazy {
        viewModel.appSettingManager.appSetting
    }

    override fun getLayout(): FragmentSettingDesignBinding = FragmentSettingDesignBinding.inflate(layoutInflater)

    override fun init() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            toolbar.title.text = getString(R.string.design)

            // Both listeners target this fragment, so onClick tells the two views apart by their
            // id.
            toolbar.back.setOnSingleClickListener(this@DesignSettingFragment)
            theme.setOnSingleClickListener(this@DesignSettingFragment)

            showThemeTitle()

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                navigateUp()
            }

            R.id.theme -> {
                safeNavigate(
                    DesignSettingFragmentDirections
                        .actionDesignSettingFragmentToThemeDialogFragment(appSetting.generalAppSetting.themeState)
                )
            }

        }
    }

    private fun showThemeTitle() {
        binding.apply {
            // The when expression covers all four ThemeState values, so adding a state breaks
            // compilation here until that state gets a label. AUTO shows the follow-device text
            // rather than a fixed theme name.
            themeTitle.text = when (appSetting.generalAppSetting.themeState) {
                ThemeState.LIGHT -> {
                    getString(R.string.pref_app_theme_light)
                }
                ThemeState.DARK -> {
                    getString(R.string.pref_app_theme_dark)
                }
                ThemeState.STRAW -> {
                    getString(R.string.pref_app_theme_straw)
                }
                ThemeState.AUTO -> {
                    getString(R.string.by_device_theme)
                }
            }
        }
    }

}
