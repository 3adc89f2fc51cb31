/*
 * Adapts a callback that takes a button into a View click handler, which passes the button fixed
 * at construction and ignores the view that was clicked.
 */
package com.talvelio.ui.main.lesson.lessonBottomSheet

import android.view.View
import androidx.appcompat.widget.AppCompatButton

class StyledButtonClickListener(val onCLick: (AppCompatButton) -> Unit, private val button: AppCompatButton) :
    (View) -> Unit {
    override fun invoke(it: View) {
        onCLick(button)
    }

}
