package com.talvelio.ui.main.home

import android.view.View
import androidx.lifecycle.asFlow
import androidx.navigation.fragment.findNavController
import com.talvelio.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

/**
 * Records the home screen view once, after the user collections have loaded and the home view is
 * shown as the current destination. The [tracked] guard makes it count only once.
 */
private suspend fun HomeFragment.trackHomeWhenShown(
    tracked: Ref.BooleanRef, view: View, accountId: String,
) {
    // Checked first so repeat calls return before waiting or delaying.
    if (tracked.element) return
    // Wait for the first user collections value.
    viewModel.userCollectionsEntity.asFlow().first()
    // Short pause so the layout settles before checking visibility.
    delay(700)
    // Any early return leaves tracked false, so a later call can still record the view.
    if (!view.isShown) return
    val onHome = findNavController().currentDestination?.id == R.id.homeFragment
    if (!onHome) return
    tracked.element = true
    learningAnalytics.track(
        "screen_view",
        mapOf(
            "screen_name" to "home",
            "screen_class" to "top_view",
        ),
        accountId,
    )
}
