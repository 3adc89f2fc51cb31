/*
 * Draws a ring whose progress arc is filled with a two-color sweep gradient and has round ends,
 * over a plain full-circle track. onSizeChanged builds the centered bounds, the centerline radius
 * and a gradient rotated to start at 12 o'clock. onDraw uses that radius to pull the arc's ends
 * in, so the round caps stay within the intended sweep. setProgress stores the value, raised to at
 * least 5, and redraws.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.talvelio.R
import kotlin.math.PI

class CustomCircleRoundProgressBar : View {

    companion object {
        private const val START_ANGLE = 270f
        private const val END_ANGLE = 360f
        private const val MAX = 100f
    }

    /**
     * Holds exactly two colors, pairing with the two stop positions: each constructor adds two,
     * either the defaults or the styled start and end colors.
     */
    private var colors = ArrayList<Int>()
    private val backgroundRectF = RectF()
    private var progressPercent = 0
    private var strokeWidthValue = 0f
    private var progressRectF = RectF()
    private var gradient: SweepGradient? = null
    private var positions = floatArrayOf(0.0f, 1.0f)
    private var radius = 0f
    private var backgroundPaint = Paint()
    private var progressPaint = Paint()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val smallestSide = width.coerceAtMost(height).toFloat()

        // Centred and inset by the full stroke width, matching the progress rect below. For w=200,
        // h=300 and stroke 10, this rect spans 10 to 190 by 60 to 240,
        // as does the progress rect.
        backgroundRectF.set(
            (w - smallestSide) / 2 + strokeWidthValue,
            (h - smallestSide) / 2 + strokeWidthValue,
            (w + smallestSide) / 2 - strokeWidthValue,
            (h + smallestSide) / 2 - strokeWidthValue
        )

        val otherSide = h.coerceAtMost(w).toFloat()
        // Centerline radius of the ring; onDraw uses it to turn the stroke width into an angle.
        radius = (otherSide - (2 * strokeWidthValue)) / 2

        progressRectF.set(
            (w / 2).toFloat() - radius,
            (h / 2).toFloat() - radius,
            (w / 2).toFloat() + radius,
            (h / 2).toFloat() + radius
        )

        val centerX:Float = w/2f
        val centerY:Float = h/2f
        gradient = Paint.Style.STROKE.let {
            SweepGradient(
                centerX, centerY,
                colors!!.toIntArray(),
                positions
            ).also { gradient ->
                val gradientMatrix = Matrix()
                // A sweep gradient begins at 3 o'clock, so rotating it 270 degrees about the
                // center lines its first color up with the arc's start at the top.
                gradientMatrix.preRotate(START_ANGLE, centerX, centerY)
                gradient.setLocalMatrix(gradientMatrix)
                this.gradient = gradient
            }
        }
        progressPaint.shader = gradient

        super.onSizeChanged(w, h, oldw, oldh)
    }


    constructor(context: Context) : super(context) {
        colors.add(Color.GREEN)
        colors.add(Color.BLUE)
    }


    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs, 0) {
        init(context, attrs)
    }


    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(context, attrs)
    }


    private fun init(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRoundProgressView)
        val backgroundColor = typedArray.getColor(
            0,
            Color.GRAY
        )
        val progressColor =
            typedArray.getColor(4, Color.GREEN)
        val progressEndColor = typedArray.getColor(
            3,
            Color.BLUE
        )
        // Without this attribute the stroke is 10 pixels; the one-argument constructor never sets
        // it, so there it stays 0.
        strokeWidthValue =
            typedArray.getDimension(5, 10f)
        typedArray.recycle()
        colors.add(progressColor)
        colors.add(progressEndColor)
        backgroundPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = strokeWidthValue
            color = backgroundColor
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = strokeWidthValue
        }
    }


    fun setProgress(progress: Int) {
        // With a 10 pixel stroke on a 90 radius, the floor of 5 gives 18 degrees, of which onDraw
        // leaves about 9.6 after its end corrections.
        progressPercent = if (progress < 5) 5 else progress
        invalidate()
    }


    /**
     * subtractAngle is the angle spanned by half the stroke width along the centerline, which is
     * how far a round cap reaches past its endpoint. It is taken off each end along with one extra
     * degree. Example: stroke 10 and radius 90 give about 3.18 degrees, so 50 percent starts at
     * about 274.2 and sweeps about 171.6 degrees instead of 180.
     */
    override fun onDraw(canvas: Canvas) {
        //Angle that should be subtracted from the start angle
        val subtractAngle = ((strokeWidthValue / (radius * 4 * PI)) * 360f).toFloat()
        //Foreground Progress Percent
        val progressPercentage = (progressPercent / MAX) * END_ANGLE
        //Background
        canvas.drawArc(backgroundRectF, START_ANGLE, END_ANGLE, false, backgroundPaint)
        //Progress line
        canvas.drawArc(
            progressRectF,
            START_ANGLE + subtractAngle + 1,
            progressPercentage - subtractAngle * 2 - 2,
            false,
            progressPaint
        )
    }
}
