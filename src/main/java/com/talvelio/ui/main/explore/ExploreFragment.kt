/*
 * Shows a scrolling list of explore rows for the language chosen in the view model, lets the user
 * switch language from a bottom sheet, and routes row clicks to other screens. When the view is
 * created, the fragment asks the view model to load rows. It then collects the view model's state
 * while the view is at least STARTED and hands each emission to render. render copies the rows
 * into the list shared with the adapter and updates the progress, empty and language views. The
 * picker calls selectLanguage and is kept in a field until dismissed, so onDestroyView can close
 * it. Navigation reads the current language from state.value at click time.
 */
package com.talvelio.ui.main.explore

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.ConfigurationCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvelio.R
import com.talvelio.data.enums.ExploreClickTypeEnum
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.models.ExploreRowModel
import com.talvelio.data.models.PartCategoryInputModel
import com.talvelio.databinding.ExploreFragmentBinding
import com.talvelio.databinding.ExploreLanguagePickerBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.main.explore.adapter.ExploreRowAdapter
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseFragment::class)
class ExploreFragment : Hilt_ExploreFragment<ExploreFragmentBinding, ExploreViewModel>(false) {

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    override val viewModel: ExploreViewModel by viewModels()
    override fun getLayout(): ExploreFragmentBinding = ExploreFragmentBinding.inflate(layoutInflater)
    override val screenTrackName: ScreenTrackName = ScreenTrackName.Explore

    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and then notified, never reassigned.
     */
    private val explores = mutableListOf<ExploreRowModel>()
    /**
     * Built once per fragment instance and reused across view recreations; init reattaches it to
     * each new RecyclerView. isRtl is read only at first creation.
     */
    private val exploreAdapter by lazy {
        ExploreRowAdapter(
            explores = explores,
            isRtl = isRtlMode(),
            imageLoader = imageLoader,
            clickDelegate = ::onClickExplore,
            onRowInteraction = viewModel::trackRowInteraction
        )
    }
    /**
     * Non-null only while a picker dialog is open; its dismiss listener resets it.
     */
    private var languagePicker: BottomSheetDialog? = null

    override fun init() {
        binding.recyclerExploreRow.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerExploreRow.adapter = exploreAdapter
        // The RecyclerView keeps a restored scroll position until the adapter has items, so the
        // position survives the first render with no rows.
        exploreAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including a return from the back stack.
        viewModel.getAllExplores()

        // Collection stops below STARTED and restarts on return, so render receives the latest
        // state again.
        viewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state -> render(state) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        binding.exploreLanguage.setOnSingleClickListener {
            showLanguagePicker(viewModel.state.value)
        }
        binding.btnSearchGeneral.setOnSingleClickListener {
            safeNavigate(
                ExploreFragmentDirections.actionExploreFragmentToGeneralSearchFragment(
                    viewModel.state.value.language.apiValue,
                )
            )
        }
    }

    private fun render(state: ExploreState) {
        val newExplores = state.rows.orEmpty()
        // List equality compares elements, so identical content skips the full rebind below.
        if (explores != newExplores) {
            explores.clear()
            explores.addAll(newExplores)
            exploreAdapter.notifyDataSetChanged()
        }
        // The spinner shows only for a first load; a reload that already has rows keeps the list
        // visible.
        binding.exploreProgress.isVisible = state.isLoading && state.rows == null
        // Appears only for a finished load that returned an empty list; null rows while idle show
        // neither view.
        binding.exploreEmpty.isVisible = !state.isLoading && state.rows?.isEmpty() == true
        // The language button is only shown when another language can be picked
        binding.exploreLanguage.isVisible = state.languages.any { it != state.language }
        // For example, code "en" shows "EN".
        binding.exploreLanguage.text = state.language.code.uppercase()
        binding.exploreLanguage.contentDescription = getString(
            R.string.explore_language_description,
            displayName(state.language),
        )
        val iconSize = resources.getDimensionPixelSize(R.dimen._16dp)
        // mutate keeps the tint from affecting other users of the same drawable. Bounds are set by
        // hand because setCompoundDrawables does not apply intrinsic sizes.
        val arrow = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_arrow_down)
            ?.mutate()
            ?.apply {
                setTint(getThemeColor(R.attr.grey_2))
                setBounds(0, 0, iconSize, iconSize)
            }
        binding.exploreLanguage.setCompoundDrawables(
            flagDrawable(state.language, requireContext()),
            null,
            arrow,
            null,
        )
    }

    private fun showLanguagePicker(state: ExploreState) {
        val dialog = BottomSheetDialog(requireContext())
        val picker = ExploreLanguagePickerBinding.inflate(dialog.layoutInflater)
        // Labels keep the order of state.languages, so a list position indexes both.
        val labels = state.languages.map(::displayName)
        picker.exploreLanguageList.adapter = object : ArrayAdapter<String>(
            dialog.context,
            android.R.layout.simple_list_item_single_choice,
            labels,
        ) {
            // Every row gets its language flag at the start edge. The rows come from the state
            // captured when the picker opened, not from later emissions.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as CheckedTextView
                view.setCompoundDrawablesRelative(
                    flagDrawable(state.languages[position], context),
                    null,
                    null,
                    null,
                )
                view.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen._12dp)
                return view
            }
        }
        // indexOf returns -1 when the current language is not offered, and then no row is checked.
        state.languages.indexOf(state.language).takeIf { it >= 0 }?.let { selected ->
            picker.exploreLanguageList.setItemChecked(selected, true)
        }
        picker.exploreLanguageList.setOnItemClickListener { _, _, position, _ ->
            val language = state.languages[position]
            viewModel.selectLanguage(language)
            // Jumps to the top only when the language actually changes.
            if (language != state.language) binding.recyclerExploreRow.scrollToPosition(0)
            dialog.dismiss()
        }
        dialog.setContentView(picker.root)
        dialog.setOnDismissListener { languagePicker = null }
        languagePicker = dialog
        dialog.show()
        // Set after show so the whole list is visible immediately instead of a peeking sheet.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun displayName(language: ExploreLanguage): String {
        // Uses the configuration's first locale, falling back to the default one. The name is
        // therefore in the UI language, e.g. tag "de" under an English UI gives "German".
        val locale = ConfigurationCompat.getLocales(resources.configuration).get(0) ?: Locale.getDefault()
        return Locale.forLanguageTag(language.code).getDisplayLanguage(locale)
    }

    private fun flagDrawable(language: ExploreLanguage, context: Context): Drawable? =
        AppCompatResources.getDrawable(context, language.flag)?.apply {
            val width = resources.getDimensionPixelSize(R.dimen._20dp)
            // Scales the height to keep the flag's aspect ratio. For example, a 60×40 intrinsic
            // image at a 40px width gives 40*40/60 = 26.67, rounded to 27.
            val height = ((intrinsicHeight * width).toFloat() / intrinsicWidth).roundToInt()
            setBounds(0, 0, width, height)
        }

    override fun onDestroyView() {
        // Closes an open picker so its click listener cannot act after the view is gone. Clearing
        // the adapter detaches the fragment-scoped adapter from the destroyed RecyclerView.
        languagePicker?.dismiss()
        binding.recyclerExploreRow.adapter = null
        super.onDestroyView()
    }

    /**
     * data must match the click type: PartCategoryInputModel for the category clicks and a Long id
     * for part items. Any other payload throws ClassCastException at the cast.
     */
    private fun onClickExplore(exploreClickType: ExploreClickTypeEnum, data: Any) {
        when (exploreClickType) {
            ExploreClickTypeEnum.SEE_MORE_PART_CATEGORY,
            ExploreClickTypeEnum.OPEN_PART_CATEGORY_ITEM -> {
                safeNavigate(
                    ExploreFragmentDirections.actionExploreFragmentToCategoryTagFragment(
                        partCategoryInput = data as PartCategoryInputModel,
                        language = viewModel.state.value.language.apiValue,
                    )
                )
            }

            ExploreClickTypeEnum.OPEN_PART_ITEM -> {
                val itemId = data as Long
                safeNavigate(
                    ExploreFragmentDirections.actionExploreFragmentToPartFragment(itemId),
                )
            }

            ExploreClickTypeEnum.SEE_MORE_CATEGORY -> {
                safeNavigate(
                    ExploreFragmentDirections.actionExploreFragmentToCategoryFragment(
                        viewModel.state.value.language.apiValue,
                    )
                )
            }
        }
    }

}
