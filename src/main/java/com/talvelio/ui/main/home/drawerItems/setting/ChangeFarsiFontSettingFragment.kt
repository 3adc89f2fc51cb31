/*
 * Lets the user pick a Farsi font and text size in one of two modes, chosen by the
 * isLeitnerSetting navigation argument. In Leitner mode, the seek bar and the two radio buttons
 * write straight into appSetting.leitnerSetting and restyle the plain TextView preview at once.
 * Otherwise the TextViews are hidden, changes go to appSetting.playerAppSetting, and
 * setPreviewText rebuilds a Compose preview from those stored values. In both modes the seek bar
 * position and the enum ordinal stand for each other, and the back button leaves the screen
 * through onClick.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingChangeFarsiFontBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.FarsiLessonFont
import com.talvelio.usecase.appSettingManager.LeitnerPersianFontSize
import com.talvelio.usecase.appSettingManager.PersianFontSize
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class ChangeFarsiFontSettingFragment :
    Hilt_ChangeFarsiFontSettingFragment<FragmentSettingChangeFarsiFontBinding, AppSettingViewModel>(false),
    View.OnClickListener {

    /**
     * Scoped to this fragment, and every read and write goes through its
     * appSettingManager.appSetting, so changes here mutate that setting object directly with no
     * separate save step.
     */
    override val viewModel: AppSettingViewModel by viewModels()

    override fun getLayout(): FragmentSettingChangeFarsiFontBinding {
        return FragmentSettingChangeFarsiFontBinding.inflate(layoutInflater)
    }

    /**
     * Lazy, so requireArguments runs only on first use in onViewCreated; it throws if the fragment
     * was created without arguments.
     */
    private val isLeitnerSetting: Boolean by lazy {
        ChangeFarsiFontSettingFragmentArgs.fromBundle(
            requireArguments()
        ).isLeitnerSetting
    }

    /**
     * Left empty; all setup happens in onViewCreated, where binding and arguments are ready.
     */
    override fun init() {
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.text = getString(R.string.font_and_size)
        // This fragment is the click listener, and onClick treats the back id as the only action.
        binding.toolbar.back.setOnSingleClickListener(this)

        // Leitner settings preview in plain TextViews; player settings use the Compose preview
        if (isLeitnerSetting) {
            binding.leitnerLayout.isVisible = true
            binding.textComposeView.isGone = true
            binding.text1.text = getString(R.string.leitner_setting_fake_text1)
            binding.text2.text = getString(R.string.leitner_setting_fake_text2)
            // The starting size is the stored level's state value, applied in sp.
            binding.text1.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                viewModel.appSettingManager.appSetting.leitnerSetting.persianFontSize.state
            )
            // The ordinal doubles as the seek bar position, so the enum's declaration order must
            // match the 0 to 6 mapping in the listener below. Setting progress before the listener
            // exists keeps this initial value from being written back.
            binding.fontSeekBar.progress =
                viewModel.appSettingManager.appSetting.leitnerSetting.persianFontSize.ordinal
            binding.fontSeekBar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // For example, progress 4 gives LEVEL5; any value outside 0 to 6 falls back to
                    // LEVEL3.
                    val fontSize: LeitnerPersianFontSize = when (progress) {
                        0 -> LeitnerPersianFontSize.LEVEL1
                        1 -> LeitnerPersianFontSize.LEVEL2
                        2 -> LeitnerPersianFontSize.LEVEL3
                        3 -> LeitnerPersianFontSize.LEVEL4
                        4 -> LeitnerPersianFontSize.LEVEL5
                        5 -> LeitnerPersianFontSize.LEVEL6
                        6 -> LeitnerPersianFontSize.LEVEL7
                        else -> LeitnerPersianFontSize.LEVEL3
                    }
                    viewModel.appSettingManager.appSetting.leitnerSetting.persianFontSize =
                        fontSize
                    binding.text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.state)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
            // Any stored font other than NAZANIN is shown as IRAN_SANS. The buttons are checked
            // before their listeners are set, so the initial check writes nothing, and
            // jumpDrawablesToCurrentState skips the check animation.
            if (viewModel.appSettingManager.appSetting.leitnerSetting.persianFont == FarsiLessonFont.NAZANIN) {
                binding.text1.typeface = ResourcesCompat.getFont(requireContext(), R.font.nazanin)
                binding.secondFont.isChecked = true
                binding.secondFont.jumpDrawablesToCurrentState()
            } else {
                binding.text1.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.iransans_fa_number_medium)
                binding.firstFont.isChecked = true
                binding.firstFont.jumpDrawablesToCurrentState()
            }

            // Only the checked event acts. The matching unchecked event from the other button is
            // ignored, so each switch writes the setting once.
            binding.firstFont.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    viewModel.appSettingManager.appSetting.leitnerSetting.persianFont =
                        FarsiLessonFont.IRAN_SANS
                    binding.text1.typeface = ResourcesCompat.getFont(
                        requireContext(),
                        R.font.iransans_fa_number_medium
                    )
                }
            }

            binding.secondFont.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    viewModel.appSettingManager.appSetting.leitnerSetting.persianFont =
                        FarsiLessonFont.NAZANIN
                    binding.text1.typeface = ResourcesCompat.getFont(
                        requireContext(),
                        R.font.nazanin
                    )
                }
            }

            // Stops here so the player-mode setup below does not replace these listeners or hide
            // the Leitner layout.
            return
        }
        binding.leitnerLayout.isGone = true
        binding.textComposeView.isVisible = true

        // Set before the listener is registered, so restoring the saved level does not trigger a
        // write.
        binding.fontSeekBar.progress =
            viewModel.appSettingManager.appSetting.playerAppSetting.persianFontSize.ordinal
        setPreviewText()
        // The test here is against IRAN_SANS, so any other stored value selects the second font.
        // This is the opposite default from the Leitner branch.
        if (viewModel.appSettingManager.appSetting.playerAppSetting.playerFontTranslation == FarsiLessonFont.IRAN_SANS) {
            binding.firstFont.isChecked = true
            binding.firstFont.jumpDrawablesToCurrentState()
        } else {
            binding.secondFont.isChecked = true
            binding.secondFont.jumpDrawablesToCurrentState()
        }
        binding.fontSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // For example, progress 3 gives LITTLE_BIG; any value outside 0 to 6 falls back to
                // MEDIUM.
                val fontSize: PersianFontSize = when (progress) {
                    0 -> PersianFontSize.VERY_LITTLE
                    1 -> PersianFontSize.LITTLE
                    2 -> PersianFontSize.MEDIUM
                    3 -> PersianFontSize.LITTLE_BIG
                    4 -> PersianFontSize.BIG
                    5 -> PersianFontSize.VERY_BIG
                    6 -> PersianFontSize.EXTRA_BIG
                    else -> PersianFontSize.MEDIUM
                }
                viewModel.appSettingManager.appSetting.playerAppSetting.persianFontSize =
                    fontSize
                // The preview reads the setting back, so the setting must be written before this
                // call.
                setPreviewText()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.firstFont.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.appSettingManager.appSetting.playerAppSetting.playerFontTranslation =
                    FarsiLessonFont.IRAN_SANS
                setPreviewText()
            }
        }

        binding.secondFont.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.appSettingManager.appSetting.playerAppSetting.playerFontTranslation =
                    FarsiLessonFont.NAZANIN
                setPreviewText()
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> navigateUp()
        }
    }

    /**
     * Each call replaces the ComposeView's content. Size and font are read from playerAppSetting
     * at call time and are not observed, so every change above must call this again to refresh the
     * preview.
     */
    private fun setPreviewText() {
        binding.textComposeView.setContent {
            AppTheme {
                Text(
                    modifier = Modifier.fillMaxSize(),
                    text = getString(R.string.font_testing),
                    color = AppTheme.colors.grey1,
                    fontSize = viewModel.appSettingManager.appSetting.playerAppSetting.persianFontSize.state.sp,
                    fontFamily = if (viewModel.appSettingManager.appSetting.playerAppSetting.playerFontTranslation == FarsiLessonFont.IRAN_SANS) FontFamily(
                        Font(R.font.iransans_fa_number_medium)
                    ) else FontFamily(
                        Font(R.font.nazanin)
                    ),
                    textAlign = TextAlign.Start,

                    )
            }
        }
    }

}
