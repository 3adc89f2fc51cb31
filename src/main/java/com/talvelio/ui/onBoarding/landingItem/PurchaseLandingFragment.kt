/*
 * Shows an onboarding page that lists subscription plans in a tabbed pager and lets the user
 * either start a purchase or skip to the main screen. Button texts come from a PurchaseData
 * argument read in onCreate. Each onResume asks the view model for subscriptions, and the observer
 * registered in onViewCreated fills a shared list and builds the tabs. The next button picks a
 * variation from that list and opens the billing sheet, while purchase results come back through
 * onFragmentResult into the view model, whose events show a snackbar or open a link.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.source.remote.responses.PurchaseData
import com.talvelio.data.source.remote.responses.Subscription
import com.talvelio.databinding.FragmentPurchaseLandingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.plans.PlansViewModel
import com.talvelio.ui.main.plans.allSubscriptions.SubscriptionPagerAdapter
import com.talvelio.ui.onBoarding.OnBoardingFragmentDirections
import dagger.hilt.android.AndroidEntryPoint

/**
 * A simple [Fragment] subclass.
 * Use the [PurchaseLandingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
@AndroidEntryPoint(BaseFragment::class)
class PurchaseLandingFragment :
    Hilt_PurchaseLandingFragment<FragmentPurchaseLandingBinding, PlansViewModel>(false) {

    /**
     * Read from the arguments in onCreate; it stays null when the fragment is not built through
     * newInstance, which leaves both button texts null.
     */
    private var purchaseData: PurchaseData? = null
    override val viewModel: PlansViewModel by viewModels()
    private var subscriptionPagerAdapter: SubscriptionPagerAdapter? = null
    /**
     * Appended to by the subscriptions observer and read by the next-button handler; nothing here
     * clears it.
     */
    private val subscriptionsList: ArrayList<Subscription> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one newInstance writes.
            purchaseData = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun getLayout(): FragmentPurchaseLandingBinding {
        return FragmentPurchaseLandingBinding.inflate(layoutInflater)
    }

    override fun init() {
        binding.next.text = purchaseData?.purchaseButtonText
        binding.skipExam.text = purchaseData?.skipButtonText
        binding.skipExam.setOnSingleClickListener {
            startActivityAndFinishOnBoarding(MainActivity::class.java)
        }

        binding.next.setOnSingleClickListener {
            // Takes the first subscription that has a variation with non-blank ribbonText, and
            // stamps that variation with the subscription's id and title. For example, if A has no
            // ribbon and B's second variation says "Best", B's second variation is chosen with B's
            // id. Because the sequence is lazy, it stops at the first match. If no variation has a
            // ribbon, it falls back to the first variation of the first subscription and sets only
            // its id.
            val sortedSubscriptionsAndVariations = subscriptionsList
                .asSequence() // Use lazy evaluation
                .mapNotNull { subscription ->
                    subscription.variations?.firstOrNull { variation ->
                        !variation.ribbonText.isNullOrBlank()
                    }?.apply {
                        this.subscriptionId = subscription.id
                        this.subscriptionTitle = subscription.title
                    }
                }
                .firstOrNull() ?: subscriptionsList.firstOrNull()?.variations?.firstOrNull()
                    ?.apply {
                        subscriptionId = subscriptionsList.firstOrNull()?.id
                    }

            // A null result happens when the list is empty or the first subscription has no
            // variations; the button is then disabled instead of navigating.
            sortedSubscriptionsAndVariations?.let {
                binding.next.isEnabled = true
                val action =
                    OnBoardingFragmentDirections.actionOnBoardingFragmentToBillBottomSheetDialogFragment(
                        it,
                        enterFrom = EnterFromEnum.ON_BOARDING,
                        monetizeLocation = MonetizeLocationEnum.ONBOARDING
                    )
                safeNavigate(action)
            } ?: run {
                binding.next.isEnabled = false
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the billing sheet or the browser, so the
        // observer can fire more than once.
        viewModel.getSubscriptions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.subscriptionsResponseEvent.observe(viewLifecycleOwner) {
            subscriptionsList.addAll(it.subscriptions)
            setSubscriptionTabsViews(it.subscriptions)
        }

        // Set up before observing purchase results, since those results come from the market
        // helpers.
        viewModel.initializeMarketHelpers(requireContext())
        viewModel.purchaseResultEvent.observe(viewLifecycleOwner) {
            // On success, the snackbar is shown with duration 0, and onboarding is left only in
            // its onDismiss callback.
            if (it.isSuccess) {
                viewModel.appLogManager.sendLog("Purchase", "market purchase succeed=> $it")
                (viewModel as BaseViewModel).showSnackBar(
                    binding.root,
                    false,
                    message = getString(R.string.purch_ok),
                    accountData = viewModel.accountManager.getAccount(),
                    duration = 0,
                    backgroundColor = Utils.getThemeColor(requireContext(), R.attr.success),
                    textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
                    onDismiss = {
                        startActivityAndFinishOnBoarding(MainActivity::class.java)
                    }
                )
            } else {
                // On failure, the server message is used when it is non-empty, otherwise the
                // generic string, and the user stays on this screen.
                viewModel.appLogManager.sendLog("Purchase", "market purchase failed=> $it")
                (viewModel as BaseViewModel).showSnackBar(
                    binding.root,
                    false,
                    message = it.message.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.purch_fail),
                    accountData = viewModel.accountManager.getAccount(),
                    duration = 0,
                    backgroundColor = Utils.getThemeColor(requireContext(), R.attr.error),
                    textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
                )

            }
        }
        viewModel.normalPurchaseEvent.observe(viewLifecycleOwner) {
            try {
                // The event carries a Uri opened with ACTION_VIEW; if no app can handle it, a
                // toast asks the user to contact support.
                val intent = Intent(Intent.ACTION_VIEW, it)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context?.toast(getString(R.string.error_call_support))
                e.printStackTrace()
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Passes the raw request and result codes to the view model, which turns them into
        // purchaseResultEvent.
        viewModel.handlePurchaseResult(requestCode, resultCode, data)
    }

    private fun setSubscriptionTabsViews(subscriptions: List<Subscription>) {
        // Disable save state
        binding.tabsLayout.viewPager.isSaveEnabled = false

        // Remove the page transformer
        binding.tabsLayout.viewPager.setPageTransformer(null)
        // Keeps one neighbouring page alive on each side of the current one.
        binding.tabsLayout.viewPager.offscreenPageLimit = 1
        subscriptionPagerAdapter = SubscriptionPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            subscriptions,
            enterFromEnum = EnterFromEnum.ON_BOARDING,
            monetizeLocationEnum = MonetizeLocationEnum.ONBOARDING
        )
        // A new adapter is built on each emission, replacing the previous pages.
        binding.tabsLayout.viewPager.adapter = subscriptionPagerAdapter

        // Tab titles are read by position from the same list given to the adapter, so tabs and
        // pages line up one to one.
        TabLayoutMediator(
            binding.tabsLayout.tabLayout,
            binding.tabsLayout.viewPager
        ) { tab, position ->
            tab.text = subscriptions[position].title
        }.attach()

    }

    protected fun startActivityAndFinishOnBoarding(cls: Class<*>) {
        // The flag is set before leaving, so it is recorded on both the skip path and the
        // purchase-success path.
        viewModel.appSettingManager.getAppSetting().isPassedOnBoarding = true
        startActivityAndFinish(cls)
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param purchaseData Parameter 1.
         * @return A new instance of fragment PurchaseLandingFragment.
         */
        @JvmStatic
        fun newInstance(purchaseData: PurchaseData) =
            PurchaseLandingFragment().apply {
                // The arguments bundle is kept across recreation and read back in onCreate.
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, purchaseData)
                }
            }
    }
}
