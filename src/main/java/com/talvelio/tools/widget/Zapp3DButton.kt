/*
 * Gives a button a pressed-in look by moving its content. At rest it has 8dp of bottom padding,
 * and while it is pressed the same amount is added at the top so the label shifts down.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.talvelio.tools.utils.Utils

class Zapp3DButton : AppCompatButton {

    private val padding = Utils.dp2px(context, 8f).toInt()

    constructor(context: Context) : super(context) {
        setPadding(0, 0, 0, padding)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setPadding(0, 0, 0, padding)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setPadding(0, 0, 0, padding)
    }

    override fun setPressed(pressed: Boolean) {

        // Padding is only reset when the pressed state actually flips, so repeated calls with the
        // same state change nothing here.
        if (pressed != isPressed()) {
            setPadding(0, if (pressed) padding else 0, 0, padding)
        }
        super.setPressed(pressed)
    }
}
