/*
 * Keeps drawing settings as properties whose setters mostly call invalidate(). onDraw derives
 * every shape from these properties and the view's size and padding each time. It draws the
 * optional outline, then the background ring, then the progress arc, then the texts. Two Paint
 * objects are reused and restyled on every draw.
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
 * A ring showing progress of max, with a text in its middle (the percentage when text is unset by
 * the caller, none when set to null) and a smaller bottomText under it. The ring lies on a
 * background ring, which has an outline of its own thickness.
 */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Reused for the outline, the background ring and the progress arc, with colour and width set
     * before each.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val oval = RectF()
    /**
     * Stays true until the text setter first runs; after that a null text shows no middle text,
     * not the percentage.
     */
    private var percentText = true

    var progress = 0
        /**
         * Changes only through SetProgress, which also redraws.
         */
        private set
    var max = 100
        set(value) { field = value; invalidate() }
    var text: String? = null
        set(value) { field = value; percentText = false; invalidate() }
    var bottomText: String? = null
        set(value) { field = value; invalidate() }
    var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        set(value) { field = value; invalidate() }
    var bottomTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
        set(value) { field = value; invalidate() }
    var font: Typeface? = null
        set(value) { field = value; invalidate() }
    var progressThickness = 4 * density
        set(value) { field = value; invalidate() }
    var progressBackgroundThickness = 4 * density
        set(value) { field = value; invalidate() }
    var progressBackgroundStrokeThickness = 0f
        set(value) { field = value; invalidate() }
    /**
     * The colour properties do not invalidate; a change shows on the next redraw.
     */
    var progressColor = Color.parseColor("#4CAF50")
    var progressBackgroundColor = Color.parseColor("#E0E0E0")
    var progressBackgroundStrokeColor = Color.parseColor("#BDBDBD")
    var textColor = Color.DKGRAY

    fun SetProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The oval is inset by half the widest stroke so strokes centred on it stay inside the
        // padding. For example, progress 4 dp and background 4 dp with a 1 dp outline give 6 dp,
        // inset 3 dp.
        val thickness = maxOf(progressThickness, progressBackgroundThickness + 2 * progressBackgroundStrokeThickness)
        val inset = thickness / 2
        oval.set(paddingLeft + inset, paddingTop + inset, width - paddingRight - inset, height - paddingBottom - inset)
        paint.style = Paint.Style.STROKE
        // The outline is a wider ring under the background ring, so it shows
        // progressBackgroundStrokeThickness on each side.
        if (progressBackgroundStrokeThickness > 0) {
            paint.color = progressBackgroundStrokeColor
            paint.strokeWidth = progressBackgroundThickness + 2 * progressBackgroundStrokeThickness
            canvas.drawArc(oval, 0f, 360f, false, paint)
        }
        paint.color = progressBackgroundColor
        paint.strokeWidth = progressBackgroundThickness
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = progressColor
        paint.strokeWidth = progressThickness
        // Progress is clamped to 0..max, and max ≤ 0 gives 0. For example, 30 of 120 is 0.25, a
        // 90° arc clockwise from the top (-90°), and "25%".
        val fraction = if (max > 0) progress.coerceIn(0, max).toFloat() / max else 0f
        canvas.drawArc(oval, -90f, 360f * fraction, false, paint)

        textPaint.typeface = font
        textPaint.color = textColor
        val middle = if (percentText) "${(fraction * 100).toInt()}%" else text
        val cx = width / 2f
        var cy = height / 2f
        if (!middle.isNullOrEmpty()) {
            textPaint.textSize = textSize
            // Ascent is negative, so subtracting half of descent + ascent centres the glyphs on
            // cy.
            canvas.drawText(middle, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
            // The bottom text's baseline then lies one textSize below the centre.
            cy += textSize
        }
        bottomText?.takeIf { it.isNotEmpty() }?.let {
            textPaint.textSize = bottomTextSize
            // With no middle text, the bottom text takes the centred position itself.
            canvas.drawText(it, cx, if (middle.isNullOrEmpty()) cy - (textPaint.descent() + textPaint.ascent()) / 2 else cy, textPaint)
        }
    }
}
