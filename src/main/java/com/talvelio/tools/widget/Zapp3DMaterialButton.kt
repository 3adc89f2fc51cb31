/*
 * Gives a Material button the pressed-in effect. At rest it has 8dp of bottom padding, and while
 * it is pressed the same 8dp is added at the top so the content shifts down.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.talvelio.tools.utils.Utils

class Zapp3DMaterialButton : MaterialButton {

    /**
     * This is computed after the superclass constructor has run, because it needs the view's
     * context, and before the constructor bodies apply it.
     */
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

        if (pressed != isPressed()) {
            setPadding(0, if (pressed) padding else 0, 0, padding)
        }
        super.setPressed(pressed)
    }
}
