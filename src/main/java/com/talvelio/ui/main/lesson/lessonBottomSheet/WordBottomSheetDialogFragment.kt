/*
 * Shows one word in a bottom sheet dialog whose height state decides what the user sees. A
 * learning word that is due for review opens collapsed. Other words open half-expanded with
 * definitions and answer buttons, and the expanded state reveals a tabbed pager. The word comes
 * from the navigation arguments and is held twice: primarySelectedWord is the word the sheet
 * opened for, and selectedWord is the word on screen, which a search result can swap. Every change
 * of word or status goes through the shared BottomSheetViewModel and ends with both button boxes
 * rebuilt from the word's flags. Definitions arrive asynchronously from the view model and fill a
 * slider in the chosen language; on destroy the fragment posts the restyled words, and possibly an
 * ignored word, as a fragment result before clearing the shared view model.
 */
package com.talvelio.ui.main.lesson.lessonBottomSheet

import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talvelio.R
import com.talvelio.data.entities.DefinitionEntity
import com.talvelio.data.enums.BottomSheetCallBacksType
import com.talvelio.data.enums.BottomSheetTabsEnum
import com.talvelio.data.enums.ButtonTypesLessonEnum
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.ErrorTypesEnum
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.models.DefinitionDetailsListModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.WordBottomSheetDialogFragmentBinding
import com.talvelio.tools.base.BaseBottomSheetDialogFragment
import com.talvelio.tools.di.appSettingManager.DefaultDefinition
import com.talvelio.tools.extensionFunctions.maximized
import com.talvelio.tools.extensionFunctions.setStateExpanded
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.player.PronunciationPlayer
import com.talvelio.ui.main.searchWord.SearchWordFragment
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetCallback
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetPagerAdapter
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetViewModel
import com.talvelio.ui.main.wordNavigationCommon.definition.DefinitionSliderPagerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min
import kotlin.math.nextDown

/**
 * Binds the sheet layout to the view model stored under the given key. It is also the single click
 * listener for the header views and the definition-language buttons, and onClick dispatches on the
 * view id.
 */
class WordBottomSheetDialogFragment :
    BaseBottomSheetDialogFragment<WordBottomSheetDialogFragmentBinding, BottomSheetViewModel>
        (BottomSheetViewModel::class, false, true, "BOTTOM_SHEET_VIEW_MODEL_KEY"), View.OnClickListener {

    /**
     * Word currently displayed and acted on by the buttons; it differs from primarySelectedWord
     * once a search result swaps in another word.
     */
    private var selectedWord: LeitnerWordModel? = null
    private var pagerAdapter: BottomSheetPagerAdapter? = null
    /**
     * Set only inside the player's parameter lambda, which runs when the player is first resolved,
     * so onStop releases a player only if one was actually created.
     */
    private var needReleasePronunciationPlayer = false
    /**
     * Fraction of the screen height used for the half-expanded state; written through
     * setBottomSheetHalfRatio so the sheet callback's threshold gets the same value.
     */
    private var bottomSheetHalfRatio = 0.5f
    var lastState: BottomSheetCallBacksType = BottomSheetCallBacksType.NONE
    private var definitionEntity : DefinitionEntity? = null
    /**
     * Language of the definitions shown; seeded from settings in init, then switched locally by
     * the two definition buttons without writing back to settings.
     */
    private var defaultDefinition: DefaultDefinition = DefaultDefinition.ENGLISH
    /**
     * Word the sheet was opened for, read from the arguments in init. isWordSwapped, review
     * answers and ignore marking all use it, and submitEvent replaces it.
     */
    var primarySelectedWord: LeitnerWordModel? = null
    /**
     * Resolved lazily with the view lifecycle scope and the accent from settings, so the first
     * access must happen while the fragment's view exists.
     */
    private val pronunciationPlayer: PronunciationPlayer by KoinJavaComponent.inject(PronunciationPlayer::class.java) {
        needReleasePronunciationPlayer = true
        parametersOf(
            viewLifecycleOwner.lifecycleScope,
            viewModel.appSettingManager.appSetting.leitnerSetting.leitnerSentenceReaderAccent
        )
    }

    override fun getLayout(): WordBottomSheetDialogFragmentBinding {
        return WordBottomSheetDialogFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Read from the navigation arguments on first access; requireArguments throws if the fragment
     * has no arguments.
     */
    private val openExpand: Boolean by lazy {
        WordBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).openExpand
    }

    private val enterFrom: EnterFromEnum by lazy {
        WordBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).enterFrom
    }

    /**
     * True only when the sheet was opened from a lesson; the result is passed to isTimeToReview,
     * which decides between the review buttons and the status buttons.
     */
    fun needSkipTodayWordsToReview(): Boolean {
        return enterFrom == EnterFromEnum.LESSON
    }

    /**
     * Backing list for the definition slider: setDefinition clears and refills this same instance
     * in place and then notifies the adapter, so the adapter must keep this reference.
     */
    private val definitionDetailsListModel = DefinitionDetailsListModel(mutableListOf(), "")
    private val definitionSliderPagerAdapter: DefinitionSliderPagerAdapter by lazy {
        return@lazy DefinitionSliderPagerAdapter(definitionDetailsListModel)
    }

    /**
     * Created on first use, which happens in init through setBottomSheetHalfRatio, after the
     * dialog and its behavior exist.
     */
    private val bottomSheetCallBack: BottomSheetCallback<FrameLayout> by lazy {
        return@lazy BottomSheetCallback(
            bottomSheetBehavior = bottomSheetDialog.behavior,
            callBackListener = bottomSheetCallBackListener(
                dialogFragment = this,
            )
        )
    }

    /**
     * Adds the fragment in its own transaction committed allowing state loss, so it can be shown
     * after the host saved its state; if the transaction throws IllegalStateException the show is
     * dropped without notice.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = fragmentManager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignored: IllegalStateException) {
        }
    }

    companion object {
        const val KEY_WORD_ID = "wordId"
        const val KEY_WORD_MODEL = "KEY_WORD_MODEL"
        const val IS_STYLE_CHANGED = "IS_STYLE_CHANGED"
        const val IS_IGNORE = "IS_IGNORE"
        const val REQUEST_KEY_REMOVE_WORD_DIALOG = "REQUEST_KEY_REMOVE_WORD_DIALOG"

        /**
         * Puts openExpand and the word under the keys that WordBottomSheetDialogFragmentArgs reads
         * back in init and in the lazy argument fields.
         */
        fun newInstance(
            selectedWordData: LeitnerWordModel,
            openExpand: Boolean
        ): WordBottomSheetDialogFragment {
            val fragment = WordBottomSheetDialogFragment()
            val args = Bundle()
            args.putBoolean("openExpand", openExpand)
            args.putParcelable("selectedWordData", selectedWordData)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Back from the expanded state steps down to half-expanded and keeps the dialog; from any
     * other state it leaves the destination.
     */
    override fun customBackPress() {
        super.customBackPress()
        if (bottomSheetDialog.behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            openCloseBottomSheet(BottomSheetBehavior.STATE_HALF_EXPANDED)

        } else findNavController().navigateUp()

    }

    /**
     * The threshold receives the raw value, while init clamps the copy it gives to the behavior.
     */
    private fun setBottomSheetHalfRatio(value: Float) {
        bottomSheetHalfRatio = value
        bottomSheetCallBack.threshold = value
    }

    /**
     * Hides every content section and both button boxes; the drag handle and the word header are
     * left as they are.
     */
    fun setBottomSheetViewsGone() {
        binding.closeIcon.visibility = View.GONE
        binding.buttonBox.visibility = View.GONE
        binding.tabLayout.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.definitionLayout.root.visibility = View.GONE
        binding.buttonBoxHalf.visibility = View.GONE
    }

    /**
     * Compares by text, not by wid. init must have set primarySelectedWord first, or the non-null
     * assertion throws.
     */
    fun setSelectedWordToPrimaryWord() {
        if (selectedWord?.text.equals(primarySelectedWord!!.text).not()) {
            applySelectedWordToViews(primarySelectedWord!!)
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-applied on every start with the no-title dialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)

    }

    override fun init() {

        // The sheet skips the collapsed state when it is dragged down, so a drag from
        // half-expanded goes straight to hidden.
        maximized(binding.bottomSheetCardView, false)
        bottomSheetDialog.behavior.skipCollapsed = true
        primarySelectedWord = WordBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).selectedWordData

        // Uses toString on nullable values, so a missing word or state is reported as the text
        // null.
        viewModel.appAnalyticsManager.wordOpenEvent(
            primarySelectedWord?.text.toString(),
            enterFrom.analyticsName,
            primarySelectedWord?.analyticsState.toString()
        )
        defaultDefinition =
            viewModel.appSettingManager.appSetting.leitnerSetting.defaultDefinition
        // Starts the asynchronous definition load early; the result comes back through
        // definitionsEvent or definitionsErrorEvent, both observed in onViewCreated.
        primarySelectedWord?.let {
            viewModel.getDefinitions(it.wid)
        }
        // Lets the slider adapter label its pages with the word; here the word must be non-null.
        definitionDetailsListModel.wordText = primarySelectedWord!!.text

        // Only checks the button that matches the setting; setDefinition reads the field, not the
        // button state.
        if (defaultDefinition == DefaultDefinition.ENGLISH) {
            binding.definitionLayout.englishDefinitionButton.isChecked = true
        } else {
            binding.definitionLayout.persianDefinitionButton.isChecked = true
        }

        // Built before applySelectedWordToViews runs at the end of init, so selectedWord is passed
        // in its value at this point.
        pagerAdapter = BottomSheetPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            enterFrom = enterFrom,
            selectedWord = selectedWord
        )
        binding.viewPager.adapter = pagerAdapter
        // The pager does not save or restore its own state; the adapter is rebuilt on every init
        // instead.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.setPageTransformer(null)
        binding.viewPager.offscreenPageLimit = 1

        // Tab titles come from BottomSheetTabsEnum by position, so the adapter must not report
        // more pages than that enum has entries.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = getString(BottomSheetTabsEnum.values()[position].titleId)
        }.attach()

        // Hides the soft keyboard whenever the user switches tabs, for example after typing on one
        // page.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                context?.let {
                    Utils.closeKeyboard(binding.root, it)
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
        bottomSheetDialog.behavior.addBottomSheetCallback(bottomSheetCallBack)
        // Height of the collapsed state, which is what a due learning word opens at.
        bottomSheetDialog.behavior.peekHeight = resources.getDimension(R.dimen._180sdp).toInt()
        // With fit-to-contents off, the behavior honours halfExpandedRatio and has a real
        // half-expanded state.
        bottomSheetDialog.behavior.isFitToContents = false
        // Ratio of a fixed dimension to the screen height. For example, a 700 px dimension on a
        // 1400 px tall screen gives 0.5.
        setBottomSheetHalfRatio(
            resources.getDimension(R.dimen._350sdp) / Resources.getSystem().displayMetrics.heightPixels
        )


        // Clamped because the behavior accepts only ratios below 1. A 700 px dimension on a 600 px
        // screen gives 1.17, which becomes the largest float below 1.
        bottomSheetDialog.behavior.halfExpandedRatio =
            min(1f.nextDown(), max(0f, bottomSheetHalfRatio))

        // A learning word that is due opens collapsed, with the definition still hidden, so the
        // user answers before seeing it. Every other word opens half-expanded with the definition
        // and the compact button box.
        if (primarySelectedWord!!.isLearning && primarySelectedWord!!.isTimeToReview(
                needSkipTodayWordsToReview()
            )
        ) {
            openCloseBottomSheet(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            openCloseBottomSheet(BottomSheetBehavior.STATE_HALF_EXPANDED)
            binding.definitionLayout.root.visibility = View.VISIBLE
            binding.buttonBoxHalf.visibility = View.VISIBLE
            binding.buttonBox.visibility = View.GONE

        }

        // Applied after the state choice above, so openExpand overrides it with the expanded
        // state.
        if (openExpand) {
            showAsExpand()
        }
        binding.closeIcon.setOnClickListener(this)
        binding.dragHandler.setOnClickListener(this)
        binding.wordText.setOnSingleClickListener(this)
        binding.pronunciationIcon.setOnClickListener(this)
        binding.definitionLayout.persianDefinitionButton.setOnClickListener(this)
        binding.definitionLayout.englishDefinitionButton.setOnClickListener(this)

        // Each page change is reported to the view model and toggles nested scrolling on the
        // pager's internal RecyclerView.
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.setSelectedPage(position)
                // ViewPager2 keeps its pages in a child RecyclerView, found here by type among its
                // direct children.
                val rv = binding.viewPager.children.firstOrNull {
                    it is RecyclerView
                }
                // Nested scrolling is off on the first page and on for every other page, so only
                // the later pages pass scrolls on to the sheet.
                if (position == 0) {
                    rv?.let {
                        (it as RecyclerView).isNestedScrollingEnabled = false
                        it.requestLayout()
                    }
                } else {
                    rv?.let {
                        (it as RecyclerView).isNestedScrollingEnabled = true
                        it.requestLayout()
                    }
                }
            }
        })


        // Runs last, so selectedWord, the header text and both button boxes show the primary word
        // once the sheet state above is set.
        applySelectedWordToViews(primarySelectedWord!!)
        ZLog.i(selectedWord.toString(), tag = "edew3eqd")
    }


    /**
     * Single path for changing the displayed word: it stores the word, tells the view model and
     * rebuilds both button boxes.
     */
    private fun applySelectedWordToViews(selectedWordData: LeitnerWordModel) {
        selectedWord = selectedWordData
        viewModel.updateWord(selectedWordData)
        // A blank or whitespace-only text falls back to the not-exist string; otherwise the
        // trimmed text is shown.
        binding.wordText.text = selectedWord?.text?.trim().takeIf { !it.isNullOrEmpty() }
            ?: getString(R.string.word_defination_not_exist)


        if (selectedWord != null) {
            addSubmitButtonsTo(binding.buttonBox)
            addSubmitButtonsTo(binding.buttonBoxHalf)
        }

    }

    /**
     * Rebuilds both boxes from the current selectedWord, for example after the view model changes
     * its status or a definition is revealed.
     */
    fun initialiseButtons() {
        addSubmitButtonsTo(binding.buttonBox)
        addSubmitButtonsTo(binding.buttonBoxHalf)
    }

    /**
     * The drag handle is hidden because the sheet is already fully open; the close icon and the
     * pager become visible.
     */
    private fun showAsExpand() {
        binding.dragHandler.visibility = View.GONE
        bottomSheetDialog.behavior.isFitToContents = false
        openCloseBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
        binding.closeIcon.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
    }


    /**
     * True when the model is null or its wid differs from the primary word's wid. For example, a
     * word chosen through search with a different wid counts as swapped.
     */
    private fun isWordSwapped(wordModel: LeitnerWordModel?): Boolean {
        return (wordModel != null && wordModel.wid == primarySelectedWord!!.wid).not()
    }

    /**
     * Picks a pair of buttons from the word's flags and lays them out in the container; with no
     * selectedWord the container is left untouched.
     */
    private fun addSubmitButtonsTo(container: ConstraintLayout) {

        var buttonLeft: AppCompatButton
        var buttonRight: AppCompatButton
        var isHorizontal = true
        selectedWord?.let {

            // Flags are checked in order: not existing, then known, then graduated, then learning,
            // and everything else. A word that is both known and learning gets the known pair.
            when {
                it.isExist -> {
                    when {
                        it.isKnown -> {
                            buttonLeft = createStyledButton(ButtonTypesLessonEnum.ADD_TO_LEITNER)
                            buttonRight = createStyledButton(ButtonTypesLessonEnum.KNOWN)
                        }
                        it.isGraduated -> {
                            buttonLeft = createStyledButton(ButtonTypesLessonEnum.ADD_TO_LEITNER)
                            buttonRight = createStyledButton(ButtonTypesLessonEnum.GRADUATE)
                        }
                        it.isLearning -> {
                            // Review buttons appear only for the primary word itself when it is
                            // due; a learning word shown through search gets the remove and
                            // learning pair instead.
                            if (!isWordSwapped(it) && primarySelectedWord!!.isTimeToReview(
                                    needSkipTodayWordsToReview()
                                )
                            ) {
                                // Before the definition is revealed, the pair is stacked
                                // vertically. After the DEFINITION button sets seenDefinition, the
                                // rebuild switches to the horizontal did-not-know and knew pair.
                                if (!primarySelectedWord!!.seenDefinition) {
                                    isHorizontal = false
                                    buttonLeft = createStyledButton(
                                        ButtonTypesLessonEnum.DEFINITION,
                                    )
                                    buttonRight = createStyledButton(
                                        ButtonTypesLessonEnum.I_KNOW_ANSWER,
                                    )
                                } else {
                                    buttonLeft = createStyledButton(ButtonTypesLessonEnum.I_DID_NOT_KNOW_ANSWER)
                                    buttonRight = createStyledButton(ButtonTypesLessonEnum.I_KNEW_ANSWER)
                                }
                            } else {
                                buttonLeft = createStyledButton(ButtonTypesLessonEnum.REMOVE_FROM_LEITNER)
                                buttonRight = createStyledButton(ButtonTypesLessonEnum.LEARNING)
                            }

                        }
                        else -> {
                            buttonLeft = createStyledButton(ButtonTypesLessonEnum.ADD_TO_LEITNER)
                            buttonRight = createStyledButton(ButtonTypesLessonEnum.I_ALREADY_KNOW)
                        }
                    }
                }
                else -> {
                    buttonLeft = createStyledButton(ButtonTypesLessonEnum.ADD_TO_LEITNER)
                    buttonRight = createStyledButton(ButtonTypesLessonEnum.I_ALREADY_KNOW)
                }
            }
            // These LinearLayout params are temporary; the ConstraintSet applied in the layout
            // helpers sets the final size.
            buttonLeft.layoutParams = LinearLayout.LayoutParams(
                resources.getDimension(R.dimen._124sdp).toInt(),
                resources.getDimension(R.dimen._12sdp).toInt()
            )
            buttonRight.layoutParams = LinearLayout.LayoutParams(
                resources.getDimension(R.dimen._124sdp).toInt(),
                resources.getDimension(R.dimen._12sdp).toInt()
            )
            if (isHorizontal) {
                setButtonsInHorizontalModeToContainer(
                    leftButton = buttonLeft,
                    rightButton = buttonRight,
                    container = container
                )
            } else
                setButtonsInVerticalModeToContainer(
                    topButton = buttonLeft,
                    bottomButton = buttonRight,
                    container = container
                )

        }
    }

    /**
     * Stacks the two buttons as a packed vertical chain between the container's top and bottom,
     * each stretched across the width between margins of one fixed dimension.
     */
    private fun setButtonsInVerticalModeToContainer(
        topButton: AppCompatButton,
        bottomButton: AppCompatButton, container: ConstraintLayout
    ) {
        val buttonHeight =
            resources.getDimension(R.dimen._38sdp).toInt()
        // Old buttons are removed before cloning, so the cloned set holds no constraints for views
        // that are gone.
        container.removeAllViews()
        ConstraintSet().apply {
            clone(container)
            connect(
                topButton.id, ConstraintSet.START, container.id, ConstraintSet.START,
                resources.getDimension(R.dimen._8sdp).toInt()
            )
            connect(
                topButton.id, ConstraintSet.END, container.id, ConstraintSet.END,
                resources.getDimension(R.dimen._8sdp).toInt()
            )

            connect(
                bottomButton.id,
                ConstraintSet.START, container.id, ConstraintSet.START,
                resources.getDimension(R.dimen._8sdp).toInt()
            )

            connect(
                bottomButton.id, ConstraintSet.END, container.id, ConstraintSet.END,
                resources.getDimension(R.dimen._8sdp).toInt()
            )

            // A packed chain keeps the two buttons together and centres the pair vertically in the
            // container.
            createVerticalChain(
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                intArrayOf(
                    topButton.id,
                    bottomButton.id,
                ),
                null,
                ConstraintSet.CHAIN_PACKED
            )



            // The bottom button gets a top margin as well, which sets the gap between the two
            // stacked buttons.
            setMargin(
                bottomButton.id,
                ConstraintSet.TOP,
                resources.getDimension(R.dimen._8sdp).toInt()
            )

            setMargin(
                bottomButton.id,
                ConstraintSet.END,
                resources.getDimension(R.dimen._8sdp).toInt()
            )
            setMargin(
                bottomButton.id,
                ConstraintSet.START,
                resources.getDimension(R.dimen._8sdp).toInt()
            )
            setMargin(
                bottomButton.id,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen._8sdp).toInt()
            )



            setMargin(
                topButton.id,
                ConstraintSet.TOP,
                resources.getDimension(R.dimen._8sdp).toInt()
            )

            setMargin(
                topButton.id,
                ConstraintSet.END,
                resources.getDimension(R.dimen._8sdp).toInt()
            )
            setMargin(
                topButton.id,
                ConstraintSet.START,
                resources.getDimension(R.dimen._8sdp).toInt()
            )


            // MATCH_CONSTRAINT lets each width fill the space between its start and end
            // connections.
            constrainWidth(topButton.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(topButton.id, buttonHeight)

            constrainWidth(bottomButton.id, ConstraintSet.MATCH_CONSTRAINT)

            constrainHeight(bottomButton.id, buttonHeight)
            // Views are added after their constraints are built and before applyTo, because
            // applyTo works only on children already in the container.
            container.addView(topButton)
            container.addView(bottomButton)

            container.setConstraintSet(this)
            applyTo(container)

            container.invalidate()
            container.requestLayout()
            container.requestFocus()
        }
    }

    /**
     * Places the two buttons side by side at a fixed size, centred vertically with a small margin
     * at the top and bottom.
     */
    private fun setButtonsInHorizontalModeToContainer(
        leftButton: AppCompatButton,
        rightButton: AppCompatButton, container: ConstraintLayout
    ) {
        val buttonWidth =
            resources.getDimension(R.dimen._124sdp).toInt()
        val buttonHeight =
            resources.getDimension(R.dimen._38sdp).toInt()
        // Old buttons are removed before cloning, so the cloned set holds no constraints for views
        // that are gone.
        container.removeAllViews()
        ConstraintSet().apply {
            clone(container)

            connect(
                leftButton.id,
                ConstraintSet.TOP,
                container.id, ConstraintSet.TOP,
                (resources.getDimension(R.dimen._2sdp)).toInt()
            )

            connect(
                leftButton.id,
                ConstraintSet.BOTTOM,
                container.id, ConstraintSet.BOTTOM,
                (resources.getDimension(R.dimen._2sdp)).toInt()
            )
            // The left button's start is tied to the right button's end, and its end to the
            // container's end, so leftButton sits on the end side.
            connect(
                leftButton.id,
                ConstraintSet.START,
                rightButton.id,
                ConstraintSet.END,
                resources.getDimension(R.dimen._8sdp).toInt()
            )
            connect(
                leftButton.id,
                ConstraintSet.END,
                container.id,
                ConstraintSet.END,
                resources.getDimension(R.dimen._8sdp).toInt()
            )


            setHorizontalBias(leftButton.id,0.5f)





            // The right button is tied to the container's start and to the left button's start, so
            // the two form a horizontal chain with rightButton on the start side.
            connect(
                rightButton.id,
                ConstraintSet.START,
                container.id,
                ConstraintSet.START,
                resources.getDimension(R.dimen._8sdp).toInt()
            )


            connect(
                rightButton.id,
                ConstraintSet.END,
                leftButton.id,
                ConstraintSet.START,
                resources.getDimension(R.dimen._8sdp).toInt()
            )



            setHorizontalBias(rightButton.id,0.5f)


            connect(
                rightButton.id,
                ConstraintSet.TOP,
                container.id,
                ConstraintSet.TOP,
                (resources.getDimension(R.dimen._2sdp)).toInt()
            )

            connect(
                rightButton.id,
                ConstraintSet.BOTTOM,
                container.id,
                ConstraintSet.BOTTOM,
                (resources.getDimension(R.dimen._2sdp)).toInt()
            )



            // Both buttons share the same fixed width and height, so the chain spreads two equal
            // buttons across the container.
            constrainWidth(rightButton.id, buttonWidth)
            constrainHeight(rightButton.id, buttonHeight)
            constrainWidth(leftButton.id, buttonWidth)
            constrainHeight(leftButton.id, buttonHeight)
            container.addView(leftButton)
            container.addView(rightButton)


            container.setConstraintSet(this)
            applyTo(container)
            container.invalidate()
            container.requestLayout()
            container.requestFocus()
        }
    }

    /**
     * Every state change goes through here, so it is logged in one place; a state the behavior
     * rejects throws from the setter.
     */
    private fun openCloseBottomSheet(state: Int) {
        ZLog.i("state=$state", tag = "ffsdn43f")
        bottomSheetDialog.behavior.state = state

    }

    /**
     * Maps each button type to its label, style and click action, and returns a button carrying a
     * fresh generated id unless an id is given.
     */
    private fun createStyledButton(
        type: ButtonTypesLessonEnum,
        id: Int = View.generateViewId()
    ): AppCompatButton {
        val text: String
        // Default style; I_DID_NOT_KNOW_ANSWER sets no style of its own and keeps this one.
        var style = R.style.RedButtonStyle
        val clickableFunction: ((AppCompatButton) -> Unit)
        var isClickable = false
        when (type) {

            ButtonTypesLessonEnum.REMOVE_FROM_LEITNER -> {
                text = getString(R.string.remove_from_leitner)
                style = R.style.RedButtonStyle
                clickableFunction = {
                    showRemoveLeitnerDialog()
                }
                isClickable = true
            }
            // Acts on selectedWord, so a word swapped in through search is added rather than the
            // primary word.
            ButtonTypesLessonEnum.ADD_TO_LEITNER -> {
                text = getString(R.string.add_to_leitner)
                style = R.style.OrangeButtonStyle
                clickableFunction = {
                    viewModel.addToLeitner(selectedWord!!)
                }
                isClickable = true
            }
            ButtonTypesLessonEnum.I_ALREADY_KNOW -> {
                text = getString(R.string.i_already_know)
                style = R.style.GreenButtonStyle
                clickableFunction = {
                    viewModel.setAsAlreadyKnown(selectedWord!!)
                }
                isClickable = true
            }
            // Status-only type: the flag stays false, so the button is drawn disabled even though
            // it carries a toast action.
            ButtonTypesLessonEnum.KNOWN -> {
                text = getString(R.string.already_known)
                style = R.style.BlueButtonStyle
                clickableFunction = {
                    context?.let {
                        it.toast(
                            getString(R.string.you_learned_this_word)
                        )
                    }
                }
                isClickable = false
            }
            ButtonTypesLessonEnum.GRADUATE -> {
                text = getString(R.string.graduated)
                style = R.style.BlueButtonStyle
                clickableFunction = {
                    context?.let {
                        it.toast(
                            getString(R.string.you_learned_this_word)
                        )
                    }
                }
                isClickable = false
            }

            ButtonTypesLessonEnum.LEARNING -> {
                text = getString(R.string.learning)
                style = R.style.BlueButtonStyle
                clickableFunction = {
                    context?.let {
                        it.toast(
                            getString(R.string.you_are_learning_this_word)
                        )
                    }
                }
                isClickable = false
            }

            // Reveals the definition: hides itself, marks the primary word as seen, rebuilds both
            // boxes into the answer pair and opens the sheet to half-expanded.
            ButtonTypesLessonEnum.DEFINITION -> {
                text = getString(R.string.defenition)
                style = R.style.WhiteButtonStyle
                clickableFunction = {
                    it.visibility = View.GONE
                    primarySelectedWord!!.seenDefinition = true
                    initialiseButtons()
                    openCloseBottomSheet(BottomSheetBehavior.STATE_HALF_EXPANDED)
                }
                isClickable = true
            }
            // Review answers are always submitted for the primary word, never for selectedWord.
            ButtonTypesLessonEnum.I_KNEW_ANSWER -> {
                text = getString(R.string.i_knew_answer)
                style = R.style.GreenButtonStyle
                clickableFunction = {
                    viewModel.submitAnswer(primarySelectedWord!!, true)
                }
                isClickable = true
            }
            ButtonTypesLessonEnum.I_DID_NOT_KNOW_ANSWER -> {
                text = getString(R.string.i_did_Not_Know_answer)
                clickableFunction = {
                    viewModel.submitAnswer(primarySelectedWord!!, false)
                }
                isClickable = true
            }
            ButtonTypesLessonEnum.I_KNOW_ANSWER -> {
                text = getString(R.string.i_know_answer)
                clickableFunction = {
                    viewModel.submitAnswer(primarySelectedWord!!, true)
                }
                style = R.style.GreenButtonStyle
                isClickable = true
            }
        }
        // The style is applied both as a theme wrapper and as the default style resource, so its
        // colours and sizes reach the button.
        return AppCompatButton(
            ContextThemeWrapper(context, style),
            null,
            style
        ).apply {
            this.id = id
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // The tag carries the enum name, so a button can be found by its type.
            tag = type.name
            setText(text)
            this.isClickable = true
            // Clicks are allowed on every button, but only the types flagged above stay enabled.
            isEnabled = isClickable
            setOnSingleClickListener { clickableFunction(this) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a status change, an expanded sheet adopts the updated word and redraws its
        // buttons; in any other state the sheet is hidden.
        viewModel.reStyleWordEvent.observe(viewLifecycleOwner) { selectedWord ->
            if (bottomSheetDialog.behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                this.selectedWord = selectedWord
                initialiseButtons()
            } else openCloseBottomSheet(BottomSheetBehavior.STATE_HIDDEN)

        }
        // As with restyling, but a submitted answer also replaces primarySelectedWord, so later
        // review checks use the updated word.
        viewModel.submitEvent.observe(viewLifecycleOwner) { selectedWord ->
            if (bottomSheetDialog.behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                this.selectedWord = selectedWord
                this.primarySelectedWord = selectedWord
                initialiseButtons()
            } else openCloseBottomSheet(BottomSheetBehavior.STATE_HIDDEN)

        }


        // A search result that carries search=true swaps in the returned word, if any. Definitions
        // are then reloaded for whatever word is displayed afterwards.
        setFragmentResultListener("REQUEST_SEARCH_FRAGMENT_KEY") { _, bundle ->
            if (bundle.getBoolean("search", false)) {
                bundle.getParcelable<LeitnerWordModel>(KEY_WORD_MODEL)?.let {
                    applySelectedWordToViews(it)
                }
                selectedWord?.wid?.let {
                    viewModel.getDefinitions(
                        it
                    )
                }
            }


        }

        // The remove dialog answers true to remove and mark as known, or false to remove and mark
        // as ignored; with no key nothing happens.
        setFragmentResultListener(REQUEST_KEY_REMOVE_WORD_DIALOG) { _, bundle ->
            if (bundle.containsKey("KEY_DELETE_WORD")) {
                if (bundle["KEY_DELETE_WORD"] as Boolean) viewModel.removeAndUpdateStatusToKnown(
                    selectedWord!!
                )
                else viewModel.removeAndUpdateStatusToIgnore(selectedWord!!)
            }
        }
        binding.definitionLayout.definitionViewPager.adapter = definitionSliderPagerAdapter
        // The tabs here get no text; the mediator only keeps the tab count and selection in step
        // with the definition pages.
        TabLayoutMediator(
            binding.definitionLayout.definitionTabLayout,
            binding.definitionLayout.definitionViewPager
        ) { _, _ -> }.attach()

        viewModel.definitionsErrorEvent.observe(viewLifecycleOwner) {
            setDefinitionError(it)
        }
        // Keeps the latest entity, so the language buttons can re-render it later without another
        // load.
        viewModel.definitionsEvent.observe(viewLifecycleOwner) {
            definitionEntity = it
            setDefinition()
        }


    }

    /**
     * Shows the error overlay; a network error gets its own icon and text, and every other error
     * type is shown as definition not found.
     */
    private fun setDefinitionError(it: ErrorTypesEnum) {
        binding.definitionLayout.noInternetLayout.visibility = View.VISIBLE
        if (it == ErrorTypesEnum.Network) {
            binding.definitionLayout.imgIcon.setImageResource(R.drawable.ic_error_no_connection)
            binding.definitionLayout.title.text = getString(R.string.error_network)
        } else {
            binding.definitionLayout.imgIcon.setImageResource(R.drawable.ic_error_general)
            binding.definitionLayout.title.text = getString(R.string.definition_not_found)
        }
    }

    /**
     * Single dispatcher for all views registered with this listener in init.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Goes through the dialog's back handling, so an expanded sheet may step down instead
            // of closing.
            R.id.closeIcon -> {
                bottomSheetDialog.onBackPressed()
            }
            R.id.dragHandler -> {
                setStateExpanded(bottomSheetDialog.behavior)
            }
            // The first press also creates the lazily injected player, which sets the release
            // flag.
            R.id.pronunciationIcon -> {
                selectedWord?.let {
                    pronunciationPlayer.playWordByDialect(it.text.trim())
                }
            }

            R.id.wordText -> {
                if (enterFrom == EnterFromEnum.LESSON)
                    // Waits until the fragment is resumed, then opens the sheet fully and shows
                    // the search dialog over the parent fragment manager.
                    lifecycleScope.launchWhenResumed {
                        if (bottomSheetDialog.behavior.state != BottomSheetBehavior.STATE_EXPANDED) openCloseBottomSheet(
                            BottomSheetBehavior.STATE_EXPANDED
                        )
                        // hops to the IO dispatcher and back before the search is shown
                        withContext(Dispatchers.IO) {
                        }

                        selectedWord?.let {
                            SearchWordFragment.newInstance(
                                it.text,
                                true,
                                SearchWordScopeEnum.ALL.name,
                                enterFrom.name
                            ).show(parentFragmentManager, "")
                        }

                    }
                else selectedWord?.let {
                    // Outside a lesson, navigates by deep link with the URI-encoded word. The
                    // pop-up to the search destination, inclusive, replaces an existing search
                    // screen instead of stacking a second one.
                    findNavController().navigate(
                        NavDeepLinkRequest.Builder.fromUri("talvelio://searchWord/?scope=${SearchWordScopeEnum.ALL.name}&wordText=${Uri.encode(it.text)}&openWord=false&enterFrom=${EnterFromEnum.MAIN_ACTIVITY.name}&openExpand=true".toUri())
                            .build(),
                        NavOptions.Builder().setPopUpTo(
                            R.id.searchWordFragment,
                            true
                        ).build()
                    )
                }
            }
            // Changes only the local language choice and re-renders the cached entity; nothing
            // happens until a definition has arrived.
            R.id.englishDefinitionButton -> {
                defaultDefinition = DefaultDefinition.ENGLISH
                setDefinition()
            }
            R.id.persianDefinitionButton -> {
                defaultDefinition = DefaultDefinition.PERSIAN
                setDefinition()
            }
        }
    }

    /**
     * Released at each stop when a player has been created.
     */
    override fun onStop() {
        super.onStop()
        if (needReleasePronunciationPlayer) {
            pronunciationPlayer.release()
        }
    }

    /**
     * The result must be sent before clearing, because it reads reStyledWords from the shared view
     * model.
     */
    override fun onDestroy() {
        super.onDestroy()
        informReStyleWordsToLesson()
        clearSharedViewModel()
    }

    /**
     * Sends every word the view model restyled, under IS_STYLE_CHANGED, to the
     * REQUEST_KEY_DESTROY_WORD_DIALOG listener.
     */
    private fun informReStyleWordsToLesson() {
        ZLog.i("informReStyleWordsToLesson", tag = "ffsdn1wsaZ")
        bundleOf().also { bundle ->
            bundle.putParcelableArrayList(
                IS_STYLE_CHANGED,
                ArrayList<LeitnerWordModel>(viewModel.reStyledWords.values)
            )
            selectedWord?.let {
                // If the displayed word is new and the primary word was never restyled, the
                // primary word is marked as ignored and also sent under IS_IGNORE.
                if (it.isNew && viewModel.reStyledWords.keys.contains(primarySelectedWord!!.wid)
                        .not()
                ) {
                    viewModel.setWordAsIgnore(primarySelectedWord!!)
                    bundle.putParcelable(IS_IGNORE, primarySelectedWord)
                }
            }
            setFragmentResult(
                "REQUEST_KEY_DESTROY_WORD_DIALOG", bundle
            )
        }
    }


    /**
     * navigates to the dialog that asks whether the selected word
     * should be removed from the leitner
     * */
    private fun showRemoveLeitnerDialog() {
        val action =
            WordBottomSheetDialogFragmentDirections.actionWordFragmentToRemoveWordDialogFragment()
        safeNavigate(action)
    }


    /**
     * if there is a definition to show it, it handle the definition depending
     * on which language is selected as default.
     * */
    private fun setDefinition() {
        // Does nothing until an entity has arrived; the overlay is hidden first and is shown again
        // only if the chosen language has no entries.
        if (definitionEntity != null) {
            binding.definitionLayout.noInternetLayout.visibility = View.GONE
            if (defaultDefinition == DefaultDefinition.PERSIAN) {
                // The list is cleared even when the new language is empty, so definitions from the
                // other language do not linger under the error overlay.
                definitionDetailsListModel.list.clear()
                if(definitionEntity!!.persianDefinitions.isNotEmpty()) {
                    definitionDetailsListModel.list.addAll(definitionEntity!!.persianDefinitions)
                }else{
                    setDefinitionError(ErrorTypesEnum.UnProcessable)
                }
            } else {
                definitionDetailsListModel.list.clear()
                if(definitionEntity!!.englishDefinitions.isNotEmpty()) {
                    definitionDetailsListModel.list.addAll(definitionEntity!!.englishDefinitions)
                }else{
                    setDefinitionError(ErrorTypesEnum.UnProcessable)
                }
            }
            // A full refresh is needed because the list changed in place with no per-item
            // notifications.
            definitionSliderPagerAdapter.notifyDataSetChanged()
        }
    }

}
