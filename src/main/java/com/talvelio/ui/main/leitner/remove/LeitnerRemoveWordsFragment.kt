/*
 * Lists learning words that the user can tick and removes the ticked ones after a confirmation
 * dialog. The adapter holds the selection and calls back into setRemoveToolbarVisibility, which
 * derives the toolbar's enabled state, colours, checkbox state and count from the adapter's
 * selected count. Loading is started by the view model when the list flow is subscribed, and each
 * emission replaces the adapter's list. Confirmation comes back as a fragment result, triggers the
 * view model's removal, and the removal event reports back to the previous screen before leaving.
 */
package com.talvelio.ui.main.leitner.remove

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.databinding.LeitnerRemoveWordsFragmentBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription

@AndroidEntryPoint(BaseFragment::class)
class LeitnerRemoveWordsFragment : Hilt_LeitnerRemoveWordsFragment<LeitnerRemoveWordsFragmentBinding, LeitnerRemoveWordsViewModel>(false) {

    /**
     * Created in onViewCreated, so setRemoveToolbarVisibility and the click handlers must not run
     * before it, or the lateinit access throws.
     */
    private lateinit var adapter: LeitnerRemoveWordsAdapter

    override val viewModel: LeitnerRemoveWordsViewModel by viewModels()

    private val wid: String by lazy {
        LeitnerRemoveWordsFragmentArgs.fromBundle(requireArguments()).wid ?: ""
    }

    private val leitnerWordState: SearchWordScopeEnum by lazy {
        LeitnerRemoveWordsFragmentArgs.fromBundle(requireArguments()).leitnerWordState
    }

    private val sortedBy: SortByWordLeitnerEnum by lazy {
        LeitnerRemoveWordsFragmentArgs.fromBundle(requireArguments()).sortedBy
    }

    override fun init() {}

    override fun getLayout(): LeitnerRemoveWordsFragmentBinding {
        return LeitnerRemoveWordsFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets this fragment's method as its callback, so every selection change in a
        // row refreshes the toolbar.
        adapter = LeitnerRemoveWordsAdapter(::setRemoveToolbarVisibility)

        binding.wordsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.wordsRecyclerView.adapter = adapter
        binding.wordsRecyclerView.setHasFixedSize(true)

        viewModel.allLearningWordList
            .onSubscription {
                // Runs on each new subscription, and flowWithLifecycle resubscribes every time the
                // view returns to RESUMED, so the list is requested again on each resume.
                viewModel.getAllLearningWordList(leitnerWordState, sortedBy)
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach {
                adapter.setList(it)
                if (wid.isNotBlank()) {
                    // Scrolls to the row whose wid matches the argument, so the user lands on the
                    // word they came from.
                    binding.wordsRecyclerView.scrollToPosition(adapter.getItemPositionByWid(wid.toLong()))
                }
                // The list was just replaced, so the count, checkbox and remove button are
                // recomputed from the adapter's current selection.
                setRemoveToolbarVisibility()
                binding.loading.root.visibility = View.GONE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Shows a count of zero before the first list emission arrives.
        binding.removeToolbar.txtTitle.text = getString(R.string.items_selected, "0")

        binding.removeToolbar.close.setOnSingleClickListener {
            findNavController().navigateUp()
        }

        binding.removeToolbar.remove.setOnSingleClickListener {
            showConfirmationDialog()
        }

        // Check box states: 0 = unchecked, 1 = partially checked, 2 = checked
        binding.removeToolbar.removeAllBox.setOnSingleClickListener {
            // States 0 and 1 both select everything and state 2 clears everything. The state is
            // set after setRemoveToolbarVisibility because that call sets it to 1 or 0 and would
            // otherwise overwrite the 2.
            when (binding.removeToolbar.removeAllCheckBox.state) {
                0 -> {
                    adapter.selectAllWordsToRemove(true)
                    setRemoveToolbarVisibility()
                    binding.removeToolbar.removeAllCheckBox.state = 2
                }

                1 -> {
                    adapter.selectAllWordsToRemove(true)
                    setRemoveToolbarVisibility()
                    binding.removeToolbar.removeAllCheckBox.state = 2
                }

                2 -> {
                    adapter.selectAllWordsToRemove(false)
                    setRemoveToolbarVisibility()
                    binding.removeToolbar.removeAllCheckBox.state = 0
                }
            }
        }

        // The request key must match the one passed to the dialog in showConfirmationDialog.
        setFragmentResultListener("REQUEST_KEY_CONFIRM_DIALOG") { _, result ->
            if (result.containsKey(KEY_CONFIRMATION_REMOVE_WORDS) && result[KEY_CONFIRMATION_REMOVE_WORDS] as Boolean) {
                binding.loading.root.visibility = View.VISIBLE
                viewModel.removeWordsFromLeitnerToIgnore(adapter.getSelectedWord())
            }
        }

        // Collected in the fragment's lifecycleScope rather than the view's, so the event is
        // handled for as long as the fragment lives.
        viewModel.removeWordsEvent.onEach {
            binding.loading.root.visibility = View.GONE
            // The list this screen came from reloads without the removed words.
            setFragmentResult(REQUEST_KEY_REMOVE_WORDS, Bundle())
            // Inclusive pop removes this fragment as well as anything above it.
            findNavController().popBackStack(R.id.leitnerRemoveWordsFragment, true)
        }.launchIn(lifecycleScope)
    }

    /**
     * Example: three selected words enable the button at full alpha, set the checkbox to partial,
     * use the error colour and show "3". With none selected, the button is disabled at alpha 0.3
     * and grey, and the checkbox is set to 0.
     */
    fun setRemoveToolbarVisibility() {
        val selectedItemsCount = adapter.getSelectedItemsCount()
        binding.removeToolbar.apply {
            val themeColor = when {
                selectedItemsCount > 0 -> {
                    remove.isEnabled = true
                    remove.alpha = 1f
                    removeAllCheckBox.state = 1
                    Utils.getThemeColor(requireContext(), R.attr.error)
                }

                else -> {
                    remove.isEnabled = false
                    remove.alpha = .3f
                    removeAllCheckBox.state = 0
                    Utils.getThemeColor(requireContext(), R.attr.grey_1)
                }
            }
            removeText.setTextColor(themeColor)
            removeBtn.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN)
            txtTitle.text = getString(R.string.items_selected, "$selectedItemsCount")
        }
    }

    private fun showConfirmationDialog() {
        // Arguments are positional. KEY_CONFIRMATION_REMOVE_WORDS is the key the listener checks
        // for in the result, and "REQUEST_KEY_CONFIRM_DIALOG" must match the listener's request
        // key.
        val action = LeitnerRemoveWordsFragmentDirections.actionLeitnerRemoveWordsFragmentToConfirmationDialogFragment(
            getString(R.string.remove_words_title),
            getString(R.string.description_remove_words),
            getString(R.string.yes_delete),
            getString(R.string.cancel),
            getString(R.string.ok),
            KEY_CONFIRMATION_REMOVE_WORDS,
            false,
            true,
            true,
            "REQUEST_KEY_CONFIRM_DIALOG",
            true,
            true,
            false,
            R.attr.system_color_blue,
            R.attr.grey_2,
        )

        safeNavigate(action)
    }

    companion object {
        const val KEY_CONFIRMATION_REMOVE_WORDS = "KEY_CONFIRMATION_REMOVE_WORDS"
        /**
         * Sent with an empty Bundle; only its arrival matters to the listener.
         */
        const val REQUEST_KEY_REMOVE_WORDS = "REQUEST_KEY_REMOVE_WORDS"
    }
}
