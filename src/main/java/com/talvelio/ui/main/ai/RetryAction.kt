/*
 * An action object that asks the view model to retry when invoked.
 */
package com.talvelio.ui.main.ai

internal class RetryAction(
    private val viewModel: AiViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.retry()
}
