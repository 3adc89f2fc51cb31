/*
 * Draws a rounded outline around a horizontal bar filled left to right with one rectangle per
 * positive value, each as wide as its share of the positive sum, then writes the first value's
 * share as a whole percentage in the view's centre. SetProgress stores the values and requests a
 * redraw, and onDraw reads every property afresh on each pass.
 */
package com.talvelio.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * A horizontal bar split into segments, one per value of SetProgress, each as wide as its share of
 * the sum, drawn inside an outline of progressStrokeThickness set progressStrokeOffset apart. The
 * share of the first segment is written as a percentage in the middle.
 */
class WordProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val rect = RectF()
    private var values = IntArray(0)

    var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        set(value) { field = value; invalidate() }
    var font: Typeface? = null
        set(value) { field = value; invalidate() }
    var progressThickness = 10 * density
        set(value) { field = value; requestLayout(); invalidate() }
    var progressStrokeThickness = 1 * density
        set(value) { field = value; invalidate() }
    var progressStrokeOffset = 1 * density
        set(value) { field = value; invalidate() }
    var segmentColors = intArrayOf(Color.parseColor("#4CAF50"), Color.parseColor("#F44336"), Color.parseColor("#E0E0E0"))
    var strokeColor = Color.parseColor("#BDBDBD")
    var textColor = Color.DKGRAY

    fun SetProgress(values: IntArray) {
        // Copied so later changes to the caller's array do not alter what the next draw shows.
        this.values = values.copyOf()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With stroke 1 and offset 1 the bar starts 2 px inside the left padding, which is exactly
        // where the outline's outer edge lands.
        val outer = progressStrokeThickness + progressStrokeOffset
        val top = (height - progressThickness) / 2f
        val left = paddingLeft + outer
        val right = width - paddingRight - outer
        val radius = progressThickness / 2
        if (progressStrokeThickness > 0) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = progressStrokeThickness
            paint.color = strokeColor
            // A stroke is centred on the rect's edge, so growing the rect by offset plus half the
            // stroke leaves a gap of progressStrokeOffset; the radius grows equally to stay
            // concentric.
            val half = progressStrokeOffset + progressStrokeThickness / 2
            rect.set(left - half, top - half, right + half, top + progressThickness + half)
            canvas.drawRoundRect(rect, radius + half, radius + half, paint)
        }
        paint.style = Paint.Style.FILL
        // Negatives count as zero: for [3, -2, 1] total is 4, so a 200 px bar gets 150 px,
        // nothing, then 50 px.
        val total = values.sumOf { maxOf(it, 0) }
        var x = left
        values.forEachIndexed { i, v ->
            if (total <= 0 || v <= 0) return@forEachIndexed
            val w = (right - left) * v / total
            paint.color = segmentColors[i % segmentColors.size]
            rect.set(x, top, x + w, top + progressThickness)
            canvas.drawRect(rect, paint)
            x += w
        }
        if (total > 0 && values.isNotEmpty()) {
            textPaint.textSize = textSize
            textPaint.typeface = font
            textPaint.color = textColor
            // Integer division truncates, so [1, 2] shows 33%.
            val percent = "${maxOf(values[0], 0) * 100 / total}%"
            // Offsetting by half of ascent plus descent centres the glyphs' box, not the baseline,
            // vertically.
            canvas.drawText(percent, width / 2f, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
    }
}
