/*
 * Draws a ring progress indicator behind the image: a full-circle background track and a
 * foreground arc from 12 o'clock whose sweep is the progress in degrees. setDimensions derives the
 * ring's bounds and stroke width from the measured size, the padding and the chosen width unit.
 * onMeasure, setProgressWidth and setProgress all rerun it. onDraw needs the rectangle it builds,
 * so a measure must come before any draw.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.talvelio.data.enums.UnitSizeEnum
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.min

@AndroidEntryPoint(androidx.appcompat.widget.AppCompatImageView::class)
class CustomCircleProgressBar : Hilt_CustomCircleProgressBar {
    private lateinit var paintBackground: Paint
    private lateinit var paintForeground: Paint
    private var outerRadius = 0f
    private var centerX = 0
    private var centerY = 0
    private var widthSize = 100
    private var heightSize = 100
    private var degree = 0f
    private var colorBackground = Color.GRAY
    private var colorForeground = Color.BLACK
    private var progressWidth = 1f
    /**
     * In PIXEL mode progressWidth is an absolute stroke in pixels; in any other mode it is a
     * fraction of the outer radius.
     */
    private var progressWithUnit = UnitSizeEnum.PIXEL

    private lateinit var rectangle: RectF


    constructor(context: Context) : super(context) {
        init(context, null)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }


    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }


    private fun init(context: Context, attrs: AttributeSet?) {
        paintBackground = Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.BUTT
        }
        paintForeground = Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.BUTT
        }
    }


    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(rectangle!!, 270f, 360f, false, paintBackground!!)
        canvas.drawArc(rectangle!!, 270f, degree, false, paintForeground!!)
        // The image is drawn after the arcs, so it sits over the ring.
        super.onDraw(canvas)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthSize = MeasureSpec.getSize(widthMeasureSpec)
        heightSize = MeasureSpec.getSize(heightMeasureSpec)
        setDimensions()
    }


    fun setProgressWidth(
        value: Float,
        unit: UnitSizeEnum = UnitSizeEnum.PIXEL
    ) {
        progressWithUnit = unit
        progressWidth = value
        setDimensions()
        invalidate()
    }


    /**
     * Only updates the paint; the new color appears on the next redraw, since neither this nor
     * setProgressBackgroundColor invalidates.
     */
    fun setProgressColor(color: Int) {
        colorForeground = color
        paintForeground!!.color = colorForeground
    }


    fun setProgressBackgroundColor(color: Int) {
        colorBackground = color
        paintBackground!!.color = colorBackground
    }


    fun setProgress(percent: Int) {
        // 25 percent gives a 90 degree sweep; the progress getter reverses this and truncates, so
        // 90 degrees reads back as 25.
        degree = percent * 360 / 100f
        setDimensions()
        invalidate()
        requestLayout()
    }


    val progress: Int
        get() = (degree * 100 / 360).toInt()

    /**
     * Example: a 200 by 150 view with 10 padding on each side gets an outer radius of min(180,
     * 130) / 2 = 65 and center (100, 75). A 10 pixel stroke gives a 60 radius and a rectangle from
     * 40 to 160 by 15 to 135, while a fractional width of 0.2 gives a 13 pixel stroke.
     */
    private fun setDimensions() {
        outerRadius = min(
            widthSize - paddingLeft - paddingRight,
            heightSize - paddingTop - paddingBottom
        ) / 2f
        if (progressWithUnit == UnitSizeEnum.PIXEL) {
            paintBackground.strokeWidth = progressWidth
            paintForeground.strokeWidth = progressWidth
        } else {
            paintBackground.strokeWidth = progressWidth * outerRadius
            paintForeground.strokeWidth = progressWidth * outerRadius
        }
        centerX = paddingLeft + (widthSize - paddingRight - paddingLeft) / 2
        centerY = paddingTop + (heightSize - paddingTop - paddingBottom) / 2
        // Pulling the radius in by half the stroke keeps the centered stroke inside the padded
        // area; both paints share this width.
        val radiusFixed = outerRadius - paintBackground.strokeWidth / 2
        rectangle = RectF().apply {
            left = centerX - radiusFixed
            top = centerY - radiusFixed
            right = centerX + radiusFixed
            bottom = centerY + radiusFixed
        }
    }
}
