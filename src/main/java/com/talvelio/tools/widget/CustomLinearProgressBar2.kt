/*
 * Draws a flat, square-ended bar with two stacked fills: secondaryProgress underneath and progress
 * on top, in theme colours fetched once in init. Each fill is scaled over width minus height and
 * then extended by one height. Before each fill, a separator-coloured strip is drawn that reaches
 * separatorThicknessSize further, leaving a thin edge at the fill's end. A fill whose scaled width
 * is below that thickness is skipped entirely.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import com.talvelio.R
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(androidx.appcompat.widget.AppCompatSeekBar::class)
class CustomLinearProgressBar2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Hilt_CustomLinearProgressBar2(context, attrs) {


    private var backgroundPaint: Paint = Paint()
    private var primaryProgressPaint: Paint = Paint()
    private var secondaryProgressPaint: Paint = Paint()
    private var separatorProgressPaint: Paint = Paint()
    /**
     * Separator thickness in whole pixels, truncated from the 1dp dimension. It is both the
     * strip's extra width and the minimum scaled fill width that gets drawn.
     */
    private var separatorThicknessSize = 0

    init {
        backgroundPaint.color = Utils.getThemeColor(context, R.attr.border)
        primaryProgressPaint.color = Utils.getThemeColor(context, R.attr.secondary_main)
        secondaryProgressPaint.color = Utils.getThemeColor(context, R.attr.learning_word)
        separatorProgressPaint.color = Utils.getThemeColor(context, R.attr.white_flexible)
        separatorThicknessSize = resources.getDimension(R.dimen._1dp).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // For example, width 300, height 20 and progress 40 of 100 give 0.4 × 280 = 112. The fill
        // then ends at x 132 and its separator at 132 plus the thickness.
        val primaryProgressWidth: Float =
            (this.progress.toFloat() / this.max.toFloat()) * (width - height)
        val secondaryProgressWidth: Float =
            (this.secondaryProgress.toFloat() / this.max.toFloat()) * (width - height)


        // The background covers the whole view on every frame, so it paints over whatever
        // super.onDraw drew.
        canvas.drawRect(
            Rect(0, 0, width, height), backgroundPaint
        )

        // a separator strip is painted first, slightly wider, so it shows at the bar's end
        if (secondaryProgressWidth >= separatorThicknessSize) {
            canvas.drawRect(
                RectF(
                    0f,
                    0f,
                    secondaryProgressWidth + height + separatorThicknessSize,
                    height.toFloat()
                ), separatorProgressPaint
            )

            canvas.drawRect(
                RectF(
                    0f,
                    0f,
                    secondaryProgressWidth + height,
                    height.toFloat()
                ), secondaryProgressPaint
            )
        }

        // The primary pair is drawn after the secondary one. Where progress exceeds
        // secondaryProgress it covers the secondary fill and its separator; where it is smaller,
        // the secondary's edge stays visible beyond it.
        if (primaryProgressWidth >= separatorThicknessSize) {
            canvas.drawRect(
                RectF(
                    0f,
                    0f,
                    primaryProgressWidth + height + separatorThicknessSize,
                    height.toFloat()
                ), separatorProgressPaint
            )

            canvas.drawRect(
                RectF(
                    0f,
                    0f,
                    primaryProgressWidth + height,
                    height.toFloat()
                ), primaryProgressPaint
            )
        }

    }

}
