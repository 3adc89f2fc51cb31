/*
 * Shows one subscription plan as a page with its title, cover image, a list of description options
 * and a list of purchasable variations. Callers build the page through newInstance, which packs
 * the plan and its entry context into the arguments bundle. The lazy properties read those values
 * back once the view is created. Tapping a variation stamps it with the plan's id and title, then
 * opens the billing bottom sheet through a navigation action picked by the entry source.
 */
package com.talvelio.ui.main.plans.allSubscriptions

import com.talvelio.tools.base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.source.remote.responses.Subscription
import com.talvelio.databinding.SubscriptionTabLayoutBinding
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.plans.PlansFragmentDirections
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class SubscriptionPageFragment :
    Hilt_SubscriptionPageFragment<SubscriptionTabLayoutBinding, BaseViewModel>(false) {

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    /**
     * Each argument is read lazily on first access, after newInstance has set arguments. A
     * fragment created without arguments yields null here.
     */
    private val subscription: Subscription? by lazy { arguments?.getParcelable(ARG_SUBSCRIPTION_MODEL) }
    private val enterFromEnum: EnterFromEnum? by lazy { arguments?.getParcelable(ARG_ENTER_FROM) }
    /**
     * Unlike the other arguments, a missing monetize location falls back to NONE, so every billing
     * navigation below gets a non-null value.
     */
    private val monetizeLocationEnum: MonetizeLocationEnum by lazy { arguments?.getParcelable(ARG_MONETIZE_LOCATION) ?: MonetizeLocationEnum.NONE }
    private val pid: String? by lazy { arguments?.getString(ARG_PID) }
    private val translateMode: String? by lazy { arguments?.getString(TRANSLATE_MODE) }
    private val isLandscapeMode: Boolean? by lazy { arguments?.getBoolean(IS_LANDSCAPE_MODE) }

    /**
     * The base init hook stays empty because all view wiring happens in onViewCreated.
     */
    override fun init() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.text = subscription?.title
        // The loader is called only when the plan has a thumbnail.
        subscription?.thumbnail?.let { imageLoader.loadImageByFullPath(binding.cover, it, R.drawable.icon_vector2) }

        // Options RecyclerView
        binding.optionsRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // A null plan or a null description list gives an empty adapter, so the page still
            // renders.
            adapter = ThickOptionAdapter(subscription?.descriptions ?: ArrayList())
        }

        // Variations RecyclerView
        binding.variationsRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The click callback changes the tapped variation in place before navigating, so the
            // billing sheet receives the plan id and title along with it.
            adapter = VariationAdapter(isRtlMode(), subscription?.variations ?: ArrayList()) { variation ->
                variation.subscriptionId = subscription?.id
                // Calling toString on a nullable title turns null into the text "null".
                variation.subscriptionTitle = subscription?.title.toString()

                ZLog.i("enterFromEnum: ${enterFromEnum?.name}", tag = "ttttttttttttt")
                // The entry source decides the navigation action. PLANS uses the action from the
                // plans screen, while PART, LESSON and HOME use the action from the subscription
                // bottom sheet. A null or any other source makes the tap do nothing.
                when (enterFromEnum) {
                    EnterFromEnum.PLANS -> {
                        safeNavigate(PlansFragmentDirections.actionPlansFragmentToBillBottomSheetDialogFragment(
                            variation, EnterFromEnum.PLANS, monetizeLocationEnum, pid = pid
                        ))
                    }
                    EnterFromEnum.PART -> {
                        safeNavigate(
                            SubscriptionBottomSheetDialogFragmentDirections.actionSubscriptionBottomSheetDialogFragmentToBillBottomSheetDialogFragment(
                                variation, EnterFromEnum.PART, monetizeLocationEnum, pid = pid)
                        )
                    }
                    // This is the only branch that forwards translateMode to the billing sheet.
                    EnterFromEnum.LESSON -> {
                        safeNavigate(
                            SubscriptionBottomSheetDialogFragmentDirections.actionSubscriptionBottomSheetDialogFragmentToBillBottomSheetDialogFragment(
                                variation, EnterFromEnum.LESSON, monetizeLocationEnum, pid = pid, translate = translateMode
                            )
                        )
                    }
                    EnterFromEnum.HOME -> {
                        safeNavigate(
                            SubscriptionBottomSheetDialogFragmentDirections.actionSubscriptionBottomSheetDialogFragmentToBillBottomSheetDialogFragment(
                                variation, EnterFromEnum.HOME, monetizeLocationEnum, pid = pid
                            ))
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The page uses a plain BaseViewModel and keeps no screen-specific state in it.
     */
    override val viewModel: BaseViewModel by viewModels()

    override fun getLayout(): SubscriptionTabLayoutBinding =
        SubscriptionTabLayoutBinding.inflate(layoutInflater)

    companion object {
        private const val ARG_SUBSCRIPTION_MODEL = "ARG_SUBSCRIPTION_MODEL"
        private const val ARG_ENTER_FROM = "ARG_ENTER_FROM"
        private const val ARG_MONETIZE_LOCATION = "ARG_MONETIZE_LOCATION"
        private const val ARG_PID = "ARG_PID"
        private const val TRANSLATE_MODE = "TRANSLATE_MODE"
        private const val IS_LANDSCAPE_MODE = "IS_LANDSCAPE_MODE"


        // The keys are private, so this factory is the only place in this class that fills the
        // bundle the lazy properties read.
        @JvmStatic
        fun newInstance(
            subscription: Subscription,
            enterFromEnum: EnterFromEnum,
            pid: String? = null,
            monetizeLocationEnum: MonetizeLocationEnum,
            translateMode: String?,
            isLandscapeMode: Boolean
        ): SubscriptionPageFragment {
            // Each value is stored under the same key its lazy property reads. Renaming a key on
            // one side only would silently give null or the default.
            return SubscriptionPageFragment().apply {
                arguments = bundleOf(
                    ARG_SUBSCRIPTION_MODEL to subscription,
                    ARG_ENTER_FROM to enterFromEnum,
                    ARG_PID to pid,
                    ARG_MONETIZE_LOCATION to monetizeLocationEnum,
                    TRANSLATE_MODE to translateMode,
                    IS_LANDSCAPE_MODE to isLandscapeMode,
                )
            }
        }
    }
}
