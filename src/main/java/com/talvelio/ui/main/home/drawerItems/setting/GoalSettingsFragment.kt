/*
 * Shows the daily goal choices held in the view model's state, lets the user pick one, and
 * reflects loading, load-failure, saving and save-failure states. init wires the toolbar and retry
 * button, and onViewCreated routes back presses to the view model and feeds every state into
 * render. render toggles the screen sections, rebuilds the option rows only when the goal list
 * itself changes, then restyles every row. Navigation back happens only when the view model's exit
 * emits.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.talvelio.R
import com.talvelio.data.source.remote.api.DailyGoal
import com.talvelio.databinding.FragmentGoalSettingsBinding
import com.talvelio.databinding.ItemDailyGoalBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.utils.StringFormatPersian
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class GoalSettingsFragment :
    Hilt_GoalSettingsFragment<FragmentGoalSettingsBinding, GoalSettingsViewModel>(false) {

    override val viewModel: GoalSettingsViewModel by viewModels()

    /**
     * Kept so a save failure shows a single snackbar across repeated renders, and so it can be
     * dismissed once the failure clears.
     */
    private var saveError: Snackbar? = null
    /**
     * Last goal list turned into rows; compared with each new state so unchanged lists are not
     * re-inflated.
     */
    private var goals: List<DailyGoal> = emptyList()
    /**
     * Row bindings in the same order as goals, so index i in render always pairs with goals[i].
     */
    private val rows = mutableListOf<ItemDailyGoalBinding>()

    override fun getLayout() = FragmentGoalSettingsBinding.inflate(layoutInflater)

    override fun init() {
        binding.toolbar.title.setText(R.string.edit_daily_goal)
        binding.toolbar.back.contentDescription = getText(R.string.back)
        binding.toolbar.back.setOnClickListener {
            viewModel.close()
        }
        binding.loadError.retry.setOnClickListener {
            viewModel.reload()
        }
        // Caps playback at 80% of the animation's progress range.
        binding.targetAnimation.setMinAndMaxProgress(0f, 0.8f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press goes through the view model like the toolbar button; the pop itself happens
        // only when exit emits.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.close()
        }
        viewModel.state.observe(viewLifecycleOwner, ::render)
        viewModel.exit.observe(viewLifecycleOwner) {
            findNavController().popBackStack()
        }
    }

    private fun render(state: GoalSettingsState) {
        val showContent = !state.loading && !state.loadFailed
        // Checked before visibility is updated below, so the animation plays only when content
        // goes from hidden to shown, not on every state.
        if (showContent && binding.goalContent.visibility != View.VISIBLE) {
            binding.targetAnimation.playAnimation()
        }
        binding.goalContent.isVisible = showContent
        binding.loadError.root.isVisible = state.loadFailed
        // One spinner covers both the initial load and a save in progress.
        binding.progress.isVisible = state.loading || state.saving
        binding.toolbar.back.isEnabled = !state.saving

        // List equality: a state that only changes selectedSlug keeps the existing rows.
        if (goals != state.goals) {
            goals = state.goals
            binding.goalOptions.removeAllViews()
            rows.clear()
            goals.forEach { goal ->
                val row = ItemDailyGoalBinding.inflate(
                    layoutInflater,
                    binding.goalOptions,
                    true,
                )
                row.goalTitle.setText(goal.title)
                row.goalPoints.text = getString(
                    R.string.goal_points_per_day,
                    StringFormatPersian.format(goal.xp),
                )
                row.row.setOnClickListener { viewModel.selectGoal(goal.slug) }
                rows += row
            }
        }

        val blue = getThemeColor(R.attr.system_color_blue)
        val primary = getThemeColor(R.attr.grey_1)
        val secondary = getThemeColor(R.attr.grey_2)
        // Runs on every state; e.g. with three goals and the third selected, that row hides its
        // divider and gets a blue outline with only its bottom corners rounded.
        rows.forEachIndexed { index, row ->
            val selected = goals[index].slug == state.selectedSlug
            // No divider above the first row, and none above the selected row, which draws its own
            // outline.
            row.divider.isVisible = index > 0 && !selected
            row.row.isSelected = selected
            row.row.isEnabled = !state.saving
            row.row.background = if (selected) selectedBackground(index, blue) else null
            row.goalTitle.setTextColor(if (selected) blue else primary)
            row.goalPoints.setTextColor(if (selected) blue else secondary)
        }

        // The saveError check stops a repeated failed state from stacking snackbars; the action
        // retries the save.
        if (state.saveFailed && saveError == null) {
            saveError = Snackbar.make(
                binding.root,
                R.string.goal_save_failed,
                Snackbar.LENGTH_INDEFINITE,
            ).setAction(R.string.retry) {
                viewModel.save()
            }.also(Snackbar::show)
        } else if (!state.saveFailed) {
            saveError?.dismiss()
            saveError = null
        }
    }

    // Outlined background; only the first row rounds its top corners and only the last its bottom ones.
    private fun selectedBackground(index: Int, color: Int) =
        GradientDrawable().apply {
            val top = if (index == 0) resources.getDimension(R.dimen._10dp) else 0f
            val bottom = if (index == rows.lastIndex) resources.getDimension(R.dimen._10dp) else 0f
            // Radii come as x,y pairs for top-left, top-right, bottom-right, bottom-left; a list
            // with one row rounds all four corners.
            cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
            setColor(Color.TRANSPARENT)
            setStroke(resources.getDimensionPixelSize(R.dimen._1dp), color)
        }

    override fun onDestroyView() {
        saveError?.dismiss()
        saveError = null
        // Clearing goals makes the next render on a new view see a changed list and rebuild rows
        // against the new layout.
        rows.clear()
        goals = emptyList()
        super.onDestroyView()
    }
}
