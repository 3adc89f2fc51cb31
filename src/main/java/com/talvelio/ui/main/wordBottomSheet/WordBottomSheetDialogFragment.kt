/*
 * Shows one word's details in a dialog whose Compose content is a multi-anchor bottom sheet.
 * Navigation arguments supply the entry point, whether the window starts with zero height, and the
 * word, and these shape the sheet's initial state. On first composition the sheet animates to
 * half-expanded. A watcher on the sheet's fraction dismisses the dialog once the sheet has been
 * open at 0.1 or more and then drops below that. Word clicks and dictionary-list requests are
 * routed to search screens or navigation according to the entry point, while the pronunciation
 * player and image loader reach the content through composition locals.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.HalfModeContentEnum
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.di.assistedFactory.PronunciationFactory
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.player.PronunciationPlayer
import com.talvelio.tools.utils.player.LocalPronunciationPlayer
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.custom.BottomSheetScaffoldMultiAnchorState
import com.talvelio.ui.custom.currentFraction
import com.talvelio.ui.custom.rememberBottomSheetScaffoldMultiAnchorState
import com.talvelio.ui.main.searchWord.SearchWordFragment
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.ImageLoaderManager
import com.talvelio.usecase.InternalDeeplinkGenerator
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.LocalImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt generates the Hilt_ base class from this annotation; it extends the given
 * BottomSheetDialogFragment and injects the fields below before they are used.
 */
@AndroidEntryPoint(com.google.android.material.bottomsheet.BottomSheetDialogFragment::class)
class WordBottomSheetDialogFragment : Hilt_WordBottomSheetDialogFragment() {
    @Inject
    lateinit var pronunciationFactory: PronunciationFactory

    @Inject
    lateinit var appSettingManager: AppSettingManager

    @Inject
    lateinit var imageLoader:ImageLoaderManager

    /**
     * Stays false until the sheet fraction first reaches 0.1 or more, so the low readings while
     * the sheet is still opening from collapsed do not dismiss the dialog.
     */
    var dissmissable = false
    /**
     * Assigned during composition of the content, so clickOnWordListener must not run before the
     * view has been composed, or the lateinit access throws.
     */
    private lateinit var bottomSheetScaffoldState: BottomSheetScaffoldMultiAnchorState
    private val wordBottomSheetViewModel: WordBottomSheetViewModel by activityViewModels()

    /**
     * Reads the navigation arguments lazily; requireArguments throws if the fragment was created
     * without arguments.
     */
    private val enterFrom: EnterFromEnum by lazy {
        WordBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).enterFrom
    }
    private val hidden: Boolean by lazy {
        WordBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).hidden
    }
    private val selectedWordData: LeitnerWordModel by lazy {
        WordBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).selectedWordData
    }
    private val primaryWord: MutableStateFlow<LeitnerWordModel> by lazy {
        MutableStateFlow(selectedWordData)
    }
    private val selectedWord: MutableSharedFlow<LeitnerWordModel> by lazy {
        MutableSharedFlow()
    }

    /**
     * Lazy so the factory is used only after injection; the player is bound to this fragment's
     * lifecycleScope and takes the default dialect from the settings read on first use.
     */
    private val pronunciationPlayer: PronunciationPlayer by lazy {
        pronunciationFactory.createPronunciationPlayer(
            lifecycleScope = lifecycleScope,
            defaultDialect = appSettingManager.getAppSetting().leitnerSetting.defaultPronunciation
        )
    }

    private val reloadDictionaryList = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Holds the dialog built by the superclass so onStart can adjust its window.
     */
    var appDialog: Dialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The no-title feature is requested before any content is set, because Android rejects
        // requestFeature after the window's content exists.
        super.onCreateDialog(savedInstanceState).also { appDialog = it }
            .window?.requestFeature(Window.FEATURE_NO_TITLE)

        appDialog?.window?.setBackgroundDrawable(ColorDrawable(0x324B4B4B))
        // Not null here, because it was assigned from the superclass result just above.
        return appDialog!!
    }

    override fun onStart() {
        super.onStart()
        // Width always fills the screen; height is 0 when hidden is true, so the window takes no
        // space, and otherwise fills the screen.
        appDialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            if (hidden) 0 else ViewGroup.LayoutParams.MATCH_PARENT
        )
        // ADJUST_NOTHING keeps the keyboard from resizing or panning the window, so the sheet's
        // anchors do not shift when it opens.
        appDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun getTheme() = R.style.DialogBottomSheet

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Does nothing until the LaunchedEffect below replaces it.
                    var skipToHalfMode = remember<() -> Unit> { {} }
                    // Reassigned on each composition so the field points at the state this content
                    // is driving.
                    bottomSheetScaffoldState = rememberBottomSheetScaffoldMultiAnchorState(
                        initialValue = BottomSheetMultiAnchorScaffoldValue.COLLAPSED
                    )

                    val scope = rememberCoroutineScope()

                    // when page load need to open half mode
                    LaunchedEffect(Unit) {
                        // Runs once per composition entry and animates the sheet from its
                        // collapsed start to the half anchor.
                        scope.launch { bottomSheetScaffoldState.halfExpanded() }
                        skipToHalfMode = {
                            scope.launch {
                                // COLLAPSED goes to expand, EXPANDED goes to collapse, and
                                // HALF_EXPANDED is left as it is.
                                when (bottomSheetScaffoldState.currentValue) {
                                    BottomSheetMultiAnchorScaffoldValue.COLLAPSED -> bottomSheetScaffoldState.expand()
                                    BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED -> {}
                                    BottomSheetMultiAnchorScaffoldValue.EXPANDED -> bottomSheetScaffoldState.collapse()
                                }
                            }
                        }
                    }

                    // Reading the fraction here restarts the LaunchedEffect below each time it
                    // changes.
                    val currentFraction = bottomSheetScaffoldState.currentFraction

                    // dismiss once the sheet has been opened and then dragged almost closed
                    LaunchedEffect(currentFraction) {
                        // Example: the sheet opens to 0.5, so dissmissable becomes true; a later
                        // drag down to 0.05 then dismisses the dialog.
                        if (bottomSheetScaffoldState.currentFraction < 0.1f) {
                            if (dissmissable){
                                try {
                                    // The dismiss is posted to the fragment's lifecycleScope on
                                    // the main thread rather than run inside the composition's
                                    // effect.
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        dismiss()
                                    }
                                }catch (e:Exception){
                                    SentryLogcatAdapter.e("TAG", "navigateUp error: $e")
                                }
                            }
                        }else{
                            dissmissable = true
                        }
                    }

                    // Everything inside WordBottomSheet reads the player and the image loader
                    // through these locals instead of taking them as parameters.
                    CompositionLocalProvider(
                        LocalPronunciationPlayer provides pronunciationPlayer,
                        LocalImageLoaderManager provides imageLoader,
                    ) {
                        // Tabs are every enum value in declaration order, and the start page is
                        // the DICTIONARY index in that list. Half mode shows NONE when the word is
                        // due for review and DEFINITION otherwise. The analytics address is
                        // "question" only for the LESSON entry point.
                        val wordBottomSheetState = WordBottomSheetState(
                            bottomSheetScaffoldState = bottomSheetScaffoldState,
                            tabs = remember {
                                mutableStateOf(
                                    WordBottomSheetTabsEnum.values().toList()
                                )
                            },
                            pageState = remember { mutableStateOf(WordBottomSheetTabsEnum.values().toList().indexOf(WordBottomSheetTabsEnum.DICTIONARY)) },
                            halfModeContent = remember { mutableStateOf(
                                if (selectedWordData.isTimeToReview(false))
                                    HalfModeContentEnum.NONE
                                else
                                    HalfModeContentEnum.DEFINITION
                            )
                            },
                            firstCollapse = false,
                            analyticsAddress = if (enterFrom == EnterFromEnum.LESSON)
                                "question"
                            else
                                null,
                        )

                        // For plans, a null id sends courseItemId 0 with requireCourseItem false;
                        // an id of 42 sends 42 with true.
                        WordBottomSheet(
                            wordBottomSheetState = wordBottomSheetState,
                            openDictionaryList = { openDictionaryList() },
                            clickOnWordListener = { clickOnWordListener(it)},
                            backSheetContent = { ModalHandle() },
                            wordBottomSheetViewModel = wordBottomSheetViewModel,
                            onOpenLeitnerPlans = { courseItemIdId ->
                                findNavController().navigate(
                                    R.id.plansFragment,
                                    bundleOf(
                                        "courseItemId" to (courseItemIdId ?: 0L),
                                        "requireCourseItem" to (courseItemIdId != null),
                                    )
                                ) },
                        )
                    }

                }
            }
        }

    /**
     * LESSON expands the sheet, waits 300 ms and then shows a SearchWordFragment on top.
     * SEARCH_WORD navigates by deep link instead, and any other entry point does nothing.
     */
    private fun clickOnWordListener(word: LeitnerWordModel) {
        if (enterFrom == EnterFromEnum.LESSON) {
            // The block waits until the fragment is resumed before it touches the sheet or shows
            // another dialog.
            lifecycleScope.launchWhenResumed {

                // The expand runs in its own coroutine, so the 300 ms wait below overlaps the
                // animation instead of following it.
                lifecycleScope.launch {
                    bottomSheetScaffoldState.expand()
                }
                withContext(Dispatchers.IO) {
                    delay(300)
                }
                val fragment = SearchWordFragment.newInstance(
                    wordText = word.text,
                    openExpand = true,
                    scope = "ALL",
                    enterFromEnum = enterFrom.name,
                )
                // Shown through the parent's fragment manager with an empty tag, so it sits beside
                // this dialog rather than inside it.
                fragment.show(parentFragmentManager, "")
            }

        }else  if (enterFrom == EnterFromEnum.SEARCH_WORD){
            val searchWordDeepLink: NavDeepLinkRequest = InternalDeeplinkGenerator.getSearchWordDeepLink(
                SearchWordScopeEnum.ALL,
                EnterFromEnum.MAIN_ACTIVITY,
                word.text,
                true,
                false
            )
            // popUpTo searchWordFragment inclusive removes that search screen and everything above
            // it, so the new search replaces it instead of stacking on top.
            findNavController().navigate(
                searchWordDeepLink,
                NavOptions.Builder()
                    .setPopUpTo(R.id.searchWordFragment, true).build()
            )
        }

    }

    private fun openDictionaryList() {
        try {
            // Navigation errors, such as a missing controller or a destination not reachable from
            // here, are caught and logged instead of crashing.
            findNavController().navigate(R.id.dictionaryDialogFragment)

        }catch (e:Exception){
            ZLog.e(e.toString(), tag = "ffsdn")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        const val IS_STYLE_CHANGED = "IS_STYLE_CHANGED"
    }
}
