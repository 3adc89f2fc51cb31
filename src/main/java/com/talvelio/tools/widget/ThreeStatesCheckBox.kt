/*
 * Maps an Int state onto MaterialCheckBox's checkedState in both directions, so reading state
 * always gives 0, 1 or 2.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * A check box with three states: [state] 0 is unchecked, 1 partially checked (drawn as
 * indeterminate) and 2 checked.
 */
class ThreeStatesCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.checkboxStyle
) : MaterialCheckBox(context, attrs, defStyleAttr) {

    var state: Int
        get() = when (checkedState) {
            STATE_CHECKED -> CHECKED
            STATE_INDETERMINATE -> PARTIAL
            else -> UNCHECKED
        }
        set(value) {
            // Any value other than 1 or 2, such as -1 or 5, becomes unchecked, so a set followed
            // by a get does not always return the same number.
            checkedState = when (value) {
                CHECKED -> STATE_CHECKED
                PARTIAL -> STATE_INDETERMINATE
                else -> STATE_UNCHECKED
            }
        }

    private companion object {
        const val UNCHECKED = 0
        const val PARTIAL = 1
        const val CHECKED = 2
    }
}
