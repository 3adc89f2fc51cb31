/*
 * Shows a full-height subscription sheet whose headline and tip depend on the feature argument,
 * then fills it from PurchaseViewModel's catalog state. The catalog is reloaded on every resume,
 * and each emitted state goes through renderCatalog. That method sets the title, a feedback area,
 * a discount banner and a tab/ViewPager2 pair built from the plan list. Navigation arguments are
 * read lazily from the arguments bundle. The sheet dismisses itself on the close button, on a tap
 * on the root, or when a fragment result sets KEY_DISMISS_SELF to true, and it publishes
 * REQUEST_KEY_DESTROY_SUBSCRIPTION when destroyed.
 */
package com.talvelio.ui.main.plans.allSubscriptions

import com.talvelio.tools.base.BaseBottomSheetDialogFragment
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.FeaturesEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.source.remote.responses.Discount
import com.talvelio.data.source.remote.responses.Subscription
import com.talvelio.databinding.SubscriptionBottomSheetDialogFragmentBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.maximized
import com.talvelio.tools.extensionFunctions.setStateExpanded
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.plans.CatalogState
import com.talvelio.ui.main.plans.PurchaseViewModel
import com.talvelio.ui.main.plans.show
import com.talvelio.ui.main.plans.showPlayStudyAccess
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class SubscriptionBottomSheetDialogFragment :
    Hilt_SubscriptionBottomSheetDialogFragment<SubscriptionBottomSheetDialogFragmentBinding, BaseViewModel>(
        true
    ), View.OnClickListener {
    override val viewModel: BaseViewModel by viewModels()
    /**
     * Scoped to this fragment by viewModels(), so catalog state survives a rotation but is dropped
     * when the sheet is destroyed for good.
     */
    private val purchaseViewModel: PurchaseViewModel by viewModels()
    /**
     * Both are replaced each time an Available state with plans is rendered. The mediator is kept
     * so it can be detached before a rebuild and when the view goes away.
     */
    private var subscriptionPagerAdapter: SubscriptionPagerAdapter? = null
    private var tabsMediator: TabLayoutMediator? = null
    /**
     * Each lazy argument parses the bundle on first access, and requireArguments() throws if the
     * fragment was created without arguments.
     */
    private val pid: String by lazy {
        SubscriptionBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).pid
    }
    private val partType: String by lazy {
        SubscriptionBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).partType
    }
    private val enterFrom: EnterFromEnum by lazy {
        SubscriptionBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).enterFrom
    }
    private val monetizeLocation: MonetizeLocationEnum by lazy {
        SubscriptionBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).monetizeLocation
    }
    private val feature: FeaturesEnum by lazy {
        SubscriptionBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).feature
    }
    /**
     * The translate argument is nullable in the navigation args and is turned into an empty string
     * here.
     */
    private val translate: String by lazy {
        SubscriptionBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).translate.orEmpty()
    }

    override fun getLayout(): SubscriptionBottomSheetDialogFragmentBinding {
        return SubscriptionBottomSheetDialogFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Runs on every start, so the sheet is forced back to expanded whenever it becomes visible
     * again. skipCollapsed makes a downward drag hide the sheet instead of stopping at a peek
     * height.
     */
    override fun onStart() {
        super.onStart()
        maximized(binding.root, heightRatio = 1.0f)
        setStateExpanded(bottomSheetDialog.behavior)
        bottomSheetDialog.behavior.isFitToContents = true
        bottomSheetDialog.behavior.skipCollapsed = true
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    override fun init() {
        binding.close.setOnSingleClickListener(this)
        viewModel.appAnalyticsManager.openSubscriptionBottomSheetEvent(enterFrom.analyticsName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In landscape the sheet takes 60% of the width, centered
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Posting waits for a layout pass so baseRoot.width is measured; read earlier it would
            // be 0. For example, a 2000 px wide root gives a card 1200 px wide.
            binding.baseRoot.post {
                val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    (binding.baseRoot.width * 60) / 100,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                binding.bottomSheetCardView.layoutParams = params
            }
        }
        // Any click that reaches the root container closes the sheet.
        binding.baseRoot.setOnClickListener {
            dismiss()
        }
        // The FREEZED_STREAK branch also sets the title; renderCatalog later sets the same streak
        // title again, so the two agree.
        binding.tip.text = when (feature) {
            FeaturesEnum.CLICK_ON_WORD -> getString(
                R.string.buy_subscription_to_usage_part,
                getString(R.string.word_panel)
            )

            FeaturesEnum.TRANSLATION -> getString(
                R.string.buy_subscription_to_usage_part,
                getString(R.string.translate_title)
            )

            // A blank partType falls back to the lesson string. For example, "Chapter" gives the
            // "that" string + " Chapter" inside the template.
            FeaturesEnum.LESSON_LICENSE -> getString(
                R.string.buy_subscription_to_usage_part,
                getString(R.string.that) + " " + partType.ifBlank { getString(R.string.lesson) })

            FeaturesEnum.FREEZED_STREAK -> {
                binding.title.text = getString(R.string.buy_streak_title)
                getString(R.string.buy_streak_tip)
            }

            else -> getString(R.string.buy_subscription_to_usage_part, getString(R.string.part_text))
        }
        // Observing with viewLifecycleOwner stops renderCatalog calls once the view is destroyed,
        // even though the ViewModel lives longer.
        purchaseViewModel.catalog.observe(viewLifecycleOwner) { state -> renderCatalog(state) }
        // Only a Boolean true under KEY_DISMISS_SELF dismisses; a missing key or any other value
        // is ignored.
        setFragmentResultListener(REQUEST_KEY_SUBSCRIPTION_DIALOG) { _, bundle ->
            if (bundle.containsKey(KEY_DISMISS_SELF) && bundle.get(KEY_DISMISS_SELF) == true) {
                ZLog.i("KEY_DISMISS_SELF :/", tag = "@@@@@@@@323d")
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning to the sheet always shows a fresh catalog state.
        purchaseViewModel.loadCatalog(null)
    }

    /**
     * Title priority is streak freeze first, then Play, then the default. subscriptions is empty
     * for every state except Available, so the tabs are hidden during Loading, Failed and Play.
     */
    private fun renderCatalog(state: CatalogState) {
        val feedback = binding.checkoutFeedback
        val catalog = (state as? CatalogState.Available)?.catalog?.response
        val subscriptions = catalog?.subscriptions.orEmpty()
        val strictStreakFreeze = feature == FeaturesEnum.FREEZED_STREAK

        binding.title.setText(
            when {
                strictStreakFreeze -> R.string.buy_streak_title
                state is CatalogState.Play -> R.string.play_study_access_title
                else -> R.string.buy_subscription
            },
        )
        binding.tip.isGone = state is CatalogState.Play
        binding.tabsLayout.root.isVisible = subscriptions.isNotEmpty()

        when (state) {
            CatalogState.Loading -> feedback.show(R.string.plans_loading, loading = true)
            CatalogState.Failed -> feedback.show(
                messageId = R.string.plans_unavailable,
                actionLabel = R.string.retry,
                onAction = { purchaseViewModel.loadCatalog(null) },
            )

            is CatalogState.Available -> {
                // The discount banner is updated before the empty check, so a coupon can still
                // show when there are no plans.
                setCouponViews(state.catalog.response.discounts)
                when {
                    subscriptions.isEmpty() -> feedback.show(R.string.plans_empty)
                    else -> {
                        feedback.root.isGone = true
                        setSubscriptionTabsViews(subscriptions)
                    }
                }
            }

            is CatalogState.Play -> {
                // The Play path never shows the coupon banner. In streak-freeze mode it only shows
                // an unavailable message and no purchase action.
                binding.discountLayout.isGone = true
                when {
                    strictStreakFreeze -> feedback.show(R.string.play_streak_freeze_unavailable)
                    else -> feedback.showPlayStudyAccess(
                        state = state,
                        onPurchase = { purchaseViewModel.purchasePlay(requireActivity()) },
                        onRefresh = { purchaseViewModel.loadCatalog(null) },
                    )
                }
            }
        }
    }

    /**
     * Handles the clicks routed to this listener by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> dismiss()

            R.id.dragHandler -> {
                setStateExpanded(bottomSheetDialog.behavior)
            }
        }
    }

    /**
     * Only the first discount is shown; a percent of 20 is displayed as "20%". The remaining-time
     * text is trimmed and may be null.
     */
    private fun setCouponViews(discounts: List<Discount>) {
        if (discounts.isNotEmpty()) {
            val discount = discounts.first()
            binding.discountLayout.isVisible = true
            binding.discountPercent.text = "${discount.percent}%"
            binding.discountText.text = getString(
                R.string.copoun_expire_text, discount.remainingTimeText?.trim()?.toString()
            )

        } else {
            binding.discountLayout.isVisible = false
        }
    }

    /**
     * The old mediator is detached before the adapter is replaced, so it doesn't keep syncing tabs
     * with an outdated adapter. Turning off state saving stops ViewPager2 from restoring old page
     * state onto the new adapter. An offscreen limit of 1 keeps the neighbouring page created.
     */
    private fun setSubscriptionTabsViews(subscriptions: List<Subscription>) {
        tabsMediator?.detach()
        binding.tabsLayout.viewPager.isSaveEnabled = false
        binding.tabsLayout.viewPager.setPageTransformer(null)
        binding.tabsLayout.viewPager.offscreenPageLimit = 1
        ZLog.i("enterFromEnum: ${enterFrom.name}", tag = "ttttttttttttt")
        subscriptionPagerAdapter = SubscriptionPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            subscriptions,
            enterFrom,
            pid,
            monetizeLocation,
            translate,
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        )
        binding.tabsLayout.viewPager.adapter = subscriptionPagerAdapter
        // Tab titles are looked up by position in the same list given to the adapter, so tab count
        // and page count match.
        tabsMediator = TabLayoutMediator(
            binding.tabsLayout.tabLayout,
            binding.tabsLayout.viewPager
        ) { tab, position ->
            tab.text = subscriptions[position].title
        }.also { it.attach() }
    }

    /**
     * Detaching before super.onDestroyView releases the mediator's hold on TabLayout and
     * ViewPager2 while the view still exists.
     */
    override fun onDestroyView() {
        tabsMediator?.detach()
        tabsMediator = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent with an empty bundle from onDestroy, so listeners also get it when the fragment is
        // destroyed during a configuration change, not only when it is dismissed.
        setFragmentResult(REQUEST_KEY_DESTROY_SUBSCRIPTION, bundleOf())
    }

    companion object {
        /**
         * Result keys shared with other screens: one is sent when this sheet is destroyed, and the
         * other, with KEY_DISMISS_SELF, asks the sheet to close.
         */
        const val REQUEST_KEY_DESTROY_SUBSCRIPTION = "REQUEST_KEY_DESTROY_SUBSCRIPTION"
        const val REQUEST_KEY_SUBSCRIPTION_DIALOG = "REQUEST_KEY_SUBSCRIPTION_DIALOG"
        const val KEY_DISMISS_SELF = "KEY_DISMISS_SELF"
    }
}
