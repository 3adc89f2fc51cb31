/*
 * Shows the supplied message as a toast in the given context each time it is invoked.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.Context

import com.talvelio.tools.extensionFunctions.toast

class ToastLearnedAction(
    private val context: Context,
    private val youLearnedThisWordAction: String) : () -> Unit {
    override fun invoke() {
        context.toast(youLearnedThisWordAction)
    }
}
