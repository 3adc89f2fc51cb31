/*
 * Shows the lesson player settings screen, reading the current values from the AppSetting object
 * held by the view model's settings manager and turning each enum or flag into a label. Rows that
 * need a choice navigate to a dialog or sub-screen, passing the current value. The fragment-result
 * listeners then write the returned value back into that same AppSetting and refresh the matching
 * label. The auto-scroll and auto-play switches are flipped in place on click. The listeners and
 * switch setup in onViewCreated read appSetting, so init() must have assigned it first.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingPlayerSettingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.home.drawerItems.setting.AppSettingViewModel
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.EnglishFontSize
import com.talvelio.usecase.appSettingManager.EnglishLessonFont
import com.talvelio.usecase.appSettingManager.FarsiLessonFont
import com.talvelio.usecase.appSettingManager.PersianFontSize
import com.talvelio.usecase.appSettingManager.PlayerLineSpace
import com.talvelio.usecase.appSettingManager.PlayerPreferred
import com.talvelio.usecase.appSettingManager.ScrollMode
import com.talvelio.usecase.appSettingManager.TranslateVisualMode
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_PlayerSettingFragment superclass. Implementing View.OnClickListener lets
 * one onClick handle every settings row, dispatching on the clicked view's id.
 */
@AndroidEntryPoint(BaseFragment::class)
class PlayerSettingFragment :
    Hilt_PlayerSettingFragment<FragmentSettingPlayerSettingBinding, AppSettingViewModel>(false),
    View.OnClickListener {

    /**
     * The shared settings object every label and listener reads and writes. It is assigned in
     * init(), and the code makes no copy, so changes land directly on the manager's AppSetting.
     */
    private lateinit var appSetting: AppSetting
    /**
     * viewModels() scopes this AppSettingViewModel to this fragment.
     */
    override val viewModel: AppSettingViewModel by viewModels()

    /**
     * Result keys that child dialogs use to report a choice back, each paired with a bundle key
     * for its value. REQUEST_KEY_IGNORE_FORMAT has no data key because its listener only re-reads
     * appSetting.
     */
    companion object {
        const val REQUEST_KEY_SELECT_STORAGE = "REQUEST_KEY_SELECT_STORAGE"
        const val REQUEST_DATA_SELECT_STORAGE = "REQUEST_DATA_SELECT_STORAGE"

        const val REQUEST_KEY_IGNORE_FORMAT = "REQUEST_KEY_IGNORE_FORMAT"

        const val REQUEST_KEY_PLAYER_SPEED_SELECT = "REQUEST_KEY_PLAYER_SPEED_SELECT"
        const val REQUEST_DATA_PLAYER_SPEED_SELECT = "REQUEST_DATA_PLAYER_SPEED_SELECT"

        const val REQUEST_KEY_TRANSLATE_MODE_SELECT = "REQUEST_KEY_TRANSLATE_MODE_SELECT"
        const val REQUEST_DATA_TRANSLATE_MODE_SELECT = "REQUEST_DATA_TRANSLATE_MODE_SELECT"

        const val REQUEST_KEY_PLAYER_PREFERRED = "REQUEST_KEY_PLAYER_PREFERRED"
        const val REQUEST_DATA_PLAYER_PREFERRED = "REQUEST_DATA_PLAYER_PREFERRED"
    }

    override fun getLayout(): FragmentSettingPlayerSettingBinding {
        return FragmentSettingPlayerSettingBinding.inflate(layoutInflater)
    }

    /**
     * Wires click handling for every row and renders all labels from the stored settings.
     */
    override fun init() {
        with(binding) {
            toolbar.title.text = requireContext().getText(R.string.lesson_player)
            // The back arrow uses a lambda instead of this fragment, so onClick never sees it.
            toolbar.back.setOnSingleClickListener { navigateUp() }
            farsiFontSizeItem.setOnSingleClickListener(this@PlayerSettingFragment)
            englishFontSizeItem.setOnSingleClickListener(this@PlayerSettingFragment)
            lineSpaceItem.setOnSingleClickListener(this@PlayerSettingFragment)
            playPriorityItem.setOnSingleClickListener(this@PlayerSettingFragment)
            defaultPlaySpeedItem.setOnSingleClickListener(this@PlayerSettingFragment)
            autoScroll.setOnSingleClickListener(this@PlayerSettingFragment)
            autoPlay.setOnSingleClickListener(this@PlayerSettingFragment)
            memoryItem.setOnSingleClickListener(this@PlayerSettingFragment)
            ignoreFormatItem.setOnSingleClickListener(this@PlayerSettingFragment)
            defaultPlayTranslate.setOnSingleClickListener(this@PlayerSettingFragment)

            // Must run before any set*State helper or label code below, all of which read
            // appSetting.
            appSetting = viewModel.appSettingManager.appSetting

            // The same size-to-string table is used for the English and the Persian size, so both
            // rows show matching wording for the same enum level.
            val lessonSizeStr =
                when (appSetting.playerAppSetting.englishFontSize) {
                    EnglishFontSize.VERY_LITTLE -> getString(R.string.pref_player_text_size_very_little)
                    EnglishFontSize.LITTLE -> getString(R.string.pref_player_text_size_little)
                    EnglishFontSize.MEDIUM -> getString(R.string.pref_player_text_size_medium)
                    EnglishFontSize.LITTLE_BIG -> getString(R.string.pref_player_text_size_big)
                    EnglishFontSize.BIG -> getString(R.string.pref_player_text_size_little_big)
                    EnglishFontSize.VERY_BIG -> getString(R.string.pref_player_text_size_very_big)
                    EnglishFontSize.EXTRA_BIG -> getString(R.string.pref_player_text_size_extra_big)
                }

            val translationSizeStr =
                when (appSetting.playerAppSetting.persianFontSize) {
                    PersianFontSize.VERY_LITTLE -> getString(R.string.pref_player_text_size_very_little)
                    PersianFontSize.LITTLE -> getString(R.string.pref_player_text_size_little)
                    PersianFontSize.MEDIUM -> getString(R.string.pref_player_text_size_medium)
                    PersianFontSize.LITTLE_BIG -> getString(R.string.pref_player_text_size_big)
                    PersianFontSize.BIG -> getString(R.string.pref_player_text_size_little_big)
                    PersianFontSize.VERY_BIG -> getString(R.string.pref_player_text_size_very_big)
                    PersianFontSize.EXTRA_BIG -> getString(R.string.pref_player_text_size_extra_big)
                }

            // Only HELVETICA shows the Helvetica string; any other EnglishLessonFont value shows
            // the Calibri string.
            val lessonTypefaceStr =
                if (appSetting.playerAppSetting.playerFontMain == EnglishLessonFont.HELVETICA) {
                    getString(R.string.helvetica)
                } else {
                    getString(R.string.calibri)
                }
            // Only IRAN_SANS shows its own name; any other FarsiLessonFont value falls to the
            // Nazanin string.
            val translationTypefaceStr =
                if (appSetting.playerAppSetting.playerFontTranslation == FarsiLessonFont.IRAN_SANS) {
                    getString(R.string.iran_sans_text)
                } else {
                    getString(R.string.nazanin)
                }

            // The Persian row lists size before typeface, while the English row lists typeface
            // before size, e.g. "<helvetica> | <medium>".
            farsiFontText.text =
                "$translationSizeStr | $translationTypefaceStr"
            englishFontText.text = "$lessonTypefaceStr | $lessonSizeStr"

            lineSpaceText.text =
                when (appSetting.playerAppSetting.playerLineSpace) {
                    PlayerLineSpace.LITTLE -> getString(R.string.pref_player_line_space_little_dialog)
                    PlayerLineSpace.MEDIUM -> getString(R.string.pref_player_line_space_medium_dialog)
                    PlayerLineSpace.BIG -> getString(R.string.pref_player_line_space_big_dialog)
                    PlayerLineSpace.VERY_BIG -> getString(R.string.pref_player_line_space_very_big_dialog)
                }
            setPlayerPriority()
            setStorageState()
            setIgnoreFormatState()

            // Besides setting the label, this writes the same mode back into appSetting, which
            // leaves the stored value unchanged here.
            setTranslateTextView(appSetting.playerAppSetting.translateVisualMode)
            // playerSpeed is a Float, and Utils.getPlayerSpeedTitle turns it into the resource
            // used as the label.
            playerSpeedText.setText(
                Utils.getPlayerSpeedTitle(appSetting.playerAppSetting.playerSpeed))
        }
    }

    /**
     * Picks the device or SD-card label from the single defaultStorageIsDevice flag, so false
     * always means SD card.
     */
    private fun setStorageState() {
        if (appSetting.generalAppSetting.defaultStorageIsDevice) {
            binding.memoryText.text = getString(R.string.storage_device)
        } else {
            binding.memoryText.text = getString(R.string.storage_sd)
        }
    }

    /**
     * isNewIgnoreFormat true shows the yellow-highlight label, false the gray-underline label.
     */
    private fun setIgnoreFormatState() {
        if (appSetting.playerAppSetting.isNewIgnoreFormat) {
            binding.ignoreFormatText.text = getString(R.string.yellow_highlight)
        } else {
            binding.ignoreFormatText.text = getString(R.string.gray_underline)
        }
    }

    /**
     * The when covers both PlayerPreferred values, so the label is always set.
     */
    private fun setPlayerPriority() {
        with(binding) {
            playerPriorityText.text = when(appSetting.playerAppSetting.playerPreferred) {
                PlayerPreferred.VIDEO -> getString(R.string.pref_player_preferred_content_title_video)
                PlayerPreferred.AUDIO -> getString(R.string.pref_player_preferred_content_title_voice)
            }
        }
    }

    /**
     * Results from child dialogs arrive through these listeners, keyed by the companion constants.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns from the storage dialog. A missing value in the bundle reads as false, which
        // selects SD card.
        setFragmentResultListener(REQUEST_KEY_SELECT_STORAGE) { _, bundle ->
            appSetting.generalAppSetting.defaultStorageIsDevice = bundle.getBoolean(REQUEST_DATA_SELECT_STORAGE)
            setStorageState()
        }
        // Ignores the result bundle and only redraws the label from isNewIgnoreFormat.
        setFragmentResultListener(REQUEST_KEY_IGNORE_FORMAT) { _, _ ->
            setIgnoreFormatState()
        }
        // A null parcelable is skipped, leaving the previous preference and label in place.
        setFragmentResultListener(REQUEST_KEY_PLAYER_PREFERRED) { _, bundle ->
            bundle.getParcelable<PlayerPreferred>(REQUEST_DATA_PLAYER_PREFERRED)?.let {
                appSetting.playerAppSetting.playerPreferred = it
                setPlayerPriority()
            }
        }
        // getFloat returns 0.0 if the key is absent, and that value is stored as the speed.
        setFragmentResultListener(REQUEST_KEY_PLAYER_SPEED_SELECT) { _, bundle ->
            val selectPlayerSpeed = bundle.getFloat(REQUEST_DATA_PLAYER_SPEED_SELECT)
            appSetting.playerAppSetting.playerSpeed = selectPlayerSpeed
            binding.playerSpeedText.setText(Utils.getPlayerSpeedTitle(selectPlayerSpeed))
        }
        // On API 33 and later this uses the type-checked getSerializable. Older versions fall back
        // to the deprecated untyped call and a cast.
        setFragmentResultListener(REQUEST_KEY_TRANSLATE_MODE_SELECT) { _, bundle ->
            val selectTranslateMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(REQUEST_DATA_TRANSLATE_MODE_SELECT, TranslateVisualMode::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(REQUEST_DATA_TRANSLATE_MODE_SELECT) as TranslateVisualMode
            }
            // setTranslateTextView both updates the label and stores the mode.
            selectTranslateMode?.let {
                setTranslateTextView(it)
            }

        }
        // Switch states are set here from appSetting.
        with(binding) {
            autoScroll.isChecked = appSetting.playerAppSetting.scrollMode != ScrollMode.OFF
            // jumpDrawablesToCurrentState skips the toggle animation, so the switch appears
            // already in its stored position rather than animating on entry.
            autoScroll.jumpDrawablesToCurrentState()
            autoPlay.isChecked = appSetting.playerAppSetting.isAutoPlay
            autoPlay.jumpDrawablesToCurrentState()
        }
    }

    /**
     * The label shown for each mode and the value stored always change together, keeping the text
     * and appSetting in agreement.
     */
    private fun setTranslateTextView(translateVisualMode: TranslateVisualMode) {
        when(translateVisualMode) {
            TranslateVisualMode.JUST_TRANSLATION -> {
                binding.playerTranslateText.text = getString(R.string.persian)
                appSetting.playerAppSetting.translateVisualMode = TranslateVisualMode.JUST_TRANSLATION
            }
            TranslateVisualMode.MIX -> {
                binding.playerTranslateText.text = getString(R.string.persian_and_english)
                appSetting.playerAppSetting.translateVisualMode = TranslateVisualMode.MIX
            }
            TranslateVisualMode.NO_TRANSLATION -> {
                binding.playerTranslateText.text = getString(R.string.only_english)
                appSetting.playerAppSetting.translateVisualMode = TranslateVisualMode.NO_TRANSLATION
            }
        }
    }

    /**
     * Only OFF versus non-OFF is considered. Any non-OFF mode becomes OFF, and turning it back on
     * always gives KEEP_IN_SCREEN, not whatever mode was set before.
     */
    private fun toggleAutoScroll() {
        appSetting.playerAppSetting.scrollMode =
            if (appSetting.playerAppSetting.scrollMode == ScrollMode.OFF) {
                ScrollMode.KEEP_IN_SCREEN
            } else ScrollMode.OFF
    }

    /**
     * Only the setting is flipped; the switch view itself is not updated by this method.
     */
    private fun toggleAutoPlay() {
        appSetting.playerAppSetting.isAutoPlay = !appSetting.playerAppSetting.isAutoPlay
    }

    /**
     * Dispatches on the clicked view's id. An id not listed here does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            binding.farsiFontSizeItem.id -> {
                safeNavigate(PlayerSettingFragmentDirections.actionPlayerSettingFragmentToChangeFontSettingFragment())
            }
            binding.englishFontSizeItem.id -> {
                safeNavigate(PlayerSettingFragmentDirections.actionPlayerSettingFragmentToChangeEnglishFontSettingFragment())
            }
            binding.lineSpaceItem.id -> {
                safeNavigate(PlayerSettingFragmentDirections.actionPlayerSettingFragmentToLineSpaceSettingFragment())
            }

            // Sends the current preference so the chooser can show it as selected; the answer
            // comes back on REQUEST_KEY_PLAYER_PREFERRED.
            binding.playPriorityItem.id -> {
                safeNavigate(
                    PlayerSettingFragmentDirections.actionPlayerSettingFragmentToPlayerPreferredFragment(
                        appSetting.playerAppSetting.playerPreferred
                    )
                )
            }

            // Sends the current Float speed; the chosen one returns on
            // REQUEST_KEY_PLAYER_SPEED_SELECT.
            binding.defaultPlaySpeedItem.id -> {
                safeNavigate(
                    PlayerSettingFragmentDirections
                        .actionPlayerSettingFragmentToSelectDefaultPlayerSpeedDialogFragment(appSetting.playerAppSetting.playerSpeed)
                )
            }

            // The two switches change settings directly, with no dialog and no fragment result.
            binding.autoScroll.id -> {
                toggleAutoScroll()
            }

            binding.autoPlay.id -> {
                toggleAutoPlay()
            }

            // Sends the current storage flag; the storage dialog answers on
            // REQUEST_KEY_SELECT_STORAGE.
            binding.memoryItem.id -> {
                safeNavigate(
                    PlayerSettingFragmentDirections.actionPlayerSettingFragmentToStorageDialogFragment(
                        appSetting.generalAppSetting.defaultStorageIsDevice
                    )
                )
            }

            binding.ignoreFormatItem.id -> {
                safeNavigate(PlayerSettingFragmentDirections.actionPlayerSettingFragmentToIgnoreFormatDialogFragment())
            }

            binding.defaultPlayTranslate.id -> {
                // The mode is passed as its enum ordinal converted to Long. The ordinal is the
                // constant's declaration position, so reordering TranslateVisualMode changes the
                // number sent.
                safeNavigate(PlayerSettingFragmentDirections.actionPlayerSettingFragmentToTranslateDialogFragment(appSetting.playerAppSetting.translateVisualMode.ordinal.toLong()))
            }
        }
    }
}
