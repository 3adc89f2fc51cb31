/*
 * A settings screen for the Leitner review mode, reading and changing one settings object from the
 * view model's settings manager. Switches and fragment results write into that object, and
 * updateUi rebinds it so the data-bound views redraw. Clicks either navigate to picker dialogs or
 * font screens, or open outside activities for text-to-speech. The picker dialogs hand their
 * choice back through fragment results keyed by the companion constants, and listeners registered
 * in onViewCreated apply them.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingLeitnerSettingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.main.home.drawerItems.setting.AppSettingViewModel
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.DefaultDefinition
import com.talvelio.usecase.appSettingManager.DefaultPronunciation
import com.talvelio.usecase.appSettingManager.EnglishLessonFont
import com.talvelio.usecase.appSettingManager.FarsiLessonFont
import com.talvelio.usecase.appSettingManager.LeitnerEnglishFontSize
import com.talvelio.usecase.appSettingManager.LeitnerPersianFontSize
import dagger.hilt.android.AndroidEntryPoint

/**
 * Clicks from the rows wired in init are routed through the View.OnClickListener implementation
 * below.
 */
@AndroidEntryPoint(BaseFragment::class)
class LeitnerSettingFragment : Hilt_LeitnerSettingFragment<FragmentSettingLeitnerSettingBinding, AppSettingViewModel>(false),
    View.OnClickListener {

    /**
     * Fetched once, on first use, and then reused, so every switch change and dialog result below
     * mutates this same instance.
     */
    private val appSetting: AppSetting by lazy { viewModel.appSettingManager.getAppSetting() }

    override val viewModel: AppSettingViewModel by viewModels()

    override fun getLayout(): FragmentSettingLeitnerSettingBinding =
        FragmentSettingLeitnerSettingBinding.inflate(layoutInflater)


    /**
     * Every row uses the single-click wrapper, and the fragment itself is the listener, so adding
     * a row also needs a matching id branch in onClick.
     */
    override fun init() {
        binding.toolbar.back.setOnSingleClickListener {
            navigateUp()
        }
        binding.apply {
            leitnerDefaultPronunciation.setOnSingleClickListener(this@LeitnerSettingFragment)
            leitnerDefaultDefinition.setOnSingleClickListener(this@LeitnerSettingFragment)
            ttsSystemSettings.setOnSingleClickListener(this@LeitnerSettingFragment)
            screenTtsEngines.setOnSingleClickListener(this@LeitnerSettingFragment)
            farsiFontSizeItem.setOnSingleClickListener(this@LeitnerSettingFragment)
            englishFontSizeItem.setOnSingleClickListener(this@LeitnerSettingFragment)
        }
        // The new checked state is written straight into the settings object, with no separate
        // save step here.
        binding.autoPronunciation.setOnCheckedChangeListener { _, b ->
            appSetting.leitnerSetting.pronunciationAutoPlay = b
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title.text = context?.getText(R.string.title_leitner_setting)
        // Each listener stays tied to the fragment's lifecycle, and registering again under the
        // same key replaces the earlier one. The result bundle must carry a value under its data
        // key, because the !! throws otherwise.
        setFragmentResultListener(REQUEST_KEY_SELECT_LEITNER_DEFAULT_DEFINITION) { _, bundle ->
            val data = bundle.getParcelable<DefaultDefinition>(
                REQUEST_DATA_SELECT_LEITNER_DEFAULT_DEFINITION
            )
            appSetting.leitnerSetting.defaultDefinition = data!!
            updateUi()
        }
        setFragmentResultListener(REQUEST_KEY_SELECT_LEITNER_DEFAULT_PRONUNCIATION) { _, bundle ->
            val data = bundle.getParcelable<DefaultPronunciation>(
                REQUEST_DATA_SELECT_LEITNER_DEFAULT_PRONUNCIATION
            )
            appSetting.leitnerSetting.defaultPronunciation = data!!
            updateUi()
        }
        // This result is stored into defaultPronunciation, the same field the pronunciation picker
        // writes.
        setFragmentResultListener(REQUEST_KEY_SELECT_SENTENCE_READER_ACCENT) { _, bundle ->
            val data = bundle.getParcelable<DefaultPronunciation>(
                REQUEST_DATA_SELECT_LEITNER_SENTENCE_READ1ER_ACCENT
            )
            appSetting.leitnerSetting.defaultPronunciation = data!!
            updateUi()
        }

        // Sets the saved state before the user can touch the switch. jumpDrawablesToCurrentState
        // skips the toggle animation, so the screen opens already showing that state.
        binding.autoPronunciation.isChecked = appSetting.leitnerSetting.pronunciationAutoPlay
        binding.autoPronunciation.jumpDrawablesToCurrentState()
        updateUi()
        // The when is used as an expression with no else branch, so it must list every size level.
        // A new level will not compile until a label is added here and in the Persian block.
        val englishFont: String = when (viewModel.appSettingManager.getAppSetting().leitnerSetting.englishFontSize) {
            LeitnerEnglishFontSize.LEVEL1 -> {
                getString(R.string.pref_player_text_size_very_little)
            }

            LeitnerEnglishFontSize.LEVEL2 -> {
                getString(R.string.pref_player_text_size_little)
            }

            LeitnerEnglishFontSize.LEVEL3 -> {
                getString(R.string.pref_player_text_size_medium)
            }

            LeitnerEnglishFontSize.LEVEL4 -> {
                getString(R.string.pref_player_text_size_big)
            }

            LeitnerEnglishFontSize.LEVEL5 -> {
                getString(R.string.pref_player_text_size_little_big)
            }

            LeitnerEnglishFontSize.LEVEL6 -> {
                getString(R.string.pref_player_text_size_very_big)
            }

            LeitnerEnglishFontSize.LEVEL7 -> {
                getString(R.string.pref_player_text_size_extra_big)
            }
        }

        // Same level-to-label mapping as the English block, repeated for the Persian size setting.
        val persianFont: String = when (viewModel.appSettingManager.getAppSetting().leitnerSetting.persianFontSize) {
            LeitnerPersianFontSize.LEVEL1 -> {
                getString(R.string.pref_player_text_size_very_little)
            }

            LeitnerPersianFontSize.LEVEL2 -> {
                getString(R.string.pref_player_text_size_little)
            }

            LeitnerPersianFontSize.LEVEL3 -> {
                getString(R.string.pref_player_text_size_medium)
            }

            LeitnerPersianFontSize.LEVEL4 -> {
                getString(R.string.pref_player_text_size_big)
            }

            LeitnerPersianFontSize.LEVEL5 -> {
                getString(R.string.pref_player_text_size_little_big)
            }

            LeitnerPersianFontSize.LEVEL6 -> {
                getString(R.string.pref_player_text_size_very_big)
            }

            LeitnerPersianFontSize.LEVEL7 -> {
                getString(R.string.pref_player_text_size_extra_big)
            }
        }
        // Any value other than HELVETICA shows the Calibri label.
        val englishFontFamilyText = if (viewModel.appSettingManager.getAppSetting().leitnerSetting.englishFont == EnglishLessonFont.HELVETICA)
            getString(R.string.helvetica)
        else
            getString(R.string.calibri)
        // Any value other than IRAN_SANS shows the Nazanin label.
        val persianFontFamilyText = if (viewModel.appSettingManager.getAppSetting().leitnerSetting.persianFont == FarsiLessonFont.IRAN_SANS)
            getString(R.string.iran_sans_text)
        else
            getString(R.string.nazanin)

        // The labels are built only here in onViewCreated, and updateUi does not rebuild them. The
        // Persian text reads size first and the English text reads family first, for example a
        // medium Persian size shows the medium label, then " | ", then the family name.
        binding.farsiFontText.text = "$persianFont | $persianFontFamilyText"
        binding.englishFontText.text = "$englishFontFamilyText | $englishFont"
    }

    /**
     * Assigning the binding variable, even to the same object, makes data binding re-run its
     * expressions, so fields changed in place appear on screen.
     */
    private fun updateUi() {
        binding.leitnerSetting = appSetting.leitnerSetting
    }

    /**
     * Views are told apart by id, and ids that match no branch are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Both font rows open their font setting screen with the argument true.
            R.id.farsiFontSizeItem -> safeNavigate(
                LeitnerSettingFragmentDirections.actionLeitnerSettingFragmentToChangeFontSettingFragment(
                    true
                )
            )

            R.id.englishFontSizeItem -> safeNavigate(
                LeitnerSettingFragmentDirections.actionLeitnerSettingFragmentToChangeEnglishFontSettingFragment(
                    true
                )
            )

            // The current value goes along as the navigation argument, and the chosen value comes
            // back through the pronunciation result listener.
            R.id.leitner_default_pronunciation -> {
                safeNavigate(
                    LeitnerSettingFragmentDirections.actionLeitnerSettingFragmentToSelectLeitnerDefaultPronunciationDialogFragment(
                        appSetting.leitnerSetting.defaultPronunciation
                    )
                )
            }

            // Works like the pronunciation row, with its reply arriving under the definition
            // request key.
            R.id.leitner_default_definition -> {
                safeNavigate(
                    LeitnerSettingFragmentDirections.actionLeitnerSettingFragmentToLeitnerDefaultDefinitionDialogFragment(
                        appSetting.leitnerSetting.defaultDefinition
                    )
                )
            }

            // The market: URI needs a store app to handle it. If startActivity throws, the same
            // details page is opened as an https link in whatever app handles web URLs.
            R.id.screen_tts_engines -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts"))
                    startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"))
                    startActivity(intent)
                }
            }

            // An implicit intent that uses the system text-to-speech settings action string.
            // NEW_TASK launches that screen in its own task.
            R.id.tts_system_settings -> {
                val intent = Intent()
                intent.action = "com.android.settings.TTS_SETTINGS"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    /**
     * Request keys name the fragment-result channel, and data keys name the bundle entry inside
     * each result. Both sides must use the same strings.
     */
    companion object {
        const val REQUEST_KEY_SELECT_LEITNER_DEFAULT_PRONUNCIATION =
            "REQUEST_KEY_SELECT_LEITNER_DEFAULT_PRONUNCIATION"
        const val REQUEST_DATA_SELECT_LEITNER_DEFAULT_PRONUNCIATION =
            "REQUEST_DATA_SELECT_LEITNER_DEFAULT_PRONUNCIATION"
        const val REQUEST_KEY_SELECT_LEITNER_DEFAULT_DEFINITION =
            "REQUEST_KEY_SELECT_LEITNER_DEFAULT_DEFINITION"
        const val REQUEST_DATA_SELECT_LEITNER_DEFAULT_DEFINITION =
            "REQUEST_DATA_SELECT_LEITNER_DEFAULT_DEFINITION"
        const val REQUEST_KEY_SELECT_SENTENCE_READER_ACCENT =
            "REQUEST_KEY_SELECT_SENTENCE_READER_ACCENT"
        const val REQUEST_DATA_SELECT_LEITNER_SENTENCE_READ1ER_ACCENT =
            "REQUEST_DATA_SELECT_LEITNER_SENTENCE_READ1ER_ACCENT"
    }
}
