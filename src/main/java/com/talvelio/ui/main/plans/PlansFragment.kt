/*
 * Shows subscription plans either as a Compose paywall or as a view-based screen of coupons,
 * active subscriptions and tabbed subscriptions, depending on the catalog and checkout LiveData
 * held by PurchaseViewModel. Navigation arguments pick the mode (after a streak, AI offer, from
 * subscription management, or plain), and the mode changes what is loaded, what is rendered and
 * which feedback view is used. loadCatalog asks the view model for data; the catalog and checkout
 * observers then call renderPlans or setSubscriptionTabsViews and always renderFeedback, which
 * decides what is visible and may pop the screen. The status bar appearance is saved when the
 * paywall first appears and restored when it hides or the view is destroyed.
 */
package com.talvelio.ui.main.plans

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.models.Paywall
import com.talvelio.data.models.SubscriptionProductModel
import com.talvelio.data.source.remote.responses.Discount
import com.talvelio.data.source.remote.responses.Subscription
import com.talvelio.databinding.FragmentPlansBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.plans.allSubscriptions.SubscriptionPagerAdapter
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class PlansFragment : Hilt_PlansFragment<FragmentPlansBinding, BaseViewModel>(false), View.OnClickListener {
    override val viewModel: BaseViewModel by viewModels()
    /**
     * Scoped to this fragment; its catalog and checkout LiveData drive every rendering decision
     * below.
     */
    internal val purchaseViewModel: PurchaseViewModel by viewModels()
    /**
     * Activity-scoped, so loadCatalog can take over a catalog that was prefetched for the streak
     * offer in the same activity.
     */
    private val streakOfferViewModel: StreakOfferViewModel by activityViewModels()

    private var subscriptionPagerAdapter: SubscriptionPagerAdapter? = null
    private var tabsMediator: TabLayoutMediator? = null
    /**
     * Null means nothing is saved; while the paywall is shown it holds the status bar appearance
     * to restore when it hides.
     */
    private var previousLightStatusBar: Boolean? = null
    /**
     * Set by the paywall's background callback and applied to the status bar only while the
     * paywall is visible.
     */
    private var lightPaywallHeader = false
    private val marketCheckout = MarketCheckout(this)

    /**
     * Backing list handed to ActiveSubscriptionAdapter; it is cleared and refilled in place so the
     * adapter's reference stays valid.
     */
    private val activeSubscriptionsList = mutableListOf<SubscriptionProductModel>()
    /**
     * Mirrors the subscriptions in the tab pager, so an index here equals a pager page index.
     */
    private val allSubscriptionsList = mutableListOf<Subscription>()

    private val courseItemId by lazy {
        // Zero or negative ids become null, e.g. an argument of 0 is passed to the view model as
        // null.
        PlansFragmentArgs.fromBundle(requireArguments()).courseItemId.takeIf { it > 0 }
    }
    private val requireCourseItem by lazy {
        PlansFragmentArgs.fromBundle(requireArguments()).requireCourseItem
    }
    private val fromSubscriptionManagement by lazy {
        PlansFragmentArgs.fromBundle(requireArguments()).fromSubscriptionManagement
    }
    private val afterStreak by lazy { PlansFragmentArgs.fromBundle(requireArguments()).afterStreak }
    private val aiOfferAccountId by lazy { PlansFragmentArgs.fromBundle(requireArguments()).aiOfferAccountId }
    /**
     * AI offer mode is on whenever an account id was passed, and it takes precedence over
     * afterStreak for the title.
     */
    private val isAiOffer get() = aiOfferAccountId != null

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    override fun getLayout(): FragmentPlansBinding = FragmentPlansBinding.inflate(layoutInflater)

    override fun init() {
        binding.toolbar.title.setText(
            when {
                isAiOffer -> R.string.media_ai_offer_title
                afterStreak -> R.string.energy_view_plans
                else -> R.string.subs_management
            }
        )
        binding.toolbar.back.setOnSingleClickListener(this)
        // In streak mode the classic screen stays hidden; renderFeedback keeps the toolbar and
        // scroll hidden too.
        if (afterStreak) {
            binding.toolbar.root.isVisible = false
            binding.plansScroll.isVisible = false
        }
        if (afterStreak || isAiOffer) {
            binding.activeSubs.isVisible = false
            binding.emptySubscription.isVisible = false
            binding.allSubs.isVisible = false
            binding.tabsLayout.root.isVisible = false
        }
        // The loading message appears at once, before any catalog state arrives.
        if (isAiOffer) binding.checkoutFeedback.show(R.string.media_ai_offer_loading, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.activeSubscriptionsRecyclerView.adapter = ActiveSubscriptionAdapter(
            activeSubscriptionsList,
            imageLoader,
            clickOnItemListener = { activeSubscription ->
                val repeatIndex = allSubscriptionsList.indexOfFirst {
                    // Matches on either the subscription id or the product id; e.g. an active item
                    // whose productId equals the third subscription's id gives index 2, which
                    // selects pager page 2.
                    it.id == activeSubscription.subscriptionId || it.id == activeSubscription.productId
                }
                if (repeatIndex >= 0) {
                    binding.tabsLayout.viewPager.setCurrentItem(repeatIndex, false)
                    binding.plansScroll.smoothScrollTo(0, binding.allSubs.top)
                }
            },
        )
        observePlans()
    }

    private fun observePlans() {
        // Streak mode checks and loads immediately; onForeground skips its first call so these do
        // not run twice.
        if (afterStreak) {
            purchaseViewModel.checkPayment()
            loadCatalog()
        }
        // Fallback button: pushes another instance of this destination, only while this screen is
        // current, so repeated taps do not stack it twice.
        binding.openPaywall.setOnSingleClickListener {
            val controller = findNavController()
            if (controller.currentDestination?.id == R.id.plansFragment) {
                controller.navigate(R.id.plansFragment)
            }
        }
        binding.plansPaywall.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.plansPaywall.setContent {
            // Composes nothing unless the catalog is Available and visiblePaywall returns a
            // paywall for this mode.
            val paywall = (purchaseViewModel.catalog.observeAsState().value as? CatalogState.Available)
                ?.let(::visiblePaywall)
                ?: return@setContent

            AppTheme {
                val checkout by purchaseViewModel.checkout.observeAsState()
                // The paywall has no offer-shown hook of its own; the offer is tracked once it is shown.
                LaunchedEffect(paywall) { purchaseViewModel.offerShown(paywall, null) }
                ThreeOptionPaywall(
                    paywall = paywall,
                    onCheckout = { tier, interval ->
                        purchaseViewModel.startPaywallCheckout(interval, tier)
                    },
                    onDismiss = {
                        findNavController().navigateUp()
                    },
                    onOfferExpired = {
                        if (findNavController().currentDestination?.id == R.id.plansFragment) {
                            // Refreshes only while this screen is current, so an offer expiring
                            // behind another destination triggers no load.
                            loadCatalog(refresh = true)
                        }
                    },
                    onLightBackgroundChanged = {
                        lightPaywallHeader = it
                        updatePaywallStatusBar(binding.plansPaywall.isVisible)
                    },
                    // As the feedback view's check does: a store attempt's receipt is asked of the store.
                    onCheckPayment = { marketCheckout.checkPayment(purchaseViewModel, binding.root) },
                    checkoutState = checkout ?: CheckoutState.Idle,
                    onAbandonAttempt = ::closePaymentAttempt,
                )
            }
        }
        // AI offer mode fills the tabs only from a catalog without a paywall; any other state
        // passes an empty list, which hides the tabs. Streak mode skips the classic rendering
        // entirely.
        purchaseViewModel.catalog.observe(viewLifecycleOwner) { catalog ->
            if (isAiOffer) {
                setSubscriptionTabsViews((catalog as? CatalogState.Available)?.catalog?.takeIf { it.paywall == null }?.response?.subscriptions.orEmpty())
            } else if (!afterStreak) {
                renderPlans(catalog)
            }
            renderFeedback()
        }
        // An Active checkout reloads the catalog. The snackbars appear only over the paywall,
        // because otherwise renderFeedback already shows these states in the feedback view.
        purchaseViewModel.checkout.observe(viewLifecycleOwner) {
            if (it is CheckoutState.Active) loadCatalog(refresh = true)
            renderFeedback()
            if (binding.plansPaywall.isVisible) when (it) {
                CheckoutState.Canceled -> R.string.payment_attempt_canceled
                CheckoutState.Failed -> R.string.checkout_unavailable
                CheckoutState.Unavailable -> if (isStoreCheckout()) R.string.payment_store_unavailable else R.string.payment_unavailable
                else -> null
            }?.let { Snackbar.make(binding.root, it, Snackbar.LENGTH_LONG).show() }
        }
        observePaymentHandoffs(purchaseViewModel, marketCheckout, binding.root)
        // A price change makes the shown offer outdated, so it is reloaded and the user is told.
        purchaseViewModel.paywallPriceChanged.observe(viewLifecycleOwner) {
            loadCatalog(refresh = true)
            Snackbar.make(binding.root, R.string.checkout_price_changed, Snackbar.LENGTH_LONG).show()
        }
        purchaseViewModel.statusCheckFailed.observe(viewLifecycleOwner) {
            Snackbar.make(binding.root, R.string.payment_check_failed, Snackbar.LENGTH_LONG).show()
        }
        // Captured by the onForeground lambda and set to false after its first call.
        var firstVisible = true
        observePaymentReturn(
            R.id.plansFragment,
            onReturn = purchaseViewModel::handleReturn,
            onForeground = {
                // after a streak the first check and load already ran above
                if (!afterStreak || !firstVisible) {
                    if (afterStreak) purchaseViewModel.checkPayment()
                    loadCatalog()
                    if (!afterStreak) purchaseViewModel.checkPayment()
                }
                firstVisible = false
            },
        )
    }

    private fun renderPlans(state: CatalogState) {
        // Play state hides active subscriptions and the discount and retitles the section.
        val isPlay = state is CatalogState.Play
        binding.activeSubs.isVisible = !isPlay
        binding.allSubs.setText(if (isPlay) R.string.play_study_access_title else R.string.all_subs)
        if (isPlay) binding.discountLayout.visibility = View.GONE
        when (state) {
            is CatalogState.Available -> {
                val response = state.catalog.response
                setCouponViews(response.discounts)
                setActiveSubscriptionViews(
                    with(DataMapper) {
                        response.activeSubscriptions.map { it.toSubscriptionProductModel() } +
                            response.activeProducts.map { it.toSubscriptionProductModel() }
                    },
                )
                setSubscriptionTabsViews(response.subscriptions)
            }

            // Non-Available states hide the lists; the discount layout keeps its last visibility
            // unless the state is Play.
            CatalogState.Loading, CatalogState.Failed, is CatalogState.Play -> {
                binding.emptySubscription.isVisible = false
                binding.activeSubscriptionsRecyclerView.isVisible = false
                binding.tabsLayout.root.isVisible = false
            }
        }
    }

    private fun loadCatalog(refresh: Boolean = false) {
        purchaseViewModel.loadCatalog(
            courseItemId,
            requireCourseItem,
            includePaywall = true,
            aiOfferAccountId = aiOfferAccountId,
            refresh = refresh && (afterStreak || isAiOffer),
            takePrefetchedCatalog = if (afterStreak && !refresh) {
                streakOfferViewModel::takePrefetchedCatalog
            } else {
                null
            },
        )
    }

    private fun visiblePaywall(available: CatalogState.Available): Paywall? {
        // After a streak, a user who already has access gets no paywall.
        if (afterStreak && available.catalog.hasActiveAccess) return null
        val response = available.catalog.response
        // From subscription management the paywall is kept only when there are no active
        // subscriptions and no active products; in other modes any catalog paywall is kept.
        return available.catalog.paywall?.takeIf {
            !fromSubscriptionManagement ||
                response.activeSubscriptions.isEmpty() &&
                response.activeProducts.isEmpty()
        }
    }

    /**
     * True only in streak mode, with a checkout that lets a plan be chosen, and with nothing to
     * offer: an Available catalog without a visible paywall, or a Play catalog. Loading, Failed or
     * null catalogs give false.
     */
    internal fun shouldSkipStreakOffer(catalog: CatalogState?, checkout: CheckoutState?): Boolean =
        afterStreak && checkout.canChoosePaywallPlan() && when (catalog) {
            is CatalogState.Available -> visiblePaywall(catalog) == null
            else -> catalog is CatalogState.Play
        }

    private fun renderFeedback() {
        // Streak mode has its own feedback view; every message below goes to whichever one is
        // chosen here.
        val feedback = if (afterStreak) {
            binding.streakOfferFeedback
        } else {
            binding.checkoutFeedback
        }
        val checkout = purchaseViewModel.checkout.value
        val catalog = purchaseViewModel.catalog.value
        val available = catalog as? CatalogState.Available
        val checkoutAvailable = checkout.canChoosePaywallPlan()
        val paywall = available?.let(::visiblePaywall)
        // From subscription management the paywall also needs a checkout that allows choosing a
        // plan or is Working; other modes need only a visible paywall.
        val hasPaywall = paywall != null && (
            !fromSubscriptionManagement || checkoutAvailable ||
                checkout == CheckoutState.Working
            )
        val skip = shouldSkipStreakOffer(catalog, checkout)
        // The fallback button appears outside streak mode when a paywall exists but is not shown
        // inline, e.g. from subscription management with an active subscription.
        val hasFallback = !afterStreak && checkoutAvailable &&
            available?.catalog?.paywall != null &&
            !hasPaywall
        binding.plansPaywall.isVisible = hasPaywall
        binding.openPaywall.isVisible = hasFallback
        binding.toolbar.root.isVisible = !afterStreak && !hasPaywall
        binding.plansScroll.isVisible = !afterStreak && !hasPaywall
        updatePaywallStatusBar(hasPaywall)
        // The state and destination are checked again once resumed, because either can change
        // before the coroutine runs; the pop happens only if skipping still applies.
        if (skip) {
            feedback.root.isVisible = false
            // Launched on the view lifecycle scope, so the pending pop is cancelled if the view is
            // destroyed first.
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                owner.withResumed {
                    val controller = findNavController()
                    if (
                        controller.currentDestination?.id == R.id.plansFragment &&
                        shouldSkipStreakOffer(
                            purchaseViewModel.catalog.value,
                            purchaseViewModel.checkout.value,
                        )
                    ) {
                        controller.popBackStack()
                    }
                }
            }
            return
        }
        // Reported on every render with an Available catalog and an open checkout; paywall may be
        // null here and the first subscription's title is sent along.
        if (available != null && checkoutAvailable) {
            purchaseViewModel.offerShown(
                paywall = paywall,
                productTitle = available.catalog.response.subscriptions.firstOrNull()?.title,
            )
        }
        // The paywall shows its own checkout state, so the feedback view is hidden.
        if (hasPaywall) {
            feedback.root.isVisible = false
            return
        }
        // Outside streak mode a Play catalog gets its own purchase and refresh actions instead of
        // the messages below.
        if (!afterStreak && catalog is CatalogState.Play) {
            feedback.showPlayStudyAccess(
                state = catalog,
                onPurchase = {
                    purchaseViewModel.purchasePlay(requireActivity())
                },
                onRefresh = {
                    loadCatalog()
                },
            )
            return
        }
        when {
            // An Active checkout with an amount always shows the freeze confirmation; without an
            // amount it is shown here only in streak mode. In plain mode it falls through, e.g.
            // with an Available catalog the inner branch shows payment_active.
            checkout is CheckoutState.Active &&
                (checkout.amount != null || afterStreak) -> feedback.show(
                if (checkout.amount != null) {
                    R.string.streak_freeze_payment_confirmed
                } else {
                    R.string.payment_active
                },
            )

            checkout is CheckoutState.Pending -> {
                feedback.show(
                    messageId = checkout.planPaymentMessage(),
                    actionLabel = R.string.payment_check,
                    onAction = {
                        marketCheckout.checkPayment(
                            viewModel = purchaseViewModel,
                            feedbackView = binding.root,
                        )
                    },
                    onAbandon = if (checkout.canAbandon) {
                        { closePaymentAttempt(checkout.attemptId) }
                    } else {
                        null
                    },
                )
            }

            // The streak loading text is used only while the catalog is still Loading; otherwise
            // the checkout loading text is shown.
            checkout == CheckoutState.Working -> feedback.show(
                if (afterStreak && catalog == CatalogState.Loading) {
                    R.string.streak_offer_loading
                } else {
                    R.string.checkout_loading
                },
                true,
            )

            // Retry reloads without refresh, so after a streak it can again take the prefetched
            // catalog.
            catalog == CatalogState.Failed -> feedback.show(
                messageId = if (afterStreak) {
                    R.string.streak_offer_load_failed
                } else {
                    R.string.plans_unavailable
                },
                actionLabel = R.string.retry,
                onAction = { loadCatalog() },
            )

            // With an Available catalog, checkout outcomes come first; the empty message shows
            // only when there are no subscriptions and no fallback button.
            catalog is CatalogState.Available -> when {
                checkout == CheckoutState.Failed -> feedback.show(
                    messageId = R.string.payment_check_failed,
                    actionLabel = R.string.retry,
                    onAction = { purchaseViewModel.checkPayment(requested = true) },
                )

                checkout == CheckoutState.Canceled -> feedback.show(R.string.payment_attempt_canceled)
                checkout is CheckoutState.Active -> feedback.show(R.string.payment_active)

                catalog.catalog.response.subscriptions.isEmpty() &&
                    !hasFallback -> feedback.show(R.string.plans_empty)
                else -> feedback.root.isVisible = false
            }

            else -> feedback.show(
                if (afterStreak) {
                    R.string.streak_offer_loading
                } else {
                    if (isAiOffer) R.string.media_ai_offer_loading else R.string.plans_loading
                },
                true,
            )
        }
    }

    internal fun closePaymentAttempt(attemptId: String) {
        // cancelAttempt runs only inside the block handed to confirmPaymentAbandon.
        confirmPaymentAbandon {
            purchaseViewModel.cancelAttempt(attemptId)
        }
    }

    /**
     * The original appearance is saved once, on the first show; later calls while shown only apply
     * lightPaywallHeader, and hiding restores the saved value and clears it.
     */
    private fun updatePaywallStatusBar(showPaywall: Boolean) {
        // Does nothing when the fragment is detached or has no window.
        val activity = activity ?: return
        val window = activity.window ?: return
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (showPaywall) {
            if (previousLightStatusBar == null) {
                previousLightStatusBar = controller.isAppearanceLightStatusBars
            }
            controller.isAppearanceLightStatusBars = lightPaywallHeader
        } else {
            previousLightStatusBar?.let { controller.isAppearanceLightStatusBars = it }
            previousLightStatusBar = null
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> findNavController().navigateUp()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCouponViews(coupons: List<Discount>) {
        // Only the first coupon is shown, with its percent and trimmed remaining time text.
        if (coupons.isNotEmpty()) {
            val coupon = coupons[0]
            binding.discountLayout.visibility = View.VISIBLE
            binding.discountPercent.text = "${coupon.percent}%"
            binding.discountText.text =
                getString(R.string.copoun_expire_text, coupon.remainingTimeText?.trim())
        } else {
            binding.discountLayout.visibility = View.GONE
            // Without a coupon the discount layout is gone and activeSubs gets a 24dp top margin,
            // converted to pixels by Utils.dp2px.
            val activeSubsParams =
                (binding.activeSubs.layoutParams as ViewGroup.MarginLayoutParams)
            activeSubsParams.setMargins(0, Utils.dp2px(requireContext(), 24f).toInt(), 0, 0)
            binding.activeSubs.layoutParams = activeSubsParams
        }
    }

    /**
     * setup active subscription list
     */
    private fun setActiveSubscriptionViews(activeSubscriptions: List<SubscriptionProductModel>) {
        // The layout manager and animator are set again on every call.
        binding.activeSubscriptionsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.activeSubscriptionsRecyclerView.itemAnimator = DefaultItemAnimator()

        // Replaced in place because the adapter holds this list; notifyDataSetChanged runs only in
        // the non-empty branch.
        activeSubscriptionsList.clear()
        activeSubscriptionsList.addAll(activeSubscriptions)

        when {
            activeSubscriptionsList.isEmpty() -> {
                binding.activeSubscriptionsRecyclerView.visibility = View.GONE
                binding.emptySubscription.visibility = View.VISIBLE
            }

            else -> {
                binding.activeSubscriptionsRecyclerView.visibility = View.VISIBLE
                binding.emptySubscription.visibility = View.GONE
                binding.activeSubscriptionsRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * setup all subscriptions list with tabs
     */
    private fun setSubscriptionTabsViews(allSubscriptions: List<Subscription>) {
        allSubscriptionsList.clear()
        allSubscriptionsList.addAll(allSubscriptions)
        // The old mediator is detached before the adapter changes; an empty list leaves it
        // detached and clears the adapter.
        tabsMediator?.detach()
        binding.tabsLayout.root.isVisible = allSubscriptions.isNotEmpty()
        if (allSubscriptions.isEmpty()) {
            binding.tabsLayout.viewPager.adapter = null
            return
        }
        // The pager neither saves nor restores its own state, has no page transformer and keeps
        // one page on each side alive.
        binding.tabsLayout.viewPager.isSaveEnabled = false
        binding.tabsLayout.viewPager.setPageTransformer(null)
        binding.tabsLayout.viewPager.offscreenPageLimit = 1
        // Pages live in the child fragment manager and follow the view lifecycle, so they go with
        // this view.
        subscriptionPagerAdapter = SubscriptionPagerAdapter(
            childFragmentManager, viewLifecycleOwner.lifecycle, allSubscriptions,
            EnterFromEnum.PLANS, monetizeLocationEnum = MonetizeLocationEnum.PLANS_PAGE
        )
        binding.tabsLayout.viewPager.adapter = subscriptionPagerAdapter
        tabsMediator = TabLayoutMediator(
            binding.tabsLayout.tabLayout,
            binding.tabsLayout.viewPager
        ) { tab, position ->
            tab.text = allSubscriptions[position].title
        }.also { it.attach() }
    }

    override fun onDestroyView() {
        // Restores the status bar before the view goes away, since the paywall will no longer be
        // there to hide it, and drops the mediator so it does not outlive the view.
        updatePaywallStatusBar(false)
        tabsMediator?.detach()
        tabsMediator = null
        super.onDestroyView()
    }
}
