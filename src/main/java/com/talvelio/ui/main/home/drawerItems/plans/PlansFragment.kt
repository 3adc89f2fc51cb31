/*
 * Shows the purchasable plans in a list and turns a chosen plan and variation into an order that
 * the view model's purchase flow completes. Tapping a plan stores it in the view model and opens
 * the purchase dialog. The dialog's fragment result carries a Variation, which becomes an
 * OrderRequest. The order response then starts the purchase, and the outcome comes back through
 * purchaseResultEvent, onFragmentResult or the status navigation argument read in init. The
 * Variation values are kept in PlansViewModel's companion fields so the success path in init can
 * log ecommerce analytics later.
 */
package com.talvelio.ui.main.home.drawerItems.plans

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.requests.OrderRequest
import com.talvelio.data.responses.Variation
import com.talvelio.databinding.FragmentPlansBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.Utils

class PlansFragment : BaseFragment<PlansViewModel>(PlansViewModel::class) {

    /**
     * The fragment-result listener reacts only to results posted under REQUEST_KEY that contain a
     * Parcelable Variation stored under KEY_VARIATION.
     */
    companion object {
        const val RC_REQUEST_MYKET = 110
        const val RC_REQUEST_CAFE = 120

        const val REQUEST_KEY = "Fragment_REQUEST_KEY"
        const val KEY_VARIATION = "KEY_VARIATION"
    }

    override val layout: Int
        get() = R.layout.fragment_plans

    private var adapter: PlansAdapter? = null
    /**
     * Read once from the navigation arguments. It is null when the screen was opened without a
     * status, and then the when in init matches neither branch.
     */
    private val purchaseResult by lazy {
        PlansFragmentArgs.fromBundle(requireArguments()).status
    }

    override fun init() {
        // The shimmer stays visible until the first non-null list reaches the
        // purchasableItemsEvent observer.
        setShimmer(true)
        adapter = PlansAdapter.Builder.build(
            recyclerView = binding.rv,
            purchasableItems = viewModel.purchasableItems
        ) {
            // The tapped item is kept so that the order built after the dialog returns can take
            // its id as purchasableId. If nothing was stored, that id is sent as null.
            viewModel.selectedPurchasableResponse = it
            safeNavigate(
                PlansFragmentDirections.actionPlansFragmentToPurchaseDialogFragment(
                    it
                )
            )
        }
        // Only the exact strings "success" and "failure" trigger a snackbar. Any other value,
        // including null, leaves the screen with just the list loading.
        when (purchaseResult) {
            "success" -> {
                // The SKU, indexes, price and duration come from PlansViewModel's companion
                // fields, which hold whatever the last variation selection stored there.
                viewModel.appAnalyticsEvent.ecommerceAnalytics(
                    PlansViewModel.marketPurchaseSku,
                    PlansViewModel.planIndex,
                    PlansViewModel.variationIndex,
                    PlansViewModel.price,
                    PlansViewModel.duration,
                    EnterFromEnum.PLANS
                )
                // The purchasable items are reloaded here, and clicking the success snackbar
                // navigates back to the home graph.
                viewModel.purchasableItems2()
                viewModel.showSnackBar(
                    view = binding.root,
                    isError = false,
                    message = getString(R.string.purch_ok),
                    account = viewModel.accountManager.account,
                    backgroundColor = Utils.getThemeColor(requireContext(), R.attr.success),
                    textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
                    isClickable = true
                ) {
                    safeNavigate(PlansFragmentDirections.actionPlansFragmentToNavHome())
                }
            }
            "failure" -> {
                viewModel.showSnackBar(
                    view = binding.root,
                    isError = false,
                    message = getString(R.string.purch_fail),
                    account = viewModel.accountManager.account,
                    backgroundColor = Utils.getThemeColor(requireContext(), R.attr.error),
                    textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
                    isClickable = true
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //init billings
        viewModel.initializeMarketHelpers(requireContext())

        setFragmentResultListener(REQUEST_KEY) { _: String, bundle: Bundle ->
            if (bundle.containsKey(KEY_VARIATION)) {

                // If the Parcelable cannot be read as a Variation, it is null and the result is
                // ignored.
                val variation = bundle.getParcelable<Variation>(KEY_VARIATION)
                variation?.let { v ->
                    //analytics addToCart
                    viewModel.appAnalyticsEvent.addToCardAnalytics(v, EnterFromEnum.PLANS)
                    // These values are stored in companion fields rather than the instance, so
                    // they are still there when the success branch of init reads them. The
                    // variation index is cleared to an empty string each time.
                    PlansViewModel.planIndex = v.index.toString()
                    PlansViewModel.variationIndex = ""
                    PlansViewModel.price = v.price
                    PlansViewModel.duration = v.title
                    if ("google" != "main" && "google" != "google" && !viewModel.marketAvailable) {
                        showMarketNotExistsSnackBar()
                    } else {
                        // The order pairs the plan tapped earlier with this variation's id, and it
                        // also passes the two deep-link strings from resources.
                        viewModel.createOrderRequest(
                            OrderRequest(
                                purchasableId = viewModel.selectedPurchasableResponse?.id,
                                variationId = v.id,
                                myketDynamicDeepLink = getString(R.string.deeplink_purchase_success),
                                cafeDynamicDeepLink = getString(R.string.deeplink_purchase_failure)
                            )
                        )
                    }
                }
            }
        }
        viewModel.purchasableItemsEvent.observe(viewLifecycleOwner) {
            Log.i("ffsdn333", "purchasableItemsEvent = $it")
            // Null emissions are skipped, so the shimmer keeps running until real items arrive.
            if (it != null) {
                adapter?.setItems(it)
                setShimmer(false)
            }
        }
        viewModel.orderResponseEvent.observe(viewLifecycleOwner) {
            // activity is passed as-is, so it is null if the fragment is no longer attached.
            viewModel.setupPurchase(it, activity)
        }

        viewModel.purchaseResultEvent.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                viewModel.showSnackBar(
                    view = binding.root,
                    isError = false,
                    message = getString(R.string.purch_ok),
                    account = viewModel.accountManager.account,
                    backgroundColor = Utils.getThemeColor(requireContext(), R.attr.success),
                    textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
                    isClickable = true
                ) {
                    safeNavigate(PlansFragmentDirections.actionPlansFragmentToNavHome())
                }
            } else {
                viewModel.showSnackBar(
                    view = binding.root,
                    isError = false,
                    message = it.message.ifEmpty { getString(R.string.purch_fail) },
                    account = viewModel.accountManager.account,
                    backgroundColor = Utils.getThemeColor(requireContext(), R.attr.error),
                    textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
                    isClickable = true
                )
            }
        }
        viewModel.normalPurchaseEvent.observe(viewLifecycleOwner) {
            // Opens the URI from the event in any app that handles ACTION_VIEW. If no app can, a
            // toast asks the user to contact support instead of letting the app crash.
            try {
                val intent = Intent(Intent.ACTION_VIEW, it)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context?.toast(getString(R.string.error_call_support))
                e.printStackTrace()
            }
        }

    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from an external purchase screen.
        viewModel.saveLicenses()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Forwards the request and result codes from the base class unchanged to the view model,
        // which interprets them.
        viewModel.handlePurchaseResult(requestCode, resultCode, data)
    }

    /**
     * GONE removes the placeholder from the layout, not just from view, so the list takes its
     * space once loading ends.
     */
    private fun setShimmer(mode: Boolean) {
        if (mode) {
            binding.shimmerItem.startShimmer()
            binding.shimmerItem.visibility = View.VISIBLE
        } else {
            binding.shimmerItem.stopShimmer()
            binding.shimmerItem.visibility = View.GONE
        }
    }

    /**
     * Shows an error snackbar whose text is chosen by comparing fixed string literals against
     * market names.
     */
    private fun showMarketNotExistsSnackBar() {
        val message = if ("google" == "cafe") {
            resources.getString(R.string.marketErrorCafe)
        } else if ("google" == "myket") {
            resources.getString(R.string.marketErrorMyket)
        } else
            ""
        viewModel.showSnackBar(view = binding.root, isError = true, message = message)
    }

}
