/*
 * Draws a bar with round ends as lines stacked over a background track: a secondary progress, then
 * a first progress on top, each with an extra-colored tail of adjustable length behind it. Every
 * setter stores its value and calls invalidate. onDraw works out all the geometry again from the
 * current width and height each time it runs.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(View::class)
class ZappLinearProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Hilt_ZappLinearProgressBar(context, attrs, defStyleAttr) {

    private val extraPaint: Paint
    private val backgroundPaint: Paint
    private val firstProgressPaint: Paint
    private val secondaryProgressPaint: Paint

    private var firstProgressPercent = 0
    private var secondaryProgressPercent = 0
    private var extraProgressValue = 0f

    /**
     * Colors stay at the Paint default until the color setters are called, and the round caps give
     * the pill-shaped ends.
     */
    init {
        extraPaint = Paint()
        extraPaint.isAntiAlias = true

        backgroundPaint = Paint()
        backgroundPaint.isAntiAlias = true
        firstProgressPaint = Paint()
        firstProgressPaint.isAntiAlias = true
        secondaryProgressPaint = Paint()
        secondaryProgressPaint.isAntiAlias = true

        extraPaint.strokeCap = Paint.Cap.ROUND

        backgroundPaint.strokeCap = Paint.Cap.ROUND
        firstProgressPaint.strokeCap = Paint.Cap.ROUND
        secondaryProgressPaint.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerY = height / 2f
        // Stroke width equals the view height, so each round cap reaches height/2 past its
        // endpoint. Starting at x = centerY and ending at width - centerY keeps every line inside
        // the view.
        extraPaint.strokeWidth = height.toFloat()
        backgroundPaint.strokeWidth = height.toFloat()
        firstProgressPaint.strokeWidth = height.toFloat()
        secondaryProgressPaint.strokeWidth = height.toFloat()

        canvas.drawLine(centerY, centerY, width - centerY, centerY, backgroundPaint)

        // The secondary progress is drawn only when it is more than one point ahead of the first
        // progress.
        if (secondaryProgressPercent > firstProgressPercent + 1) {
            val posXSec =
                centerY + (width - height) * secondaryProgressPercent / 100f
            // The extra paint goes down first and runs extraProgressValue pixels past the progress
            // end, so once the progress line is drawn over it only that tail stays visible.
            canvas.drawLine(centerY, centerY, posXSec + extraProgressValue, centerY, extraPaint)
            canvas.drawLine(centerY, centerY, posXSec, centerY, secondaryProgressPaint)
        }
        if (firstProgressPercent > 1) {
            val posX = centerY + (width - height) * firstProgressPercent / 100f
            canvas.drawLine(centerY, centerY, posX + extraProgressValue, centerY, extraPaint)
            canvas.drawLine(centerY, centerY, posX, centerY, firstProgressPaint)
        }
    }

    fun firstProgressPercent(progress: Int) {
        firstProgressPercent = progress
        invalidate()
    }

    fun secondaryProgressPercent(progress: Int) {
        secondaryProgressPercent = progress
        invalidate()
    }

    fun setBackgroundProgressColor(@ColorInt color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setExtraProgressColor(@ColorInt color: Int) {
        extraPaint.color = color
        invalidate()
    }

    fun setFirstProgressColor(@ColorInt color: Int) {
        firstProgressPaint.color = color
        invalidate()
    }

    fun setSecondaryProgressColor(@ColorInt color: Int) {
        secondaryProgressPaint.color = color
        invalidate()
    }

    fun setExtraProgressValue(value: Float) {
        extraProgressValue = value
        invalidate()
    }
}
