/*
 * A single shared action object whose invocation does nothing.
 */
package com.talvelio.ui.main.leitner

object WordsRecyclerViewEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
