/*
 * Styles a compound button as a bordered choice card and passes its checked changes to a callback.
 * The extension builds a state-dependent rounded background from theme colors and dimensions, with
 * outline making each shape, and switches the text to bold while checked.
 */
package com.talvelio.ui.onBoarding

import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.widget.CompoundButton
import androidx.core.widget.TextViewCompat
import com.talvelio.R
import com.talvelio.tools.utils.CustomDrawable
import com.talvelio.tools.utils.Utils

internal fun CompoundButton.bindClassicOnboardingChoice(onChecked: (Boolean) -> Unit) {
    val backgroundColor = Utils.getThemeColor(context, R.attr.white_flexible)
    val normalStrokeColor = Utils.getThemeColor(context, R.attr.border)
    val activeStrokeColor = Utils.getThemeColor(context, R.attr.system_color_blue)
    val focusStrokeColor = Utils.getThemeColor(context, R.attr.grey_2)
    val normalStrokeWidth = resources.getDimensionPixelSize(R.dimen._1dp)
    val activeFocusStrokeWidth = resources.getDimensionPixelSize(R.dimen._2dp)
    val cornerRadius = resources.getDimension(R.dimen._10dp)
    val padding = resources.getDimensionPixelSize(R.dimen._16dp)

    gravity = Gravity.CENTER
    // An empty StateListDrawable draws nothing, which hides the default check mark so the border
    // alone shows selection.
    buttonDrawable = StateListDrawable()
    background = StateListDrawable().apply {
        setEnterFadeDuration(300)
        setExitFadeDuration(300)
        // StateListDrawable uses the first state set that matches, so the focused-and-checked
        // entry must come before the single-state entries, and the empty catch-all must stay last.
        addState(
            intArrayOf(android.R.attr.state_focused, android.R.attr.state_checked),
            outline(normalStrokeWidth, backgroundColor, cornerRadius, activeStrokeColor, activeFocusStrokeWidth),
        )
        addState(
            intArrayOf(android.R.attr.state_checked),
            outline(normalStrokeWidth, backgroundColor, cornerRadius, activeStrokeColor),
        )
        addState(
            intArrayOf(android.R.attr.state_focused),
            outline(normalStrokeWidth, backgroundColor, cornerRadius, focusStrokeColor, activeFocusStrokeWidth),
        )
        addState(
            intArrayOf(),
            outline(normalStrokeWidth, backgroundColor, cornerRadius, normalStrokeColor),
        )
    }
    setPadding(padding, padding, padding, padding)
    TextViewCompat.setTextAppearance(this, R.style.FaSubtitle1CharacterStyle)
    // The typeface is read after the text appearance is applied, so every weight toggle starts
    // from that base; a button that is already checked starts bold.
    val textTypeface = typeface
    if (isChecked) setTypeface(textTypeface, Typeface.BOLD)
    setOnCheckedChangeListener { _, checked ->
        setTypeface(textTypeface, if (checked) Typeface.BOLD else Typeface.NORMAL)
        onChecked(checked)
    }
}

/**
 * strokeWidth defaults to insetWidth, so the checked state keeps the thin normal width, while the
 * focused states pass the thicker activeFocusStrokeWidth.
 */
private fun outline(
    insetWidth: Int,
    backgroundColor: Int,
    cornerRadius: Float,
    strokeColor: Int,
    strokeWidth: Int = insetWidth,
) = CustomDrawable.roundRectangleWithStroke(strokeColor, backgroundColor, strokeWidth, cornerRadius)
