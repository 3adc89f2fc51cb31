/*
 * Gives an image view the same pressed-in effect with uneven sizes. At rest it has 4dp of bottom
 * padding, and while it is pressed 8dp is added at the top, so the image is pushed down.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.talvelio.tools.utils.Utils

class Zapp3DImageButton : AppCompatImageView {

    private val padding4 = Utils.dp2px(context, 4f).toInt()
    private val padding8 = Utils.dp2px(context, 8f).toInt()

    constructor(context: Context) : super(context) {
        setPadding(0, 0, 0, padding4)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setPadding(0, 0, 0, padding4)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setPadding(0, 0, 0, padding4)
    }

    override fun setPressed(pressed: Boolean) {

        if (pressed != isPressed()) {
            // The bottom padding stays at 4dp in both states, and only the top padding toggles
            // between 0 and 8dp, and only when the pressed state changes.
            setPadding(0, if (pressed) padding8 else 0, 0, padding4)
        }
        super.setPressed(pressed)
    }
}
