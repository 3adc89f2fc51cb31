/*
 * Lets the user choose the player's line spacing with a seek bar and shows a live Compose preview
 * of Farsi and English sample text at that spacing. When the view is created, the bar position is
 * taken from the stored setting's ordinal and the preview is drawn once. Each later progress
 * change maps the position to a PlayerLineSpace, redraws the preview with that option's state
 * factor and assigns the option back into the shared AppSetting. The preview also reads the
 * current main and translation font choices from the same settings object.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingLineSpaceBinding
import com.talvelio.tools.base.BaseFragmentVM
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.EnglishLessonFont
import com.talvelio.usecase.appSettingManager.FarsiLessonFont
import com.talvelio.usecase.appSettingManager.PlayerLineSpace
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragmentVM::class)
class LineSpaceSettingFragment :
    Hilt_LineSpaceSettingFragment<FragmentSettingLineSpaceBinding, AppSettingViewModel>(false),
    View.OnClickListener {

    override val viewModel: AppSettingViewModel by viewModels()

    /**
     * Resolved on first access, which happens in onViewCreated, when the view model can already be
     * obtained.
     */
    private val appSetting: AppSetting by lazy { viewModel.appSettingManager.appSetting }

    override fun getLayout(): FragmentSettingLineSpaceBinding {
        return FragmentSettingLineSpaceBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.title.setText(getString(R.string.line_space))
            // The fragment itself handles the click, and onClick routes it by view id.
            toolbar.back.setOnSingleClickListener(this@LineSpaceSettingFragment)

            // The bar is seeded before its listener is attached, so this initial value is not
            // written back or mapped a second time.
            fontSeekBar.progress = appSetting.playerAppSetting.playerLineSpace.ordinal
            setLineSpacingPreview(appSetting.playerAppSetting.playerLineSpace.state)

            fontSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Any progress other than 0, 2 or 3 falls back to MEDIUM, so 1 and any
                    // unexpected value both give MEDIUM.
                    val option = when (progress) {
                        0 -> PlayerLineSpace.LITTLE
                        2 -> PlayerLineSpace.BIG
                        3 -> PlayerLineSpace.VERY_BIG
                        else -> PlayerLineSpace.MEDIUM
                    }

                    // fromUser is ignored, so programmatic progress changes also redraw the
                    // preview and overwrite the stored setting.
                    setLineSpacingPreview(option.state)
                    appSetting.playerAppSetting.playerLineSpace = option
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}

            })

        }
    }

    override fun init() {}

    /**
     * Only the back id is handled, and clicks on any other view are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> navigateUp()
        }
    }

    /**
     * Each call replaces the whole compose content, so the fonts are re-read from the settings on
     * every redraw.
     */
    private fun setLineSpacingPreview(lineSpace: Float) {

        with(binding) {
            composeView.setContent {

                AppTheme {
                    // Helvetica is used only when the main font equals HELVETICA, and Calibri is
                    // used for every other value.
                    val mainFontFamily =
                        if (viewModel.appSettingManager.appSetting.playerAppSetting.playerFontMain == EnglishLessonFont.HELVETICA) {
                            FontFamily(
                                Font(R.font.helvetica_neue_medium)
                            )
                        } else {
                            FontFamily(
                                Font(R.font.calibri)
                            )
                        }

                    // The IranSans font is used only for IRAN_SANS, and Nazanin is used for every
                    // other value.
                    val translationFontFamily =
                        if (viewModel.appSettingManager.appSetting.playerAppSetting.playerFontTranslation == FarsiLessonFont.IRAN_SANS) {
                            FontFamily(
                                Font(R.font.iransans_fa_number_medium)
                            )
                        } else {
                            FontFamily(
                                Font(R.font.nazanin)
                            )
                        }

                    // The selected spacing factor scales the line height of the preview text
                    val farsiStyle = AppTheme.typography.normalTextStyle.copy(
                        fontFamily = translationFontFamily,
                        lineHeight = (15 * lineSpace).sp
                    )
                    // English uses a 16 sp base against Farsi's 15 sp, so a factor of 1.5 gives 24
                    // sp here and 22.5 sp for Farsi.
                    val englishStyle = AppTheme.typography.normalTextStyle.copy(
                        fontFamily = mainFontFamily,
                        lineHeight = (16 * lineSpace).sp
                    )

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(text = getString(R.string.font_testing), style = farsiStyle)
                        // The larger gap keeps the two samples apart, so each line height can be
                        // seen on its own.
                        Spacer(modifier = Modifier.height(56.dp))
                        Text(text = getString(R.string.font_testing_en), style = englishStyle)
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                }
            }
        }
    }

}
