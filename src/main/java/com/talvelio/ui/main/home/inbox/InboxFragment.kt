/*
 * Shows the user's support inbox as a list and opens each message as a web link, plus three fixed
 * community shortcuts and a floating button that requests a new support chat. The view model
 * reloads items on every resume, and `renderInbox` turns each `InboxUiState` into visibility
 * changes and adapter updates. A scroll listener hides the button while scrolling down and shows
 * it again on scrolling up. `conversationId` from the navigation arguments is consumed once, and
 * `newMessageRequest` is cancelled in `onPause` so a slow link request cannot open a browser after
 * the screen is left.
 */
package com.talvelio.ui.main.home.inbox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.talvelio.R
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.source.remote.responses.InboxItem
import com.talvelio.databinding.FragmentInboxBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.extensionFunctions.openLinkInWeb
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.Utils
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class InboxFragment : Hilt_InboxFragment<FragmentInboxBinding, InboxViewModel>(false) {
    /**
     * Id of a conversation to open automatically; set to null after its first match so later
     * renders on resume don't reopen it.
     */
    private var conversationId: String? = null
    override fun getLayout() = FragmentInboxBinding.inflate(layoutInflater)
    private lateinit var adapter: InboxAdapter
    override val viewModel: InboxViewModel by viewModels()
    override val screenTrackName: ScreenTrackName by lazy { ScreenTrackName.Messages }

    @Inject
    lateinit var imageLoader: ImageLoaderManager
    /**
     * In-flight support link request, kept so `onPause` can cancel it.
     */
    private var newMessageRequest: Job? = null

    override fun init() {
        adapter = InboxAdapter(isRtlMode(), imageLoader, ::openMessage)
        binding.rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rv.itemAnimator = DefaultItemAnimator()
        binding.rv.adapter = adapter
        // Read after the adapter is attached; `renderInbox` compares each loaded item's id against
        // this value.
        conversationId = InboxFragmentArgs.fromBundle(requireArguments()).conversationId
        setupShortcuts()
        setupNewMessageButton()
    }

    private fun setupNewMessageButton() {
        var currentScroll = 0
        var previousScroll = 0
        var isMoveUp = false

        val newMassageParams = binding.newMassage.layoutParams as ViewGroup.MarginLayoutParams
        // Bottom padding grows by the button's height plus bottom margin so the last row can
        // scroll clear of the floating button, e.g. 8 + 56 + 16 = 80px.
        binding.rv.setPadding(
            binding.rv.paddingLeft,
            binding.rv.paddingTop,
            binding.rv.paddingRight,
            binding.rv.paddingBottom + newMassageParams.height + newMassageParams.bottomMargin
        )
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With no items there is nothing to scroll, so tracking resets and the button is
                // forced visible.
                if (adapter.itemCount == 0) {
                    currentScroll = 0
                    previousScroll = 0
                    isMoveUp = false
                    binding.newMassage.visibility = View.VISIBLE
                } else {
                    // Direction flips only after moving more than 30px past the last turning point
                    currentScroll += dy
                    // Example: scrolling down to 200 sets previousScroll to 200; scrolling back to
                    // 175 keeps the button hidden, and at 169 (below 170) the direction flips to
                    // up. While moving up, previousScroll follows the lowest point instead.
                    if (isMoveUp) {
                        if (currentScroll < previousScroll) {
                            previousScroll = currentScroll
                        } else if (currentScroll > previousScroll + 30) {
                            isMoveUp = false
                        }
                    } else {
                        if (currentScroll > previousScroll) {
                            previousScroll = currentScroll
                        } else if (currentScroll < previousScroll - 30) {
                            isMoveUp = true
                        }
                    }
                    if (isMoveUp)
                        binding.newMassage.visibility = View.VISIBLE
                    else if (currentScroll != 0)
                        binding.newMassage.visibility = View.GONE
                    super.onScrolled(recyclerView, dx, dy)
                }
            }
        })
        binding.newMassage.setOnSingleClickListener {
            openNewMessage()
        }
    }

    private fun openNewMessage() {
        // The button's enabled flag doubles as an in-flight guard against a second request, and
        // offline users get a toast instead.
        if (!isResumed) return
        val newMassage = binding.newMassage
        if (!newMassage.isEnabled) return
        if (viewModel.isOffline()) {
            requireContext().toast(getString(R.string.action_requires_connection))
            return
        }
        // Disabled until the coroutine ends; `finally` re-enables it after success, failure or
        // cancellation.
        newMassage.isEnabled = false
        newMessageRequest = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val url = viewModel.getNewSupportLink()
                if (isResumed) {
                    openSupportChat(url.toUri())
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation from `onPause` or view destruction is not caught below
                // and shown as a failure snackbar.
                throw e
            } catch (e: Exception) {
                if (isResumed) {
                    showNewMessageFailure()
                }
            } finally {
                newMassage.isEnabled = true
            }
        }
    }

    /**
     * Tries a Custom Tab first; a `RuntimeException` such as a missing activity falls through to a
     * plain browsable VIEW intent, and if that fails too a toast is shown.
     */
    private fun openSupportChat(url: Uri) {
        try {
            CustomTabsIntent.Builder()
                .build()
                .launchUrl(requireContext(), url)
            return
        } catch (_: RuntimeException) {
            // Fall back to an external browser
        }

        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, url)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
            )
        } catch (_: RuntimeException) {
            requireContext().toast(getString(R.string.browser_has_not_found))
        }
    }

    private fun showNewMessageFailure() {
        // Retry re-enters `openNewMessage`, so the resumed, enabled and offline checks run again.
        Snackbar.make(binding.root, R.string.inbox_support_chat_unavailable, Snackbar.LENGTH_LONG)
            .setAction(R.string.retry) { openNewMessage() }
            .show()
    }

    /**
     * The three shortcuts share one item layout; each gets its own icon, title and theme-colour
     * background, and a click opens a fixed community page.
     */
    private fun setupShortcuts() {
        binding.lytConversationShortcut.imgIndicator.setImageResource(R.drawable.ic_conversation_shortcut)
        binding.lytConversationShortcut.txtTitle.text = getString(R.string.conversation_shortcut)
        binding.lytConversationShortcut.lytShortcut.setBackgroundColor(
            Utils.getThemeColor(requireContext(), R.attr.secondary_dark)
        )
        binding.lytForumShortcut.imgIndicator.setImageResource(R.drawable.ic_forum_shortcut)
        binding.lytForumShortcut.txtTitle.text = getString(R.string.forum_shortcut)
        binding.lytForumShortcut.lytShortcut.setBackgroundColor(
            Utils.getThemeColor(requireContext(), R.attr.primary_main)
        )
        binding.lytExpShortcut.imgIndicator.setImageResource(R.drawable.ic_experience_shortcut)
        binding.lytExpShortcut.txtTitle.text = getString(R.string.exp_shortcut)
        binding.lytExpShortcut.lytShortcut.setBackgroundColor(
            Utils.getThemeColor(requireContext(), R.attr.accent_1_dark)
        )
        binding.lytConversationShortcut.root.setOnSingleClickListener {
            openLinkInWeb("https://community.example/c/help/5".toUri())
        }
        binding.lytForumShortcut.root.setOnSingleClickListener {
            openLinkInWeb("https://community.example".toUri())
        }
        binding.lytExpShortcut.root.setOnSingleClickListener {
            openLinkInWeb("https://community.example/c/experience/22".toUri())
        }
    }

    private fun openMessage(inbox: InboxItem) {
        // Runs on the view lifecycle scope, so it is cancelled when the view is destroyed; a null
        // link gives a toast and any other error goes to `handleError` with the subject
        // "getInboxLink".
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val url = viewModel.getInboxLink(inbox)
                if (url == null) {
                    requireContext().toast(getString(R.string.inbox_link_unavailable))
                } else {
                    openLinkInWeb(url.toUri())
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                viewModel.handleError(e, subject = "getInboxLink")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume; the observer set in `onViewCreated` renders the result.
        viewModel.getInboxItems()
    }

    override fun onPause() {
        newMessageRequest?.cancel()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.inboxState.observe(viewLifecycleOwner) { state ->
            renderInbox(state)
        }
    }

    /**
     * Loading shows the shimmer and the empty container and hides the content. Loaded with no
     * items shows the empty icon and texts. Loaded with items shows only the list. Any other state
     * gets no items and no empty texts.
     */
    private fun renderInbox(state: InboxUiState) {
        val isLoading = state == InboxUiState.Loading
        val loaded = state as? InboxUiState.Loaded
        val items = loaded?.items.orEmpty()
        val hasItems = items.isNotEmpty()
        val showEmptyState = loaded != null && !hasItems

        // The scroll listener cannot reveal the button without rows to scroll, so it is shown
        // here.
        if (!hasItems) {
            binding.newMassage.visibility = View.VISIBLE
        }

        binding.lytEmptyBox.visibility = if (isLoading || showEmptyState) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.shimmerItem.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (isLoading) {
            binding.shimmerItem.startShimmer()
        } else {
            binding.shimmerItem.stopShimmer()
        }
        binding.lytContent.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.lytShortcut.visibility = View.VISIBLE
        binding.txtMessagesTitle.visibility = View.VISIBLE
        binding.emptyIcon.visibility = if (showEmptyState) View.VISIBLE else View.GONE
        binding.emptyTitle.visibility = if (showEmptyState) View.VISIBLE else View.GONE
        binding.emptyDesc.visibility = if (showEmptyState) View.VISIBLE else View.GONE

        adapter.showItems(items)
        // `conversationId` is cleared before `openMessage` is called, so the item opens once even
        // if the state is emitted again.
        val pendingConversation = items.firstOrNull { it.id == conversationId }
        if (pendingConversation != null) {
            conversationId = null
            openMessage(pendingConversation)
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter, which outlives the view in a field, from the destroyed
        // RecyclerView.
        binding.rv.adapter = null
        super.onDestroyView()
    }

    private fun openLinkInWeb(uri: Uri) {
        // Delegates to the shared extension and reports its failures through the crash manager
        // with the throwable and message.
        this.openLinkInWeb(uri) { throwable, message ->
            viewModel.appCrashlyticsManager.captureMessage(throwable, message)
        }
    }
}
