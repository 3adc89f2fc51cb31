/*
 * Gates the Leitner review behind an access check: the fragment draws a Compose screen from the
 * `reviewAccess` state held by `LeitnerReviewViewModel`. Each `LeitnerReviewAccess` case picks
 * what is shown: a loader while checking, the review screen when allowed, or a prompt offering an
 * energy unlock, plans or a retry. `onResume` reruns the check, so coming back to the fragment
 * refreshes the gate. `openPlans` passes the optional catalog item id to the plans destination,
 * and `plansLabel` picks the matching button text. The word bottom sheet view model is shared at
 * activity scope and released when this fragment is destroyed.
 */
package com.talvelio.ui.main.leitner.review

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.talvelio.R
import com.talvelio.databinding.FragmentLeitnerReviewBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class LeitnerReviewFragment :
    Hilt_LeitnerReviewFragment<FragmentLeitnerReviewBinding, LeitnerReviewViewModel>(false),
    View.OnClickListener {

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    override val viewModel: LeitnerReviewViewModel by viewModels()
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity and
     * outlives this one.
     */
    val wordBottomSheetViewModel: WordBottomSheetViewModel by activityViewModels()

    override fun getLayout() = FragmentLeitnerReviewBinding.inflate(layoutInflater)

    override fun init() {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view is detached from the window, so it follows the fragment's view lifecycle.
        binding.rootCompose.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        binding.rootCompose.setContent {
            AppTheme {
                // Reading the collected value recomposes this block on each emission, and the
                // `when` below must handle every access case.
                val access = viewModel.reviewAccess.collectAsState().value
                val onBackClick: () -> Unit = { findNavController().navigateUp() }
                when (access) {
                    LeitnerReviewAccess.Checking -> ShowLoading()

                    LeitnerReviewAccess.Allowed -> LeitnerReviewScreen(
                        leitnerReviewViewModel = viewModel,
                        onNavigateUp = onBackClick,
                        openDictionaryList = { findNavController().navigate(R.id.dictionaryDialogFragment) },
                        wordBottomSheetViewModel = wordBottomSheetViewModel
                    )

                    is LeitnerReviewAccess.SubscriptionRequired -> {
                        // When the state carries no energy title, a string resource stands in for
                        // the name used in the message and button.
                        val energyTitle =
                            access.energyTitle ?: stringResource(R.string.energy_name_fallback)
                        // Only this case spends energy from the main button; the trailing slot
                        // adds a separate link to the plans screen.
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
                        // With no energy left, the main button leads to plans instead of
                        // unlocking.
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
                        // Same layout as the out-of-energy prompt, differing only in the message
                        // text.
                        ReviewAccessPrompt(
                            stringResource(R.string.leitner_review_energy_unconfirmed, energyTitle),
                            stringResource(plansLabel(access.catalogItemId)),
                            { openPlans(access.catalogItemId) },
                            onBackClick,
                        )
                    }

                    // The main button reruns the same check that `onResume` performs.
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
        // Rechecks on every resume, so the gate reflects anything changed while the fragment was
        // paused, such as on the plans screen.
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
        // A second tap that lands after plans is already on top finds a different current
        // destination and returns, so no second plans screen is stacked; a null current
        // destination also returns.
        if (currentDestinationId !in reviewDestinationIds) return
        // A null id sends `courseItemId` 0 with `requireCourseItem` false; an id of 42 sends 42
        // with true, so the flag, not the 0, tells the receiver whether an item was given.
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
        // The shared view model outlives this fragment, so it is released here, before
        // `super.onDestroy()`.
        wordBottomSheetViewModel.release()
        super.onDestroy()
    }

    override fun onClick(v: View) {}
}

/**
 * Lays out a centred column of title, message, full-width main button, optional extra content and
 * a Back text button; `onTextButtonClick` is wired to that Back button.
 */
@Composable
private fun ReviewAccessPrompt(
    text: String,
    buttonText: String,
    onButtonClick: () -> Unit,
    onTextButtonClick: () -> Unit,
    extra: @Composable (() -> Unit)? = null
) {
    // Scrolling together with centred arrangement keeps the content centred when it fits and lets
    // it scroll when it is taller than the screen, for example with large fonts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.leitner_review_title),
            color = AppTheme.colors.blackFlexible,
            style = AppTheme.typography.faPageHeaderCharacterStyle
        )
        Text(
            text = text,
            color = AppTheme.colors.blackFlexible,
            style = AppTheme.typography.faBodyCharacterStyle,
            textAlign = TextAlign.Center
        )
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onButtonClick,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.primaryMain,
                contentColor = AppTheme.colors.white_fix
            )
        ) {
            Text(text = buttonText)
        }
        // Extra content sits between the main button and Back; only the subscription prompt passes
        // any.
        extra?.invoke()
        TextButton(onClick = onTextButtonClick) {
            Text(text = stringResource(R.string.back))
        }
    }
}

/**
 * A non-null id picks the purchase-options label and null picks the general plans label, matching
 * the `requireCourseItem` flag that `openPlans` sends.
 */
private fun plansLabel(catalogItemId: Long?) =
    if (catalogItemId != null) R.string.leitner_view_purchase_options else R.string.energy_view_plans
