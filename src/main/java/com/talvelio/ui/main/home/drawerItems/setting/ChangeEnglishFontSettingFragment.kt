/*
 * Lets the user choose an English font and a text size, in one of two modes picked by the
 * isLeitnerSetting navigation argument. In Leitner mode, changes are written to leitnerSetting and
 * restyle a plain TextView preview directly. Otherwise, changes are written to the player settings
 * object captured in onViewCreated, and each change calls setPreviewText, which rebuilds a Compose
 * preview. setPreviewText reads size and font back from the setting manager rather than from that
 * captured object. In both modes the seek bar and font buttons are given their stored state before
 * listeners are attached, so setup itself writes nothing.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.annotation.SuppressLint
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
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingChangeEnglishFontBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.EnglishFontSize
import com.talvelio.usecase.appSettingManager.EnglishLessonFont
import com.talvelio.usecase.appSettingManager.LeitnerEnglishFontSize
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class ChangeEnglishFontSettingFragment : Hilt_ChangeEnglishFontSettingFragment<FragmentSettingChangeEnglishFontBinding, AppSettingViewModel>(false), View.OnClickListener {

    /**
     * Parsed lazily from the fragment arguments on first use, which is inside
     * initLeitnerVisibility; requireArguments throws if the fragment was created without
     * arguments.
     */
    private val args : ChangeEnglishFontSettingFragmentArgs by lazy { ChangeEnglishFontSettingFragmentArgs.fromBundle(requireArguments()) }
    override val viewModel: AppSettingViewModel by viewModels()

    override fun getLayout(): FragmentSettingChangeEnglishFontBinding {
        return FragmentSettingChangeEnglishFontBinding.inflate(layoutInflater)
    }


    override fun init() {}

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched once here and handed on; in the player branch every listener writes to this same
        // reference.
        val playerAppSetting = viewModel.appSettingManager.appSetting.playerAppSetting
        binding.toolbar.title.text = getString(R.string.en_font_size_title)

        // click
        binding.toolbar.back.setOnSingleClickListener(this)

        // Runs after super.onViewCreated so that binding is already inflated when the views are
        // configured.
        initLeitnerVisibility(playerAppSetting)
    }

    private fun initLeitnerVisibility(playerAppSetting: AppSetting.PlayerAppSetting) {
        // Leitner mode shows the classic leitnerLayout and hides the Compose preview; the other
        // branch leaves visibility as the layout declares it.
        if (args.isLeitnerSetting){
            binding.leitnerLayout.visibility = View.VISIBLE
            binding.textComposeView.visibility = View.GONE

            binding.text1.text = getString(R.string.leitner_setting_fake_text1)
            binding.text2.text = getString(R.string.leitner_setting_fake_text2)

            // The enum's state value is used directly as a size in sp units.
            binding.text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewModel.appSettingManager.appSetting.leitnerSetting.englishFontSize.state)

            // Progress is the stored level's ordinal, while onProgressChanged maps back through
            // the explicit when below, so a position survives a round trip only while the enum
            // declares LEVEL1 to LEVEL7 in that order. Setting progress before attaching the
            // listener keeps this initial value from triggering a write.
            binding.fontSeekBar.progress = viewModel.appSettingManager.appSetting.leitnerSetting.englishFontSize.ordinal
            binding.fontSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                @SuppressLint("ResourceType")
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // For example, progress 4 gives LEVEL5; any value outside 0 to 6 falls back to
                    // LEVEL3.
                    val fontSizeType = when (progress) {
                        0 -> LeitnerEnglishFontSize.LEVEL1
                        1 -> LeitnerEnglishFontSize.LEVEL2
                        2 -> LeitnerEnglishFontSize.LEVEL3
                        3 -> LeitnerEnglishFontSize.LEVEL4
                        4 -> LeitnerEnglishFontSize.LEVEL5
                        5 -> LeitnerEnglishFontSize.LEVEL6
                        6 -> LeitnerEnglishFontSize.LEVEL7
                        else -> LeitnerEnglishFontSize.LEVEL3
                    }
                    // fromUser is ignored, so programmatic progress changes made after this point
                    // are saved as well.
                    viewModel.appSettingManager.appSetting.leitnerSetting.englishFontSize = fontSizeType
                    binding.text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeType.state)
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })


            // font
            if (viewModel.appSettingManager.appSetting.leitnerSetting.englishFont == EnglishLessonFont.HELVETICA) {
                binding.text2.typeface = ResourcesCompat.getFont(requireContext(), R.font.helvetica_neue_medium)
                binding.firstFont.isChecked = true
                // jumpDrawablesToCurrentState skips the check animation, so the restored choice
                // appears immediately rather than animating in.
                binding.firstFont.jumpDrawablesToCurrentState()
            }
            else {
                binding.text2.typeface = ResourcesCompat.getFont(requireContext(), R.font.calibri)
                binding.secondFont.isChecked = true
                binding.secondFont.jumpDrawablesToCurrentState()
            }

            // Acts only when this button becomes checked; a callback with checked false does
            // nothing, leaving the setting to whichever button was checked.
            binding.firstFont.setOnCheckedChangeListener{ _, checked ->
                if (checked) {
                    viewModel.appSettingManager.appSetting.leitnerSetting.englishFont = EnglishLessonFont.HELVETICA
                    binding.text2.typeface = ResourcesCompat.getFont(requireContext(), R.font.helvetica_neue_medium)
                }
            }
            binding.secondFont.setOnCheckedChangeListener{ _, checked ->
                if (checked){
                    viewModel.appSettingManager.appSetting.leitnerSetting.englishFont = EnglishLessonFont.CALIBRI
                    binding.text2.typeface = ResourcesCompat.getFont(requireContext(), R.font.calibri)
                }
            }

        }
        else {

            // Player mode restores the stored size from its ordinal, which must line up with the 0
            // to 6 mapping in onProgressChanged below.
            binding.fontSeekBar.progress = playerAppSetting.englishFontSize.ordinal

            //set checkbox view state
            if (playerAppSetting.playerFontMain == EnglishLessonFont.HELVETICA) {
                binding.firstFont.isChecked = true
                binding.firstFont.jumpDrawablesToCurrentState()
            }
            else {
                binding.secondFont.isChecked = true
                binding.secondFont.jumpDrawablesToCurrentState()
            }
            // Each handler saves the choice and then rebuilds the preview, which reads the font
            // back from the setting manager.
            binding.firstFont.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    playerAppSetting.playerFontMain = EnglishLessonFont.HELVETICA
                    setPreviewText()
                }
            }
            binding.secondFont.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    playerAppSetting.playerFontMain = EnglishLessonFont.CALIBRI
                    setPreviewText()
                }
            }
            // listener
            binding.fontSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // For example, progress 2 gives MEDIUM; any value outside 0 to 6 falls back to
                    // MEDIUM.
                    val fontSizeType = when (progress) {
                        0 -> EnglishFontSize.VERY_LITTLE
                        1 -> EnglishFontSize.LITTLE
                        2 -> EnglishFontSize.MEDIUM
                        3 -> EnglishFontSize.LITTLE_BIG
                        4 -> EnglishFontSize.BIG
                        5 -> EnglishFontSize.VERY_BIG
                        6 -> EnglishFontSize.EXTRA_BIG
                        else -> EnglishFontSize.MEDIUM
                    }
                    playerAppSetting.englishFontSize = fontSizeType
                    // Rebuilds the Compose preview so it shows the size just saved.
                    setPreviewText()
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            // set the text
            setPreviewText()
        }
    }
    /**
     * Receives clicks from the toolbar back button registered through setOnSingleClickListener;
     * the back id is the only one handled.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> { navigateUp() }
        }
    }


    /**
     * Each call replaces the whole content of textComposeView. The size comes from
     * englishFontSize.state in sp, and the font is Helvetica when playerFontMain is HELVETICA and
     * Calibri for any other value. Both values are read from the setting manager at composition
     * time. The sample text fills the view and is aligned to the end.
     */
    fun setPreviewText() {
        binding.textComposeView.setContent {
            AppTheme {
                val state = viewModel.appSettingManager.appSetting.playerAppSetting.englishFontSize.state
                val fontFamily : FontFamily = if (viewModel.appSettingManager.appSetting.playerAppSetting.playerFontMain == EnglishLessonFont.HELVETICA){
                    FontFamily(Font(R.font.helvetica_neue_medium))
                } else {
                    FontFamily(Font(R.font.calibri))
                }
                Text(modifier = Modifier.fillMaxSize(), text = getString(R.string.font_testing_en), fontSize = state.sp, fontFamily = fontFamily, color = AppTheme.colors.grey1, textAlign = TextAlign.End)
            }
        }
    }

}
