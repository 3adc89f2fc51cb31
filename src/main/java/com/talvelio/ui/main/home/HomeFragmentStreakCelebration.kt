package com.talvelio.ui.main.home

/** Opens the streak screen once the view model reports that a celebration is due. */
internal suspend fun HomeFragment.showStreakCelebrationIfNeeded() {
    // Suspends on the view model; nothing opens when it returns false.
    if (viewModel.awaitStreakCelebration()) {
        safeNavigate(HomeFragmentDirections.actionNavHomeToUserStreakFragment())
    }
}
