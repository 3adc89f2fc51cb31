package com.talvelio.ui.main.home

import androidx.fragment.app.Fragment

/** Returns the fragment that owns the ViewModel scope. */
private class HomeViewModelFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    /**
     * Always returns the same fragment given at construction.
     */
    override fun invoke(): Fragment = fragment
}
