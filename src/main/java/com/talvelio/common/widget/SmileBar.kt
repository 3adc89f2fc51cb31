/*
 * Splits the padded width into FACES equal cells, used the same way by touch handling and drawing.
 * A touch maps its x to a cell and sets rating; rating's setter clamps the value and redraws.
 * onDraw then colours only the face matching rating.
 */
package com.talvelio.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A row of five faces, from sad to happy; touching one sets rating to its number (1–5). rating 0
 * means no face is chosen. The chosen face is drawn in colour, the others in grey.
 */
class SmileBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arc = RectF()
    /**
     * Colour i belongs to face i, shown when rating is i + 1.
     */
    private val faceColors = intArrayOf(
        Color.parseColor("#E53935"), Color.parseColor("#FB8C00"), Color.parseColor("#FDD835"),
        Color.parseColor("#7CB342"), Color.parseColor("#43A047"))

    /**
     * The setter clamps the value, so 7 becomes 5 and -1 becomes 0.
     */
    var rating = 0
        set(value) { field = value.coerceIn(0, FACES); invalidate() }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // Down, move and up all set rating, so dragging moves the choice; only up ends in
        // performClick, which runs click listeners.
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_UP) {
            val w = (width - paddingLeft - paddingRight).toFloat() / FACES
            // For example, at 500 px wide with no padding each cell is 100, and x = 250 gives cell
            // 2, rating 3. Touches past either edge clamp to 1 or 5, so touch never sets 0.
            if (w > 0) rating = ((event.x - paddingLeft) / w).toInt().coerceIn(0, FACES - 1) + 1
            if (event.action == MotionEvent.ACTION_UP) performClick()
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat() / FACES
        val h = (height - paddingTop - paddingBottom).toFloat()
        // The radius is 40% of the smaller cell side, so each face fits its cell.
        val r = minOf(w, h) * 0.4f
        val cy = paddingTop + h / 2
        for (i in 0 until FACES) {
            val cx = paddingLeft + w * i + w / 2
            paint.style = Paint.Style.FILL
            paint.color = if (rating == i + 1) faceColors[i] else Color.LTGRAY
            canvas.drawCircle(cx, cy, r, paint)
            paint.color = Color.DKGRAY
            canvas.drawCircle(cx - r * 0.35f, cy - r * 0.25f, r * 0.1f, paint)
            canvas.drawCircle(cx + r * 0.35f, cy - r * 0.25f, r * 0.1f, paint)
            // the mouth bends from a frown (face 1) to a smile (face 5)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = r * 0.1f
            // Faces 1 to 5 get bend -1, -0.5, 0, 0.5 and 1.
            val bend = (i - 2) / 2f
            // The box is 0.6·r tall for every bend and only moves; for bend 1 it spans from cy +
            // 0.1r to cy + 0.7r.
            arc.set(cx - r * 0.45f, cy + r * 0.1f - r * 0.3f * (1 - bend), cx + r * 0.45f, cy + r * 0.1f + r * 0.3f * (1 + bend))
            // Bend 0 draws a straight mouth 0.4r below centre. Smiles use the box's lower 140°,
            // and frowns the upper 140° of a box starting 0.35r below centre.
            if (bend == 0f) canvas.drawLine(cx - r * 0.4f, cy + r * 0.4f, cx + r * 0.4f, cy + r * 0.4f, paint)
            else if (bend > 0) canvas.drawArc(arc, 20f, 140f, false, paint)
            else canvas.drawArc(RectF(arc.left, cy + r * 0.35f, arc.right, cy + r * 0.35f + (arc.bottom - arc.top)), 200f, 140f, false, paint)
        }
    }

    companion object {
        /**
         * Sets the number of cells for touch and drawing, and the top of rating's range.
         */
        private const val FACES = 5
    }
}
