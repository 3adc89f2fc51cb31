/*
 * Shows a selected word's definition from a user-chosen list of dictionaries inside a bottom-sheet
 * tab, backed by a view model owned by the parent fragment. `init` reads the word argument and
 * configures the WebView, and `onViewCreated` wires the horizontal dictionary picker and the
 * view-model observers. Those observers call `loadDictionary`, which takes one of two paths.
 * Offline dictionaries ask the view model for themed HTML, which returns through `offlineHtml`.
 * Online dictionaries wait on a network check and load a URL built from the word. Failures switch
 * to an error panel through `showRelatedError`, and dictionary-view analytics fire from both the
 * tab-change and sheet-state observers.
 */
package com.talvelio.ui.main.wordNavigationCommon.childPages.dictionary

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tonyodev.fetch2.Status
import com.talvelio.R
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.data.enums.BottomSheetTabsEnum
import com.talvelio.data.enums.DictionaryErrorStat
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.LeitnerBottomSheetHalfMode
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.LeitnerTabDictionaryBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.extensionFunctions.clearContent
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.leitner.LeitnerFragmentDirections
import com.talvelio.ui.main.lesson.lessonBottomSheet.WordBottomSheetDialogFragmentDirections
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseFragment::class)
class DictionaryPageFragment
    : Hilt_DictionaryPageFragment<LeitnerTabDictionaryBinding, BottomSheetViewModel>(false) {

    // The model comes from the parent fragment's store, so the dictionary list, the current tab
    // index and the last selected page persist beyond this page's view.
    override val viewModel by viewModels<BottomSheetViewModel>({ requireParentFragment() })

    private var selectedWord: LeitnerWordModel? = null
    private var horizontalAdapter: HorizontalDictionaryAdapter? = null
    // Read lazily from the arguments on first use; it is null if `newInstance` was given no entry
    // point under this key.
    private val enterFrom: EnterFromEnum? by lazy { requireArguments().getParcelable<EnterFromEnum>("enterFrom") }

    override fun getLayout() = LeitnerTabDictionaryBinding.inflate(layoutInflater)

    override fun init() {
        viewModel.getSelectedDictionaries() // fetch dictionaries
        selectedWord = requireArguments().getParcelable<LeitnerWordModel>("SELECTED_WORD_KEY")
        selectedWord?.let {
            viewModel.appLogManager.sendLog(
                "DictionaryPage", "Dictionary opened, word=> ${selectedWord?.text}(wid=${selectedWord?.wid})," +
                        "def=${selectedWord?.definition}"
            )
        }

        // The renderer priority API exists from Android O; passing false keeps the important
        // priority even when the WebView is not visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            binding.dictionaryWebView.setRendererPriorityPolicy(
                WebView.RENDERER_PRIORITY_IMPORTANT, false
            )
        // Matches any device model string containing "SM-J", ignoring case, and turns off hardware
        // acceleration for the scroll container and the WebView on those devices.
        if (Build.MODEL.contains("SM-J", true)) {
            binding.childOfScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            binding.scrollDictionary.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            binding.dictionaryWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        binding.dictionaryWebView.webChromeClient = WebChromeClient()
        binding.dictionaryWebView.webViewClient = WebViewClient()
        binding.dictionaryWebView.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        binding.dictionaryWebView.settings.javaScriptEnabled = true
        binding.dictionaryWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Scales the WebView's default text by 10% and truncates, e.g. 16 becomes 17.6 and then
        // 17.
        binding.dictionaryWebView.settings.defaultFontSize =
            (binding.dictionaryWebView.settings.defaultFontSize * 1.1).toInt()
    }

    // Does nothing while the dictionary list is empty, so the view keeps whatever it last showed.
    // Otherwise it shows the WebView and clears the previous definition before starting either the
    // offline or the online load.
    private fun loadDictionary() {
        if (viewModel.selectedDictionaries.isEmpty()) return
        binding.errorContent.isVisible = false
        binding.dictionaryWebView.isVisible = true

        val dictionaryWebView = binding.dictionaryWebView
        dictionaryWebView.clearContent()

        val currentDictionary = viewModel.currentDictionary
        val searchText = selectedWord?.text ?: "---"
        if (currentDictionary.offlineSelected) {
            // Masking with 0xFFFFFF drops the alpha byte so the format yields six hex digits, e.g.
            // 0xFF212121 becomes "#212121"; without the mask the alpha would appear as two extra
            // digits.
            val fontColorHtml =
                String.format(
                    Locale.ENGLISH, "#%06X", (Utils.getThemeColor(requireContext(), R.attr.ColorOnBackground) and 0xFFFFFF)
                )
            val backColorHtml =
                String.format(
                    Locale.ENGLISH, "#%06X", (0xFFFFFF and Utils.getThemeColor(requireContext(), R.attr.ColorBackground))
                )
            // The HTML is not returned here; it arrives later through the `offlineHtml` observer
            // in `onViewCreated`.
            viewModel.getOfflineDefinitionHtml(
                currentDictionary, searchText, fontColorHtml, backColorHtml
            )
        } else {
            // Each value emitted by the network check triggers a load or the no-connection error,
            // and collection stops when the view lifecycle ends.
            viewModel.networkCheck().onEach { isOnline ->
                if (isOnline) {
                    val searchWord = Uri.encode(searchText)
                    val onlineUrl = currentDictionary.onlineUrl
                    // The dictionary URL template marks the word's position with "%s". For
                    // example, "ice cream" encodes to "ice%20cream" and fills that slot; without a
                    // word the literal "---" is searched.
                    currentOnlineUrl = onlineUrl.replace("%s", searchWord)
                    try {
                        binding.dictionaryWebView.loadUrl(currentOnlineUrl)
                    } catch (ignored: Exception) {
                    }
                } else {
                    showRelatedError(DictionaryErrorStat.NO_INTERNET_CONNECTION)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    // Type 0 means a dictionary tab was tapped; any other type opens the dictionary dialog
    // instead.
    private fun clickOnDictionaryItem(type: Int, dictionary: DictionaryEntity?) {
        if (type == 0) {
            if (viewModel.selectedDictionaries.isEmpty()) return

            val currentSelectedIndex = viewModel.currentDictionaryTabIndex
            // An unknown dictionary falls back to tab 0.
            val newIndex = viewModel.selectedDictionaries.indexOf(dictionary)
                .let { if (it < 0) 0 else it }

            // Tapping the already-selected tab returns early, so it neither reloads nor logs.
            if (currentSelectedIndex == newIndex) return

            // update current dictionary status
            viewModel.selectedDictionaries[currentSelectedIndex].selected = false
            // For type 0 the caller must pass a non-null dictionary. The old tab's flag is cleared
            // first so that only one dictionary is marked selected when the adapter redraws.
            dictionary!!.selected = true
            horizontalAdapter?.notifyDataSetChanged()
            viewModel.currentDictionaryTabIndex = newIndex
            loadDictionary()
            // log
            viewModel.appAnalyticsManager.dictionaryViewEvent(
                selectedWord?.text.toString(),
                enterFrom?.analyticsName.toString(),
                viewModel.currentDictionary.let { it.title + it.getOnlineOfflineState() }
            )
        } else {
            // The navigation action depends on the entry point, because each host fragment has its
            // own direction to the dictionary dialog.
            if (enterFrom == EnterFromEnum.LEITNER_REVIEW)
                safeNavigate(
                    LeitnerFragmentDirections
                        .actionLeitnerFragmentToDictionaryDialogFragment()
                )
            else
                safeNavigate(
                    WordBottomSheetDialogFragmentDirections
                        .actionWordFragmentToDictionaryDialogFragment()
                )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        horizontalAdapter =
            HorizontalDictionaryAdapter(viewModel.selectedDictionaries, ::clickOnDictionaryItem)
        binding.horizontalRecycler.adapter = horizontalAdapter
        binding.horizontalRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        // Records the active tab. A dictionary view is logged only if the word's `seenDictionary`
        // is true, the sheet was last expanded, and the new tab is the dictionary one.
        viewModel.selectedPageEvent.observe(viewLifecycleOwner) {
            binding.root.requestLayout()
            binding.root.invalidate()
            viewModel.lastSelectedTabPage = it
            if (selectedWord?.seenDictionary == true)
                if (lastBottomSheetState == BottomSheetBehavior.STATE_EXPANDED &&
                    it == BottomSheetTabsEnum.DICTIONARY.ordinal
                ) {
                    viewModel.appAnalyticsManager.dictionaryViewEvent(
                        selectedWord?.text.toString(),
                        enterFrom?.analyticsName.toString(),
                        viewModel.currentDictionary.let { it.title + it.getOnlineOfflineState() }
                    )
                }
        }

        // The listener is registered on the parent fragment. Any result carrying
        // "UPDATE_DICTIONARY_LIST" refetches the selected dictionaries.
        parentFragment?.setFragmentResultListener("REQUEST_KEY_CHILD_CONFIRM_DIALOG") { _, bundle ->
            if (bundle.containsKey("UPDATE_DICTIONARY_LIST"))
                viewModel.getSelectedDictionaries()
        }
        // A new word from the view model replaces the current one and reloads the current
        // dictionary.
        viewModel.updateSelectedWordLeitnerEvent.observe(viewLifecycleOwner) { newWod ->
            selectedWord = newWod
            loadDictionary()
            selectedWord?.let {
                viewModel.appLogManager.sendLog(
                    "DictionaryPage", "update Selected Word => ${selectedWord?.text}(wid=${selectedWord?.wid})," +
                            "def=${selectedWord?.definition}"
                )
            }
        }

        // An empty string means the word was not found, and "-1" means the offline lookup failed.
        // Any other value is rendered as UTF-8 HTML with no base URL.
        viewModel.offlineHtml.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                if (it == "-1")
                    showRelatedError(DictionaryErrorStat.OFFLINE_DICTIONARY_ERROR_OCCURRED)
                else
                    binding.dictionaryWebView.loadDataWithBaseURL(
                        null,
                        it,
                        "text/html", "utf-8", null
                    )
            } else {
                showRelatedError(DictionaryErrorStat.WORD_NOT_FOUND)
            }
        }

        // Refreshes the picker after the list changes. If any dictionaries remain, it marks the
        // one at the stored tab index as selected and loads it; this relies on that index being
        // within the new list.
        viewModel.notifyDictionariesEvent.observe(viewLifecycleOwner) {
            horizontalAdapter?.notifyDataSetChanged()
            if (viewModel.selectedDictionaries.isNotEmpty()) {
                viewModel.selectedDictionaries[viewModel.currentDictionaryTabIndex].selected =
                    true
                loadDictionary()
            } else {
                showRelatedError(DictionaryErrorStat.DICTIONARY_NOT_ADDED)
            }
        }

        // Reacts to download updates by matching the download URL against the selected
        // dictionaries' offline URLs.
        viewModel.currentDownloadLiveData.observe(viewLifecycleOwner) { donloadIsDone ->
            donloadIsDone?.let { currentDownload ->
                val urls = viewModel.selectedDictionaries.map { it.offlineUrl }
                if (urls.contains(currentDownload.url)) {
                    if (currentDownload.status == Status.COMPLETED) {
                        // `first` cannot fail here because the `contains` check above already
                        // found a match.
                        val completedDictionary =
                            viewModel.selectedDictionaries.first { it.offlineUrl == currentDownload.url }
                        // A finished download switches that dictionary to offline mode. Only the
                        // dictionary currently on screen is reloaded.
                        completedDictionary.offlineSelected = true
                        if (completedDictionary.id == viewModel.currentDictionary.id)
                            loadDictionary()
                    }
                }
            }

        }

        // While the half mode is SHOW_SAMPLE no analytics event is sent, but the new state is
        // still stored below for the tab-change observer.
        viewModel.bottomSheetStateEvent.observe(viewLifecycleOwner) { newState ->
            if (viewModel.leitnerBottomSheetHalfMode != LeitnerBottomSheetHalfMode.SHOW_SAMPLE) {
                if (selectedWord?.seenDictionary == true)
                    // Expanding the sheet logs a view only when the dictionary tab was the last
                    // page selected. This mirrors the tab-change check, so either order of
                    // expanding and switching tabs leads to a log.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        if (viewModel.lastSelectedTabPage == BottomSheetTabsEnum.DICTIONARY.ordinal)
                            viewModel.appAnalyticsManager.dictionaryViewEvent(
                                selectedWord?.text.toString(),
                                enterFrom?.analyticsName.toString(),
                                viewModel.currentDictionary.let { it.title + it.getOnlineOfflineState() }
                            )
                    }
            }
            this.lastBottomSheetState = newState
        }
    }

    // Starts as half-expanded, so tab changes log nothing until an expanded state has been
    // observed.
    private var lastBottomSheetState = BottomSheetBehavior.STATE_HALF_EXPANDED
    // Starts from the word-not-found icon and texts and overrides them per error type. It then
    // hides the WebView and shows the error panel, the reverse of what `loadDictionary` does.
    private fun showRelatedError(errorType: DictionaryErrorStat) {

        // These lookups use `context?`, so the texts become null if the fragment is detached. The
        // DICTIONARY_NOT_ADDED branch uses `getString`, which needs an attached context.
        var msg: String? = context?.getString(R.string.error_not_found_word)
        var detail: String? = context?.getString(R.string.sub_error_not_found_word)
        var resId: Int = R.drawable.ic_error_word_not_found

        when (errorType) {
            DictionaryErrorStat.WORD_NOT_FOUND -> {
                msg = context?.getString(R.string.error_not_found_word)
                detail = context?.getString(R.string.sub_error_not_found_word)
            }

            DictionaryErrorStat.NO_INTERNET_CONNECTION -> {
                resId = R.drawable.ic_error_no_connection
                msg = context?.getString(R.string.error_no_connection)
                detail = context?.getString(R.string.sub_error_no_connection)
            }

            DictionaryErrorStat.OFFLINE_DICTIONARY_ERROR_OCCURRED -> {
                resId = R.drawable.ic_error_general
                msg = context?.getString(R.string.error_general)
                detail = context?.getString(R.string.sub_error_general)
            }

            DictionaryErrorStat.DICTIONARY_NOT_ADDED -> {
                resId = R.drawable.ic_no_dic_selected
                msg = getString(R.string.not_dic_added)
                detail = getString(R.string.you_can_add_from_icon)
            }

            else -> {}
        }

        binding.imgIcon.setImageResource(resId)
        binding.title.text = msg
        binding.subTitle.text = detail
        binding.errorContent.isVisible = true
        binding.dictionaryWebView.isVisible = false
    }

    // Holds the last online URL built by `loadDictionary`; nothing else in this class writes it.
    private var currentOnlineUrl = ""

    companion object {

        /**
         * The argument keys must match those read in `init` and by the lazy `enterFrom`. A null
         * word makes the page search for "---".
         */
        fun newInstance(from: EnterFromEnum, selectedWord: LeitnerWordModel?) =
            DictionaryPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("enterFrom", from)
                    putParcelable("SELECTED_WORD_KEY", selectedWord)
                }
            }
    }
}
