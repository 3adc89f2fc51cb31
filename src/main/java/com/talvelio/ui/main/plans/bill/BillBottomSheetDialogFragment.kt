/*
 * Shows a bottom-sheet checkout for one variation, which may be a streak-freeze purchase when the
 * arguments carry a non-zero amount. The arguments are turned lazily into a CheckoutSelection.
 * Each CheckoutState emitted by PurchaseViewModel is drawn by renderCheckout, which switches the
 * pay button, the feedback panel and the success layout. The pay click either completes a quoted
 * payment or re-checks a pending one through MarketCheckout. Once the purchase is active, isPaid
 * is set and fragment results tell the parent screens about a streak-freeze purchase and, on view
 * teardown, that the sheet may close.
 */
package com.talvelio.ui.main.plans.bill

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.responses.Variation
import com.talvelio.databinding.BillBottomSheetDialogFragmentBinding
import com.talvelio.tools.base.BaseBottomSheetDialogFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.maximized
import com.talvelio.tools.extensionFunctions.setStateExpanded
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.main.plans.CheckoutSelection
import com.talvelio.ui.main.plans.CheckoutState
import com.talvelio.ui.main.plans.MarketCheckout
import com.talvelio.ui.main.plans.checkPayment
import com.talvelio.ui.main.plans.PurchaseViewModel
import com.talvelio.ui.main.plans.confirmPaymentAbandon
import com.talvelio.ui.main.plans.isStoreCheckout
import com.talvelio.ui.main.plans.observePaymentHandoffs
import com.talvelio.ui.main.plans.observePaymentReturn
import com.talvelio.ui.main.plans.show
import com.talvelio.ui.main.plans.showPlayStudyAccess
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The superclass is the Hilt-generated base for BaseBottomSheetDialogFragment, and it is what
 * injects imageLoader into this fragment.
 */
@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class BillBottomSheetDialogFragment :
    Hilt_BillBottomSheetDialogFragment<BillBottomSheetDialogFragmentBinding, BaseViewModel>(
        true
    ), View.OnClickListener {

    companion object {
        /**
         * Key for an empty fragment result. It is sent only when an Active state carrying an
         * amount arrives while isPaid is still false.
         */
        const val STREAK_FREEZE_PURCHASE_RESULT = "streak_freeze_purchase_result"
    }

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    /**
     * Set only by showSuccessfulViews. It keeps the pay button hidden, stops the streak-freeze
     * result from being sent twice, and allows the close result in onDestroyView.
     */
    private var isPaid = false

    /**
     * Read lazily because arguments are only there once the fragment is created; requireArguments
     * throws if none were set.
     */
    private val variation: Variation by lazy {
        BillBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).variation
    }

    private val enterFrom: EnterFromEnum by lazy {
        BillBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).enterFrom
    }

    override val viewModel: BaseViewModel by viewModels()
    private val purchaseViewModel: PurchaseViewModel by viewModels()
    private val marketCheckout = MarketCheckout(this)

    /**
     * A purchaseAmount of 0 becomes null before CheckoutSelection.from is called, so 0 gives no
     * amount and 3 gives 3. A null selection disables pay and shows the offer-unavailable message.
     */
    private val checkoutSelection: CheckoutSelection? by lazy {
        val purchasedAmount = BillBottomSheetDialogFragmentArgs
            .fromBundle(requireArguments())
            .purchaseAmount
            .takeIf { it != 0 }
        CheckoutSelection.from(variation, purchasedAmount)
    }

    /**
     * False when the selection is null or has no amount.
     */
    private fun isStreakFreezeCheckout(): Boolean = checkoutSelection?.amount != null

    override fun getLayout(): BillBottomSheetDialogFragmentBinding =
        BillBottomSheetDialogFragmentBinding.inflate(layoutInflater)

    override fun init() {
        // With skipCollapsed set, dragging the sheet down hides it rather than leaving it
        // collapsed.
        bottomSheetDialog.behavior.apply {
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
        maximized(binding.rootScreen, false)
        binding.close.setOnSingleClickListener(this)
        binding.dragHandle.setOnSingleClickListener(this)
        binding.gotoHome.setOnSingleClickListener(this)
        binding.pay.setOnSingleClickListener(this)
        // Placeholder texts; the first Quote replaces them with the quote's title and description.
        binding.title.text = variation.subscriptionTitle
        binding.desc.text = variation.title
    }

    /**
     * Swaps the pay views for the success views. The flag picks the streak-freeze confirmation
     * text over the general payment-active text.
     */
    private fun showSuccessfulViews(streakFreezePurchased: Boolean = false) {
        isPaid = true
        binding.payLayout.isVisible = false
        binding.pay.isVisible = false
        binding.successLayout.isVisible = true
        binding.gotoHome.isVisible = true
        binding.successTitle.text = variation.subscriptionTitle
        binding.textView70.setText(
            if (streakFreezePurchased) R.string.streak_freeze_payment_confirmed
            else R.string.payment_active
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The width is read inside post so that baseRoot has been measured; before layout its
        // width is 0. A 1000 px wide root gives a 600 px centred sheet.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.baseRoot.post {
                binding.rootScreen.layoutParams = RelativeLayout.LayoutParams(
                    binding.baseRoot.width * 60 / 100,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply { addRule(RelativeLayout.CENTER_HORIZONTAL) }
            }
        }
        // Tapping the area around the sheet dismisses it.
        binding.baseRoot.setOnClickListener {
            dismiss()
        }
        observeCheckout()
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so all of them stop when the view is
     * destroyed.
     */
    private fun observeCheckout() {
        binding.checkoutRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        purchaseViewModel.checkout.observe(viewLifecycleOwner) { renderCheckout(it) }
        observePaymentHandoffs(
            viewModel = purchaseViewModel,
            marketCheckout = marketCheckout,
            feedbackView = binding.rootScreen,
            selection = checkoutSelection
        )
        purchaseViewModel.statusCheckFailed.observe(viewLifecycleOwner) {
            val message = if (isStreakFreezeCheckout()) {
                R.string.streak_freeze_payment_check_failed
            } else {
                R.string.payment_check_failed
            }
            Snackbar.make(binding.rootScreen, message, Snackbar.LENGTH_LONG).show()
        }
        observePaymentReturn(
            destinationId = R.id.billBottomSheetDialogFragment,
            onReturn = { attemptId, isLifetime ->
                purchaseViewModel.handleReturn(attemptId, isLifetime, checkoutSelection)
            },
            onForeground = {
                if (checkoutSelection != null && purchaseViewModel.checkout.value !is CheckoutState.Active) {
                    purchaseViewModel.checkPayment(checkoutSelection)
                }
            }
        )
    }

    private fun renderCheckout(state: CheckoutState) {
        // isPaid keeps pay hidden even if another non-Play state arrives after success.
        binding.pay.isVisible = state !is CheckoutState.Play && !isPaid
        binding.cover.isVisible = state !is CheckoutState.Play
        binding.desc.isVisible = state !is CheckoutState.Play
        binding.checkoutRecyclerView.isVisible = state is CheckoutState.Quote
        // Pay is enabled only when a selection exists and the state is Quote, Pending, Canceled or
        // Failed, the states in which onClick has something to do.
        binding.pay.isEnabled = checkoutSelection != null && when (state) {
            is CheckoutState.Quote, is CheckoutState.Pending,
            CheckoutState.Canceled, CheckoutState.Failed -> true
            else -> false
        }
        when (state) {
            is CheckoutState.Quote -> {
                // Reported on every Quote emission, with the streak-freeze amount when there is
                // one.
                purchaseViewModel.checkoutShown(variation, state.value, checkoutSelection?.amount)
                binding.pay.setText(
                    if (isStoreCheckout()) R.string.pay_in_store else R.string.pay_in_browser
                )
                binding.title.text = state.value.title
                // Priority for the description: lifetime access text first, then the variation
                // title for streak freezes, then the quote's subtitle.
                binding.desc.text = when {
                    checkoutSelection?.isLifetime == true -> getString(R.string.catalog_permanent_access)
                    isStreakFreezeCheckout() -> variation.title
                    else -> state.value.subtitle
                }
                imageLoader.loadImageByFullPath(
                    binding.cover,
                    state.value.thumbnail,
                    R.drawable.icon_vector2
                )
                // The success cover is loaded now so the success layout already has its image when
                // Active arrives.
                imageLoader.loadImageByFullPath(
                    binding.successCover,
                    state.value.thumbnail,
                    R.drawable.icon_vector2
                )
                binding.checkoutRecyclerView.adapter = BillDescriptionAdapter(state.value.details)
                // The price-changed notice shows only when the quote flags it; otherwise any
                // earlier feedback is hidden.
                if (state.priceChanged) {
                    binding.checkoutFeedback.show(R.string.checkout_price_changed)
                } else {
                    binding.checkoutFeedback.root.isVisible = false
                }
            }

            is CheckoutState.Play -> {
                // Streak freezes cannot be bought through Play, so a message is shown in place of
                // the Play purchase and refresh actions.
                if (isStreakFreezeCheckout()) {
                    binding.checkoutFeedback.show(R.string.play_streak_freeze_unavailable)
                } else {
                    binding.title.setText(R.string.play_study_access_title)
                    binding.checkoutFeedback.showPlayStudyAccess(
                        state = state.checkout,
                        onPurchase = { purchaseViewModel.purchasePlay(requireActivity()) },
                        onRefresh = { purchaseViewModel.checkPayment(checkoutSelection, true) }
                    )
                }
            }


            is CheckoutState.Pending -> {
                binding.pay.setText(
                    if (isStreakFreezeCheckout()) R.string.streak_freeze_payment_check
                    else R.string.payment_check
                )
                // The message is chosen in order: streak freeze that can be abandoned, streak
                // freeze, abandonable payment, store payment, then the generic pending text.
                binding.checkoutFeedback.show(
                    messageId = when {
                        isStreakFreezeCheckout() && state.canAbandon ->
                            R.string.streak_freeze_payment_unconfirmed

                        isStreakFreezeCheckout() -> R.string.streak_freeze_payment_pending
                        state.canAbandon -> R.string.payment_unconfirmed
                        isStoreCheckout() -> R.string.payment_store_pending
                        else -> R.string.payment_pending
                    },
                    onAbandon = if (state.canAbandon) {
                        {
                            // Abandoning asks for confirmation first, then cancels the attempt
                            // identified by this state's attemptId.
                            confirmPaymentAbandon {
                                purchaseViewModel.cancelAttempt(state.attemptId, checkoutSelection)
                            }
                        }
                    } else null
                )
            }

            is CheckoutState.Active -> {
                binding.checkoutFeedback.root.isVisible = false
                // The success title and cover appear only when the active item is the one
                // selected; with a null selection they stay hidden.
                val purchasedSubscription =
                    checkoutSelection != null && state.itemId == checkoutSelection?.itemId
                if (state.amount != null && !isPaid) {
                    setFragmentResult(STREAK_FREEZE_PURCHASE_RESULT, Bundle())
                }
                // Called after the result is sent, because it sets isPaid and would otherwise
                // block the one-time result.
                showSuccessfulViews(streakFreezePurchased = state.amount != null)
                binding.successTitle.isVisible = purchasedSubscription
                binding.successCover.isVisible = purchasedSubscription
            }

            CheckoutState.Canceled -> {
                binding.pay.setText(R.string.retry)
                binding.checkoutFeedback.show(
                    if (isStreakFreezeCheckout()) R.string.streak_freeze_payment_canceled
                    else R.string.payment_attempt_canceled
                )
            }

            CheckoutState.Failed -> {
                binding.pay.setText(R.string.retry)
                binding.checkoutFeedback.show(R.string.checkout_unavailable)
            }

            // The pay button is disabled here and its text is left as it was.
            CheckoutState.Unavailable -> binding.checkoutFeedback.show(
                if (isStoreCheckout()) R.string.payment_store_unavailable
                else R.string.payment_unavailable
            )

            CheckoutState.Idle, CheckoutState.Working -> {
                // With no selection the sheet cannot load anything, so the offer-unavailable
                // message replaces the loading indicator.
                if (checkoutSelection == null) {
                    binding.checkoutFeedback.show(R.string.checkout_offer_unavailable)
                } else {
                    binding.checkoutFeedback.show(R.string.checkout_loading, loading = true)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close, R.id.dragHandle -> dismiss()
            R.id.dragHandler -> setStateExpanded(bottomSheetDialog.behavior)
            R.id.gotoHome -> dismiss()
            // With a null selection the pay click does nothing. In Quote it completes payment; in
            // any other enabled state it checks the existing attempt through MarketCheckout.
            R.id.pay -> checkoutSelection?.let { selection ->
                if (purchaseViewModel.checkout.value is CheckoutState.Quote) {
                    purchaseViewModel.completePayment(selection)
                } else {
                    marketCheckout.checkPayment(purchaseViewModel, binding.root, selection)
                }
            }

            else -> Unit
        }
    }

    private fun handleBillBottomSheetClose() {
        // Only entries from LESSON or PART send the dismiss-self result; other origins send
        // nothing.
        when (enterFrom) {
            EnterFromEnum.LESSON, EnterFromEnum.PART -> setFragmentResult(
                "REQUEST_KEY_SUBSCRIPTION_DIALOG",
                bundleOf("KEY_DISMISS_SELF" to true)
            )

            else -> Unit
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissal is not reported while the activity is changing configuration, since the sheet
        // is then recreated rather than closed.
        if (activity?.isChangingConfigurations != true) {
            purchaseViewModel.checkoutDismissed(variation, checkoutSelection?.amount)
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The close result is allowed once payment succeeded, or when the Play checkout reports
        // the item as already owned.
        val canClose = isPaid ||
                (purchaseViewModel.checkout.value as? CheckoutState.Play)?.checkout?.owned == true
        if (canClose) {
            handleBillBottomSheetClose()
        }
    }
}
