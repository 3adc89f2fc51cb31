/*
 * Another action object whose invoke calls viewModel.retry(), just as RetryAction does.
 */
package com.talvelio.ui.main.ai

internal class RetryFallbackAction(
    private val viewModel: AiViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.retry()
}
