/*
 * Each frame draws the same closed square path twice: first in full as a translucent grey track,
 * then only its leading part, measured by arc length, in the theme's accent colour (blue if the
 * theme has none). Setting progress clamps the value and invalidates, so onDraw rebuilds both
 * paths from the current size.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * A square outline whose stroke fills clockwise from the top-left corner as [progress] goes from
 * 0 to 100; the rest of the outline is drawn as a faint track.
 */
class SquareProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Percent of the outline drawn, kept within 0..100. */
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, MAX)
            invalidate()
        }

    private val strokeWidthPx = STROKE_DP * resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = Color.argb(51, 128, 128, 128)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = TypedValue().let { value ->
            if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) value.data
            else Color.BLUE
        }
    }

    private val outline = Path()
    private val filled = Path()
    private val measure = PathMeasure()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each edge is moved in by half the stroke so the whole stroke stays inside the view; at
        // density 2 the stroke is 6 px and the inset 3 px.
        val inset = strokeWidthPx / 2
        val right = width - inset
        val bottom = height - inset
        outline.reset()
        outline.moveTo(inset, inset)
        outline.lineTo(right, inset)
        outline.lineTo(right, bottom)
        outline.lineTo(inset, bottom)
        outline.close()
        canvas.drawPath(outline, trackPaint)

        measure.setPath(outline, true)
        filled.reset()
        // The segment is that share of the perimeter: a 100 px view with a 3 px inset has sides of
        // 94 px and a perimeter of 376, so progress 25 gives 94, exactly the top edge.
        measure.getSegment(0f, measure.length * progress / MAX, filled, true)
        canvas.drawPath(filled, progressPaint)
    }

    private companion object {
        const val MAX = 100
        const val STROKE_DP = 3
    }
}
