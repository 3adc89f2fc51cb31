/*
 * Shows the account screen, a grid of entries whose clicks open the inbox, the Telegram or
 * Instagram channel, or a support ticket page in a custom tab. init reads the unread count from
 * the navigation arguments and fills the adapter from the view model. It then writes that count
 * onto the first entry and redraws it. The inbox view model is used only for the user info that
 * the ticket URL is built from. Telegram and Instagram try their apps first, report a failure to
 * Sentry and fall back to a web link.
 */
package com.talvelio.ui.main.account

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentAccountBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.home.inbox.InboxViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry

@AndroidEntryPoint(BaseFragment::class)
class AccountFragment : Hilt_AccountFragment<FragmentAccountBinding, AccountViewModel>(false) {
    override fun getLayout(): FragmentAccountBinding = FragmentAccountBinding.inflate(layoutInflater)

    override val viewModel: AccountViewModel by viewModels()

    private val inboxViewModel by viewModels<InboxViewModel>()

    private var unreadMessageCount: Int = 0

    private lateinit var accountGridAdapter: AccountGridAdapter

    override fun init() {

        binding.toolbar.back.setOnSingleClickListener {
            activity?.onBackPressed()
        }
        binding.toolbar.title.text = requireActivity().resources.getText(R.string.account)

        // fromBundle throws IllegalArgumentException when the argument is absent, so this screen
        // must be reached with unreadMessageCount set.
        unreadMessageCount = AccountFragmentArgs.fromBundle(requireArguments()).unreadMessageCount

        // The adapter gets the RTL flag and a click callback, and the item id picks the action.
        accountGridAdapter = AccountGridAdapter.build(binding.recyclerAccount, isRtlMode()) { item ->
            when (item.id) {
                AccountItemData.ItemAccountTypes.MESSAGES -> {
                    safeNavigate(AccountFragmentDirections.actionAccountFragmentToInboxFragment())
                }
                AccountItemData.ItemAccountTypes.TELEGRAM -> {
                    telegramChannel(requireContext())
                }
                AccountItemData.ItemAccountTypes.INSTAGRAM -> {
                    instagramChannel(requireContext())
                }
                AccountItemData.ItemAccountTypes.FAVOURITES -> {
                    context?.let { it.toast("FAVOURITES") }
                }
                AccountItemData.ItemAccountTypes.MY_DOWNLOADS -> {
                    context?.let { it.toast("MY_DOWNLOADS") }
                }
                AccountItemData.ItemAccountTypes.FAQ -> {
                    context?.let { it.toast("FAQ") }
                }
                AccountItemData.ItemAccountTypes.CONTACT_US -> {
                    openTicket()
                }

                else -> {}

            }
        }

        // The count goes onto the first entry of viewModel.list after the items are set, and
        // position 0 is redrawn to show it. first() throws if that list is empty.
        accountGridAdapter.setItems(viewModel.getAccountItems().toMutableList())
        viewModel.list.first().unreadMessageCount = unreadMessageCount
        accountGridAdapter.notifyItemChanged(0)


    }

    private fun telegramChannel(context: Context) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("tg://resolve?domain=example_channel")
            )
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Sentry.captureException(e)
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://t.me/example_channel")
            )
            context.startActivity(intent)
        }
    }

    private fun instagramChannel(context: Context) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://instagram.com/_u/example_channel")
            )
                .apply {
                    // Pinning the package lets the intent resolve only to the Instagram app. If
                    // that app is absent, control reaches the catch and the plain web URL is used.
                    `package` = "com.instagram.android"
                }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Sentry.captureException(e)
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://instagram.com/example_channel")
            )
            context.startActivity(intent)
        }
    }

    private fun openTicket() {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        // getUserInfo must return non-null here, because !! throws otherwise.
        customTabsIntent.launchUrl(requireContext(), Utils.ticketUrlBuilder(inboxViewModel.getUserInfo()!!))
    }

}
