/*
 * Shows a word's note on a bottom-sheet tab, with an add prompt when the trimmed comment is blank
 * and the comment text otherwise. The word comes from the arguments, is replaced by
 * updateSelectedWordLeitnerEvent, and has its comment overwritten in place by the modify-comment
 * dialog result. Taps on any of three views open that dialog with the word and entry source. Tab
 * selection events record the last tab, and selecting the comment tab logs a note-viewed analytics
 * event.
 */
package com.talvelio.ui.main.wordNavigationCommon.childPages.comment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.talvelio.R
import com.talvelio.data.enums.BottomSheetTabsEnum
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.LeitnerTabNoteBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shares the bottom-sheet view model with sibling tab pages through the parent fragment, so word
 * updates and tab selection reach every page.
 */
@AndroidEntryPoint(BaseFragment::class)
class CommentPageFragment :
    Hilt_CommentPageFragment<LeitnerTabNoteBinding, BottomSheetViewModel>(false) {

    override val viewModel by viewModels<BottomSheetViewModel>({ requireParentFragment() })

    /**
     * Read lazily, so the arguments are touched only on first use; it is null when the key is
     * absent.
     */
    private val enterFrom: EnterFromEnum? by lazy { requireArguments().getParcelable<EnterFromEnum?>("enterFrom") }
    /**
     * Mutable, because update events replace it and dialog results change its comment in place.
     */
    private var selectedWord: LeitnerWordModel? = null

    companion object {
        /**
         * The keys written here must match those read in init and by enterFrom; a null word leaves
         * the taps inert.
         */
        fun newInstance(
            from: EnterFromEnum,
            selectedWord: LeitnerWordModel?
        ): CommentPageFragment {
            return CommentPageFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable("enterFrom", from)
                    it.putParcelable("SELECTED_WORD_KEY", selectedWord)
                }
            }
        }
    }

    //region Overrides
    override fun getLayout(): LeitnerTabNoteBinding =
        LeitnerTabNoteBinding.inflate(layoutInflater)

    override fun init() {
        selectedWord =
            requireArguments().getParcelable<LeitnerWordModel>("SELECTED_WORD_KEY")
        binding.addCommentButton.setOnSingleClickListener {
            openModifyComment()
        }
        binding.EditComment.setOnSingleClickListener {
            openModifyComment()
        }
        binding.commentLayout.setOnSingleClickListener {
            openModifyComment()
        }
        // Only LESSON entry draws the argument word at once; for other sources the section is
        // filled by an update event or a dialog result.
        if (enterFrom == EnterFromEnum.LESSON) {
            selectedWord?.let {
                setCommentViewSection(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.selectedPageEvent.observe(viewLifecycleOwner, {
            binding.EditComment.requestLayout()
            binding.EditComment.invalidate()
            viewModel.lastSelectedTabPage = it
            // The tab position is compared with an enum ordinal, so the pager's tab order must
            // follow BottomSheetTabsEnum's declaration order.
            if (BottomSheetTabsEnum.COMMENT.ordinal == it) {
                viewModel.appAnalyticsManager.wordNoteViewedEvent(
                    selectedWord?.text.toString(),
                    enterFrom?.analyticsName.toString(),
                    "viewed"
                )
            }
        })

        // Listening on the parent fragment means the dialog's result must be set under this key
        // through the FragmentManager the parent uses.
        parentFragment?.setFragmentResultListener("MODIFY_COMMENT_DIALOG_KEY") { _, bundle ->
            bundle.getString("comment", "")?.let { comment ->
                selectedWord?.let {
                    // A word is recorded in reStyledWords by wid only when its text actually
                    // changed; identical text still redraws but leaves the map alone.
                    if (comment != it.comment) {
                        viewModel.reStyledWords[it.wid] = it
                    }
                    ZLog.i("selectedWord=>$it", tag = "ffsdn3eddas")
                    it.comment = comment
                    setCommentViewSection(it)
                }
            }
        }

        viewModel.updateSelectedWordLeitnerEvent.observe(viewLifecycleOwner, {
            selectedWord = it
            setCommentViewSection(it)
        })
    }

    override fun onPause() {
        super.onPause()
        Log.i("ffsdn", "onPause comment")
    }
    //endregion

    // region Private
    private fun setCommentViewSection(word: LeitnerWordModel?) {
        // Whitespace-only comments count as empty, so "  " shows the add layout.
        val originalComment: String = word?.comment?.trim() ?: ""
        // This uses selectedWord rather than the parameter; every caller passes selectedWord, so
        // the two agree.
        binding.addCommentDescription.text =
            getString(R.string.add_new_comment_for_param, selectedWord?.text ?: "")

        if (originalComment.isEmpty()) {
            binding.addCommentLayout.visibility = View.VISIBLE
            binding.editCommentLayout.visibility = View.GONE
        } else {
            binding.addCommentLayout.visibility = View.GONE
            binding.editCommentLayout.visibility = View.VISIBLE
            binding.commentText.text = originalComment
        }
    }

    /**
     * Does nothing while selectedWord is null; requires enterFrom, and the !! throws if it is null.
     */
    private fun openModifyComment() {
        findNavController().navigate(
            R.id.modifyCommentBottomSheetDialogFragment, bundleOf(
                "selectedWordData" to (selectedWord ?: return),
                "enterFrom" to enterFrom!!
            )
        )
    }
    //endregion
}
