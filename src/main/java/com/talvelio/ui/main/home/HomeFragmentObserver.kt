package com.talvelio.ui.main.home

import androidx.lifecycle.Observer

/** Observer that hands every value to [function]. */
private class HomeFragmentObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?> {
    /**
     * Null values pass through unchanged, so function must accept null.
     */
    override fun onChanged(value: Any?) = function(value)
}
