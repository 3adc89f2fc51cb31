/*
 * Lets the user choose a daily XP goal, either one of four presets (10, 20, 30, 45) or a custom
 * value typed into a text field, and writes the choice into the app setting held by
 * AppSettingViewModel before passing it to updateXpGoalInStatistics. Preset taps go through
 * onClick to selectItem, which stores the goal and then redraws. Typed values are applied by a
 * delayed TextWatcher that accepts only 10 to 300. highlightView and unhighlightView keep the
 * display in step: highlightView marks one item and calls unhighlightView for the other four, and
 * any value that is not a preset is drawn on the custom item. Setting or clearing the custom
 * field's text re-enters the TextWatcher, so the display code and the goal-writing code feed each
 * other.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingEditGoalBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class EditGoalSettingFragment :
    Hilt_EditGoalSettingFragment<FragmentSettingEditGoalBinding, AppSettingViewModel>(false), View.OnClickListener {

    /**
     * Scoped to this fragment; the getter on the next line hands this same instance to the base
     * class.
     */
    private val appSettingViewModel: AppSettingViewModel by viewModels()

    override val viewModel: AppSettingViewModel get() = appSettingViewModel

    override fun getLayout(): FragmentSettingEditGoalBinding {
        return FragmentSettingEditGoalBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.text = getString(R.string.edit_daily_goal)
        binding.slowItem.setOnSingleClickListener(this)
        binding.container.setOnSingleClickListener(this)
        binding.otherItem.setOnSingleClickListener(this)
        binding.normalItem.setOnSingleClickListener(this)
        binding.nestedView.setOnSingleClickListener(this)
        binding.seriousItem.setOnSingleClickListener(this)
        binding.toolbar.root.setOnSingleClickListener(this)
        binding.toolbar.back.setOnSingleClickListener(this)
        binding.hardWorkItem.setOnSingleClickListener(this)
        binding.otherValueEditText.setOnSingleClickListener(this)

        // Draws the stored goal on startup. A stored 60, for instance, is not a preset, so it
        // lands on the custom item and its text is set to "60". That runs the TextWatcher, which
        // writes 60 back and calls updateXpGoalInStatistics(60) 500 ms later.
        highlightView(viewModel.appSettingManager.appSetting.generalAppSetting.xpGoal)

        binding.otherValueEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Apply the custom goal after a short delay, once typing has settled
                Handler(Looper.getMainLooper()).postDelayed({
                    // The delayed callback may run after the fragment's view is gone, so it stops
                    // here before touching binding.
                    if (this@EditGoalSettingFragment.view == null) return@postDelayed
                    // The editable is the field's live buffer, so this reads the text as it is
                    // when the callback runs, not as it was when the callback was posted. Each
                    // change posts its own callback and none is removed, so typing "150" quickly
                    // yields three callbacks that all see "150".
                    editable.let {
                        // Blank text is ignored with no error, such as after the focus listener or
                        // unhighlightView clears the field.
                        if (it.isNotBlank()) {
                            // Non-digits are dropped first, so "1a5" becomes "15" and is accepted.
                            // "abc" becomes an empty string, which toIntOrNull turns into null.
                            val filteredString = it.replace(Regex("[^0-9]"), "")
                            val value = filteredString.toIntOrNull()
                            // Null covers empty and too-long digit strings. Together with the
                            // range check, this means inputs such as "5" or "400" show the error
                            // message and leave the goal unchanged.
                            if (value != null && value in 10..300) {
                                viewModel.appSettingManager.appSetting.generalAppSetting.xpGoal =
                                    value
                                // The setting is written first and then passed on, the same order
                                // selectItem uses.
                                viewModel.updateXpGoalInStatistics(value)
                            } else binding.otherValueEditText.error =
                                getString(R.string.daily_study_limit)
                        }
                    }
                }, 500)
            }
        })

        // Focusing the custom field marks it selected and clears its text. The clear runs the
        // TextWatcher with blank text, so the stored goal stays unchanged until the user types.
        binding.otherValueEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.otherItem.setBackgroundResource(R.drawable.shape_bottom_selected)
                binding.otherTitle.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.otherDesc.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.otherValueEditText.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.otherValueEditText.text.clear()
                // Resets the four presets directly rather than through highlightView, which would
                // close the keyboard and drop this very focus.
                unhighlightView(20)
                unhighlightView(30)
                unhighlightView(45)
                unhighlightView(10)
            }
        }
    }

    override fun init() {}

    /**
     * Ids not listed here, such as nestedView and otherValueEditText, pass through with no action.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.slowItem -> selectItem(10)
            R.id.normalItem -> selectItem(20)
            R.id.seriousItem -> selectItem(30)
            R.id.hardWorkItem -> selectItem(45)
            // With an empty field, the stored goal is redrawn. With text present, 60 is passed
            // only as a non-preset value that reaches the custom branch, and isDynamic false
            // leaves the typed text as it is.
            R.id.otherItem -> if (binding.otherValueEditText.length() == 0) highlightView(
                viewModel.appSettingManager.appSetting.generalAppSetting.xpGoal
            ) else highlightView(60, false)

            // Tapping outside dismisses the keyboard. If the field was emptied by focusing it and
            // nothing was typed, the stored goal's item is highlighted again, restoring the
            // earlier selection.
            R.id.container, R.id.toolbar -> {
                Utils.closeKeyboard(binding.otherValueEditText, requireContext())
                binding.otherValueEditText.clearFocus()
                if (binding.otherValueEditText.length() == 0) highlightView(
                    viewModel.appSettingManager.appSetting.generalAppSetting.xpGoal
                )
            }

            R.id.back -> navigateUp()
        }
    }

    /**
     * Stores a preset goal at once, without the delay and range check the custom field goes
     * through.
     */
    private fun selectItem(xp: Int) {
        viewModel.appSettingManager.appSetting.generalAppSetting.xpGoal = xp
        viewModel.updateXpGoalInStatistics(xp)
        // isDynamic has no effect here, since only the custom branch reads it.
        highlightView(xp, false)
    }

    // Any value other than the preset goals is shown in the custom ("other") item
    private fun highlightView(xp: Int, isDynamic: Boolean = true) {
        // Every redraw dismisses the keyboard and takes focus off the custom field, so choosing a
        // preset leaves no field in edit mode.
        Utils.closeKeyboard(binding.otherValueEditText, requireContext())
        binding.otherValueEditText.clearFocus()
        when (xp) {
            10 -> {
                binding.slowItem.setBackgroundResource(R.drawable.shape_top_selected)
                binding.slowTitle.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.slowDesc.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                unhighlightView(20)
                unhighlightView(30)
                unhighlightView(45)
                // 60 is not a preset, so this reaches unhighlightView's else branch, which resets
                // the custom item and clears its text.
                unhighlightView(60)
            }

            20 -> {
                binding.normalItem.setBackgroundResource(R.drawable.shape_middle_selected)
                binding.normalTitle.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.normalDesc.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                unhighlightView(10)
                unhighlightView(30)
                unhighlightView(45)
                unhighlightView(60)
            }

            30 -> {
                binding.seriousItem.setBackgroundResource(R.drawable.shape_middle_selected)
                binding.seriousTitle.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.seriousDesc.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                unhighlightView(10)
                unhighlightView(20)
                unhighlightView(45)
                unhighlightView(60)
            }

            45 -> {
                binding.hardWorkItem.setBackgroundResource(R.drawable.shape_middle_selected)
                binding.hardTitle.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.hardDesc.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                unhighlightView(20)
                unhighlightView(30)
                unhighlightView(10)
                unhighlightView(60)
            }

            else -> {
                binding.otherItem.setBackgroundResource(R.drawable.shape_bottom_selected)
                binding.otherTitle.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.otherDesc.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                binding.otherValueEditText.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.system_color_blue
                    )
                )
                // With isDynamic true the value is copied into the field, so a stored 75 shows
                // "75". The TextWatcher then runs on it and writes 75 back, since it lies within
                // 10 to 300.
                if (isDynamic) binding.otherValueEditText.setText(xp.toString())
                unhighlightView(20)
                unhighlightView(30)
                unhighlightView(45)
                unhighlightView(10)
            }
        }
    }

    /**
     * Takes the same keys as highlightView. Any non-preset value resets the custom item, and
     * clearing its text re-enters the TextWatcher with blank text, which changes nothing.
     */
    private fun unhighlightView(xp: Int) {
        when (xp) {
            10 -> {
                binding.slowItem.setBackgroundResource(R.drawable.shape_top_default)
                binding.slowTitle.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
                binding.slowDesc.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_2))
            }

            20 -> {
                binding.normalItem.setBackgroundResource(R.drawable.shape_middle_default)
                binding.normalTitle.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.grey_1
                    )
                )
                binding.normalDesc.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_2))
            }

            30 -> {
                binding.seriousItem.setBackgroundResource(R.drawable.shape_middle_default)
                binding.seriousTitle.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.grey_1
                    )
                )
                binding.seriousDesc.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.grey_2
                    )
                )
            }

            45 -> {
                binding.hardWorkItem.setBackgroundResource(R.drawable.shape_middle_default)
                binding.hardTitle.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
                binding.hardDesc.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_2))
            }

            else -> {
                // Reached for the custom item, for which the callers here pass 60.
                binding.otherItem.setBackgroundResource(R.drawable.shape_bottom_default)
                binding.otherTitle.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
                binding.otherDesc.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_2))
                binding.otherValueEditText.setTextColor(
                    Utils.getThemeColor(
                        requireContext(),
                        R.attr.grey_2
                    )
                )
                binding.otherValueEditText.text.clear()
            }
        }
    }
}
