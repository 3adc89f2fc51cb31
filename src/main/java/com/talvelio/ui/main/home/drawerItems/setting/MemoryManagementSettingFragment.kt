/*
 * Shows the memory management settings screen. It inflates its view binding, sets the toolbar
 * title to a fixed text, and goes back to the previous destination when the toolbar back button is
 * tapped.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingMemoryManagmentBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class MemoryManagementSettingFragment :
    Hilt_MemoryManagementSettingFragment<FragmentSettingMemoryManagmentBinding, AppSettingViewModel>(false), View.OnClickListener {

    override val viewModel: AppSettingViewModel by viewModels()
    override fun getLayout(): FragmentSettingMemoryManagmentBinding =
        FragmentSettingMemoryManagmentBinding.inflate(layoutInflater)


    override fun init() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title.text = "مدیریت حافظه"

        // The back button sends its taps to this fragment's onClick, so its id must be matched
        // there.
        binding.toolbar.back.setOnSingleClickListener(this)

    }

    override fun onClick(p0: View) {
        when (p0.id) {
            // Only the back id is handled, so a tap from any other view does nothing.
            R.id.back -> {
                navigateUp()
            }
        }
    }


}
