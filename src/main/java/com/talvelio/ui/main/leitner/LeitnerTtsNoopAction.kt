package com.talvelio.ui.main.leitner

/**
 * A do-nothing, no-argument callback, for use where an action is required but none applies.
 */
internal object LeitnerTtsNoopAction : () -> Unit {
    override fun invoke() {}
}
