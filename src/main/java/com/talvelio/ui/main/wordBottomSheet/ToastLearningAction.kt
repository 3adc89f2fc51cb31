/*
 * A no-argument callback that shows the given learning message as a toast on the stored context.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.Context
import com.talvelio.tools.extensionFunctions.toast

internal class ToastLearningAction(
    private val context: Context,
    private val youAreLearningThisWord: String
) : () -> Unit {
    override fun invoke() {
        context.toast(youAreLearningThisWord)
    }
}
