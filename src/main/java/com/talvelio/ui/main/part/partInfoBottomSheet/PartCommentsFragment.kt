/*
 * Shows a paged list of comments for one part, with the part's title and total comment count read
 * from the navigation arguments. init sets up the adapter, its load-state footer and the click
 * handlers; onViewCreated subscribes to the view model's comment stream, which starts the fetch
 * when the subscription begins, and passes each emitted PagingData to the adapter. Each comment's
 * overflow menu offers one report action, sent through the view model, and a success snackbar
 * follows each report event. Adding a comment opens another screen, and a true result from it
 * refreshes the list.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.databinding.PartCommentsFragmentBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.extensionFunctions.numberSeparation
import com.talvelio.tools.paging.PagingLoadStateAdapter
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class PartCommentsFragment :
    Hilt_PartCommentsFragment<PartCommentsFragmentBinding, PartInfoViewModel>(false),
    View.OnClickListener {

    override val viewModel: PartInfoViewModel by viewModels()
    /**
     * Holds the coroutine that submits the latest PagingData; it is cancelled before each new
     * submission so only the newest stream feeds the adapter.
     */
    private var partInfoCommentJob: Job? = null

    private val partId: Long by lazy { PartCommentsFragmentArgs.fromBundle(requireArguments()).pid }
    private val totalComments: Long by lazy { PartCommentsFragmentArgs.fromBundle(requireArguments()).totalComments }
    private val partTitle: String by lazy { PartCommentsFragmentArgs.fromBundle(requireArguments()).partTitle }
    /**
     * Wraps the comment adapter, so first access here also creates partPaginationCommentAdapter
     * through its own lazy block.
     */
    private val footerAdapter: PagingLoadStateAdapter<PartInfoCommentModel, PartPaginationCommentAdapter.PartCommentViewHolder> by lazy {
        PagingLoadStateAdapter(partPaginationCommentAdapter)
    }

    private val partPaginationCommentAdapter: PartPaginationCommentAdapter by lazy {
        PartPaginationCommentAdapter(::onclickOnComment)
    }

    private fun onclickOnComment(partInfoCommentModel: PartInfoCommentModel, moreIcon: View) {
        // The popup has a single item, so any item click means "report"; a comment whose reviewId
        // is null is skipped, yet the click still returns true as handled.
        val menu = PopupMenu(ContextThemeWrapper(requireContext(), R.style.FaBodyCharacterStyle), moreIcon)
        menu.menu.add(getString(R.string.report_comment))
        menu.setOnMenuItemClickListener {
            partInfoCommentModel.reviewId?.apply {
                // The report reason sent is the same localized string as the menu label.
                val reportReview = getString(R.string.report_comment)
                viewModel.reportReview(this, reportReview)
            }
            true
        }
        menu.show()
    }

    override fun getLayout(): PartCommentsFragmentBinding {
        return PartCommentsFragmentBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        with(partPaginationCommentAdapter) {
            // PREVENT_WHEN_EMPTY holds back a restored scroll position until the adapter has
            // items, so it is not lost on an empty list before the first page arrives.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        with(binding) {
            commentsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            commentsRecyclerView.adapter = partPaginationCommentAdapter.withLoadStateFooter(footerAdapter)
            title.text = partTitle
            // The this@ label is needed because inside with(binding) the bare name totalComments
            // resolves to the view; the text is the localized label followed by the formatted
            // count in parentheses.
            totalComments.text = "${getString(R.string.all_comments)} (${this@PartCommentsFragment.totalComments.numberSeparation()})"

            back.setOnSingleClickListener(this@PartCommentsFragment)
            addComment.setOnSingleClickListener(this@PartCommentsFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.partPaginationCommentList
            .onSubscription {
                // The fetch is issued when the collector attaches, so a new view subscribing again
                // also requests the comments again.
                viewModel.getPartInfoComments(partId)
            }.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                partInfoCommentJob?.cancel()
                partInfoCommentJob = viewLifecycleOwner.lifecycleScope.launch {
                    // submitData suspends for as long as that PagingData stream is active, which
                    // is why it runs in its own job instead of inside onEach.
                    partPaginationCommentAdapter.submitData(it.pagingData!!)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        partPaginationCommentAdapter.loadStateFlow.onEach { loadState ->
            if (loadState.prepend is LoadState.NotLoading && loadState.prepend.endOfPaginationReached) {
                // The loading view is hidden once prepend is idle and has reached its end.
                binding.loading.visibility = View.GONE
            }
            if (loadState.append is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                partPaginationCommentAdapter.itemCount
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The request and bundle keys must match the ones set by the screen that adds the comment;
        // the value is cast straight to Boolean.
        setFragmentResultListener("REQUEST_ADD_PART_COMMENT_KEY") { _, bundle ->
            if (bundle.containsKey("ADD_PART_COMMENT_KEY")) {
                val isSuccess = bundle["ADD_PART_COMMENT_KEY"] as Boolean
                if (isSuccess) {
                    partPaginationCommentAdapter.refresh()
                    // launchWhenResumed on the fragment's scope holds the snackbar until the
                    // fragment is resumed, since the result can arrive while the add-comment sheet
                    // is still on top.
                    lifecycleScope.launchWhenResumed { showSuccessSnackBar(getString(R.string.add_comment_success)) }
                }
            }
        }


        viewModel.addReportEvent.onEach {
            showSuccessSnackBar(getString(R.string.reported_ok))
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        observeReviewReportRetry(binding.root, viewModel.reviewReportRetries)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.addComment -> {
                // Users without a user name are sent to a dialog instead, which receives the
                // message explaining that a name is needed to comment.
                if (viewModel.hasUserName()) {
                    safeNavigate(PartCommentsFragmentDirections.actionPartCommentsFragmentToAddPartCommentBottomSheetDialogFragment(partId))
                } else {
                    safeNavigate(PartCommentsFragmentDirections.actionPartCommentsFragmentToNoUsernameDialogFragment(
                        getString(R.string.it_needs_to_add_comment)))
                }
            }
            R.id.back -> {
                findNavController().navigateUp()
            }
        }
    }


    /**
     * Both colors are read from theme attributes, so the snackbar follows the active theme.
     */
    private fun showSuccessSnackBar(msg: String) {
        viewModel.showSnackBar(
            binding.root,
            true,
            msg,
            duration = -1,
            backgroundColor = Utils.getThemeColor(requireContext(), R.attr.success),
            textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
            iconId = R.drawable.ic_success_24
        )
    }
}
