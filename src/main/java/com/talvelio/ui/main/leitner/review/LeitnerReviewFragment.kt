package com.talvelio.ui.main.leitner.review

import android.os.Bundle
import android.view.View
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.talvelio.R
import com.talvelio.databinding.FragmentLeitnerReviewBinding
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LeitnerReviewFragment :
    BaseFragment<FragmentLeitnerReviewBinding, LeitnerReviewViewModel>(false),
    View.OnClickListener {

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    override val viewModel: LeitnerReviewViewModel by viewModels()
    /**
     * Shared at activity scope so other screens reach the same word sheet state.
     */
    val wordBottomSheetViewModel: WordBottomSheetViewModel by activityViewModels()

    override fun getLayout() = FragmentLeitnerReviewBinding.inflate(layoutInflater)

    override fun init() {
        // The composition is disposed with the view's lifecycle, not the fragment's, because the
        // fragment can outlive its view on the back stack.
        binding.rootCompose.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        binding.rootCompose.setContent {
            AppTheme {
                // Each new access state rebuilds the screen below.
                val access = viewModel.reviewAccess.collectAsState().value
                val onBackClick: () -> Unit = { findNavController().navigateUp() }
                when (access) {
                    LeitnerReviewAccess.Checking -> ShowLoading()

                    LeitnerReviewAccess.Allowed -> LeitnerReviewScreen(
                        viewModel = viewModel,
                        onBackClick = onBackClick,
                        onGoTo = { findNavController().navigate(R.id.dictionaryDialogFragment) },
                        wordBottomSheetViewModel = wordBottomSheetViewModel
                    )

                    is LeitnerReviewAccess.SubscriptionRequired -> {
                        // A null energy title falls back to the generic energy name.
                        val energyTitle =
                            access.energyTitle ?: stringResource(R.string.energy_name_fallback)
                        ReviewAccessPrompt(
                            stringResource(R.string.leitner_review_energy_unlock, energyTitle),
                            stringResource(R.string.leitner_review_use_energy, energyTitle),
                            viewModel::unlockReviewWithEnergy,
                            onBackClick,
                        ) {
                            TextButton(
                                onClick = { openPlans(access.catalogItemId) },
                            ) { Text(stringResource(plansLabel(access.catalogItemId))) }
                        }
                    }

                    is LeitnerReviewAccess.OutOfEnergy -> {
                        val energyTitle =
                            access.energyTitle ?: stringResource(R.string.energy_name_fallback)
                        ReviewAccessPrompt(
                            stringResource(R.string.energy_empty, energyTitle),
                            stringResource(plansLabel(access.catalogItemId)),
                            { openPlans(access.catalogItemId) },
                            onBackClick,
                        )
                    }

                    is LeitnerReviewAccess.DebitUnconfirmed -> {
                        val energyTitle =
                            access.energyTitle ?: stringResource(R.string.energy_name_fallback)
                        ReviewAccessPrompt(
                            stringResource(R.string.leitner_review_energy_unconfirmed, energyTitle),
                            stringResource(plansLabel(access.catalogItemId)),
                            { openPlans(access.catalogItemId) },
                            onBackClick,
                        )
                    }

                    LeitnerReviewAccess.Failed -> ReviewAccessPrompt(
                        stringResource(R.string.leitner_review_check_failed),
                        stringResource(R.string.retry),
                        viewModel::checkReviewAccess,
                        onBackClick,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Access is checked on every resume, so coming back from the plans screen shows the
        // current access state.
        viewModel.checkReviewAccess()
    }

    private fun openPlans(catalogItemId: Long?) {
        val navHostController = findNavController()
        // Navigate only while one of the review destinations is current
        val reviewDestinationIds = setOf(
            R.id.leitnerReviewFragment,
            R.id.leitnerReviewFragmentRoot,
        )
        val currentDestinationId = navHostController.currentDestination?.id
        // Once the plans screen is on top, the current destination is no longer a review one, so a
        // repeated tap is ignored instead of opening plans twice.
        if (currentDestinationId !in reviewDestinationIds) return
        navHostController.navigate(
            resId = R.id.plansFragment,
            args = bundleOf(
                "courseItemId" to (catalogItemId ?: 0L),
                "requireCourseItem" to (catalogItemId != null),
            ),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        // This view model is scoped to the activity and outlives the fragment, so it is released
        // here before the fragment is destroyed.
        wordBottomSheetViewModel.release()
        super.onDestroy()
    }

    override fun onClick(v: View) {}
}
