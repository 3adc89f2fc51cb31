/*
 * Draws a rounded progress bar on top of a Hilt-generated seek bar base. It can be horizontal or
 * vertical, and its colours and flags are read once from styled attributes at construction.
 * getStyleableAttr fills the three paints that onDraw uses on every redraw: first a full rounded
 * track, then a rounded fill whose length scales with progress/max. Horizontal bars can also draw
 * an optional inner stripe. setLinearProgress changes the inherited progress either at once or
 * through an ObjectAnimator, and the base class redraws after each progress change.
 */
package com.talvelio.tools.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import com.talvelio.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs

@AndroidEntryPoint(androidx.appcompat.widget.AppCompatSeekBar::class)
class CustomLinearProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Hilt_CustomLinearProgressBar(context, attrs, defStyleAttr) {

    private var isVertical: Boolean = false
    private var backgroundPaint: Paint = Paint()
    private var progressPaint: Paint = Paint()
    private var innerProgressPaint: Paint = Paint()
    private var progressBackgroundColor = 0
    private var progressColor = 0
    private var progressInnerColor = 0
    private var hasInnerProgress: Boolean = false
    private var showZeroProgress: Boolean = true

    init {
        getStyleableAttr(attrs)
    }

    /**
     * Attributes are read by index in the styleable array. The array is recycled before the paints
     * are coloured, so every read must stay above the recycle call.
     */
    private fun getStyleableAttr(attrs: AttributeSet?) {
        val attributes: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.customLinearProgressBarStyle)

        progressBackgroundColor =
            attributes.getColor(2, Color.GRAY)
        progressColor =
            attributes.getColor(3, Color.GREEN)
        progressInnerColor =
            attributes.getColor(4, Color.WHITE)
        hasInnerProgress =
            attributes.getBoolean(0, false)
        isVertical = attributes.getBoolean(1, false)
        showZeroProgress = attributes.getBoolean(5, true)
        attributes.recycle()

        backgroundPaint.color = progressBackgroundColor
        progressPaint.color = progressColor
        innerProgressPaint.color = progressInnerColor

    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // These set the stripe geometry for the horizontal bar: it starts 27% down the view and is
        // 29% of the height tall, so a 20 px bar gets a stripe from y 5.4 to y 11.2.
        val arcHeight = height * 0.29f
        val arcY = height * 0.27f
        val progressWidth: Float?
        val progressHeight: Float?


        if (isVertical) {
            // the rounded cap takes one width of the track, so only the rest scales with progress
            progressHeight = (this.progress.toFloat() / this.max.toFloat()) * (height - width)

            canvas.drawRoundRect(
                RectF(
                    0f,
                    height.toFloat(),
                    width.toFloat(),
                    0f
                ), width / 2f, width / 2f, backgroundPaint
            )

            // The fill is anchored at the bottom and always includes one width-long cap. With
            // height 200, width 20 and progress 50 of 100, progressHeight is 90 and the fill runs
            // from y 90 to y 200. A negative progress, or zero progress with showZeroProgress off,
            // draws an empty rectangle instead.
            canvas.drawRoundRect(
                if ((this.progress == 0 && showZeroProgress) || this.progress > 0) {
                    RectF(
                        0f,
                        height - (width + progressHeight),
                        width.toFloat(),
                        height.toFloat()
                    )
                } else
                    RectF(
                        0f,
                        0f,
                        0f,
                        0f
                    ), width / 2f, width / 2f, progressPaint
            )
        } else {
            progressHeight = height.toFloat()
            // The horizontal fill length leaves out one height for the rounded ends. For example,
            // width 200, height 20 and progress 50 of 100 give 0.5 × 180 = 90, so the fill drawn
            // below reaches x 110.
            progressWidth = (this.progress.toFloat() / this.max.toFloat()) * (width - progressHeight)


            canvas.drawRoundRect(
                RectF(
                    0f,
                    0f,
                    width.toFloat(),
                    height.toFloat()
                ), height / 2f, height / 2f, backgroundPaint
            )

            // At zero progress with showZeroProgress on, the fill is a height-by-height rectangle
            // with radius height/2, which is a circle at the start of the track. With the flag
            // off, the rectangle is empty.
            canvas.drawRoundRect(
                if ((this.progress == 0 && showZeroProgress) || this.progress > 0) {
                    RectF(
                        0f,
                        0f,
                        progressWidth + progressHeight,
                        height.toFloat()
                    )
                } else
                    RectF(
                        0f,
                        0f,
                        0f,
                        0f
                    ), height / 2f, height / 2f, progressPaint
            )


            // thin highlight stripe drawn inside the filled part
            if (hasInnerProgress) {
                // The stripe spans 10% to 90% of the scaled fill length, offset by half the
                // height, and height / 2 here is integer division. In the 200 by 20 example it
                // runs from x 19 to x 91, and at zero progress its width collapses to nothing.
                canvas.drawRoundRect(
                    RectF(
                        (height / 2) + (progressWidth * 0.10f),
                        arcY,
                        (height / 2) + (progressWidth * 0.90f),
                        arcY + arcHeight
                    ), arcHeight / 2f, arcHeight / 2f, innerProgressPaint
                )
            }
        }
    }


    fun setLinearProgress(percent: Int, animate: Boolean) {
        if (animate) {
            // Animates the inherited progress property by name, so ObjectAnimator calls
            // setProgress on each frame. The speed is fixed at 30 ms per unit: moving from 20 to
            // 70 takes 1500 ms, and an unchanged value gives a zero duration.
            ObjectAnimator.ofInt(this, "progress", this.progress, percent).apply {
                val duration = abs(percent - this@CustomLinearProgressBar.progress) * 30L
                this.interpolator = LinearInterpolator()
                this.duration = duration
                repeatCount = 0
                repeatMode = ObjectAnimator.RESTART
                start()
            }
        } else {
            this.progress = percent
        }
    }

}
