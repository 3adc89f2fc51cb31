/*
 * Reports the fixed label "aborted" through the injected tracking callback whenever invoked.
 */
package com.talvelio.ui.main.wordBottomSheet

class AbortedLambda(
    private val trackDelaySelection: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        trackDelaySelection("aborted")
    }
}
