/*
 * Draws a gauge-style ring: a grey track arc, then a second-value arc with a first-value arc on
 * top of it, all starting at the same angle and scaled against a total. Two stacked pill shapes at
 * the bottom carry the first value as a whole-number percentage. Colors, stroke width and text
 * size come from styled attributes in the constructor and are fixed into the paints once. Callers
 * set the total with setTotalProgress, then the two values through the animated setters, which
 * trigger the redraw. The second setter adds firstPercent as it stands when its frames run, so the
 * second arc is cumulative and the first value should be set before it.
 */
package com.talvelio.tools.widget

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.talvelio.R
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(View::class)
class CustomCircleChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : Hilt_CustomCircleChart(context, attrs, defStyleAttr) {

    private var progressBackgroundColor: Int = Color.GRAY
    private var firstProgressColor: Int = Color.GREEN
    private var secondProgressColor: Int = Color.YELLOW
    private var percentBackgroundColor: Int = Color.YELLOW
    /**
     * These values are in the caller's own units, not percents; onDraw divides the first and
     * second values by totalPercent, and a total of zero leaves only the track drawn.
     */
    private var totalPercent: Float = 0f
    private var firstPercent: Float = 0f
    private var secondPercent: Float = 0f
    /**
     * Reused on every draw so onDraw does not allocate new arc bounds on each frame.
     */
    private val rectF: RectF = RectF()

    /**
     * Used as the stroke width of every arc and, halved, as the inset of the arc bounds.
     */
    private var borderWidth = 0f
    private var centerTextSize = 0f

    private val backgroundPaint: Paint                      //پس زمینه خطی
    private val firstProgressPaint: Paint                   //رنگ خطی درصد اول
    private val secondProgressPaint: Paint                  //رنگ خطی درصد دوم
    private val textBackgroundPaint: Paint                  //رنگ پس زمینه متن
    private val textSecondaryBackgroundPaint: Paint                  //رنگ پس زمینه متن
    private val textPaint: Paint

    init {
        percentBackgroundColor = Utils.getThemeColor(context, R.attr.white_flexible)
        // Attributes are read by position in the styleable array, and each getter keeps the
        // field's default above when the attribute is absent.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleChart)
        progressBackgroundColor = typeArray.getColor(
            0,
            progressBackgroundColor
        )
        firstProgressColor = typeArray.getColor(
            4,
            firstProgressColor
        )
        secondProgressColor = typeArray.getColor(
            5,
            secondProgressColor
        )
        borderWidth = typeArray.getDimension(
            1,
            borderWidth
        )
        centerTextSize = typeArray.getDimension(
            3,
            centerTextSize
        )
        typeArray.recycle()

        backgroundPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = borderWidth
            color = progressBackgroundColor
            style = Paint.Style.STROKE
            isDither = true
            strokeCap = Paint.Cap.ROUND
        }
        firstProgressPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = borderWidth
            isDither = true
            color = firstProgressColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        secondProgressPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = borderWidth
            isDither = true
            color = secondProgressColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        textBackgroundPaint = Paint().apply {
            color = firstProgressColor
            isAntiAlias = true
        }
        textSecondaryBackgroundPaint = Paint().apply {
            color = percentBackgroundColor
            isAntiAlias = true
        }
        textPaint = Paint().apply {
            color = Color.WHITE
            textSize = centerTextSize
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            typeface = ResourcesCompat.getFont(context, R.font.iransans_fa_number_medium)
        }
    }

    // Keeps the view square, using the smaller of the two measured sides
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        val side = if (measuredWidthSize > measuredHeightSize) measuredHeightSize else measuredWidthSize
        setMeasuredDimension(side, side)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centered on its path, so insetting by half the width keeps it inside the
        // view; with width 300 and border 20 the bounds run from 10 to 290.
        rectF.left = borderWidth / 2
        rectF.top = borderWidth / 2
        rectF.right = width - borderWidth / 2
        rectF.bottom = height - borderWidth / 2

        //100
        canvas.drawArc(rectF, 120f, 298f, false, backgroundPaint)

        // Angles run clockwise from 3 o'clock, so the 298 degree track drawn from 120 leaves a 62
        // degree gap at the bottom; with no total there is nothing to scale the values against.
        if (totalPercent == 0f)
            return

        // This clamps the stored field itself, so the first arc never runs past the end of the
        // track.
        if (firstPercent > totalPercent)
            firstPercent = totalPercent

        //secondPercent
        val secondProgressPercent = (298f * (secondPercent / totalPercent))
        // The second arc is drawn first so the first arc covers its start, and only the part past
        // the first value shows in the second color. Example: total 200, first 50 and second 80
        // give sweeps of 74.5 and 119.2 degrees.
        canvas.drawArc(rectF, 120f, secondProgressPercent, false, secondProgressPaint)

        //firstPercent
        val firstProgressPercent = (298f * (firstPercent / totalPercent))
        canvas.drawArc(rectF, 120f, firstProgressPercent, false, firstProgressPaint)


        //rectangle secondary text background
        val rectSecondary = RectF(
            width / 3.2f,
            (height / 3.9f) * 3,
            width - (width / 3.2f),
            height.toFloat()
        )
        // Corner radii of half the view height exceed half the box height, so the pill's ends come
        // out fully round. In a 390 square view this box spans 121.9 to 268.1 across and 300 to
        // 390 down.
        canvas.drawRoundRect(
            rectSecondary,
            height / 2f,
            height / 2f,
            textSecondaryBackgroundPaint
        )

        //rectangle text background
        val rectGreen =
            RectF(width / 3f, (height / 3.8f) * 3, width - (width / 3f), height + 0.4f)
        // The front pill is narrower and starts lower than the one behind it, so the back pill
        // shows as a rim; in a 390 view it spans 130 to 260 across and about 307.9 down to the
        // bottom.
        canvas.drawRoundRect(rectGreen, height / 2f, height / 2f, textBackgroundPaint)

        //percentage
        if (totalPercent == 0f)
            return

        // Truncates toward zero, so 50 of 200 gives 25 and 199 of 200 gives 99.
        val percentage = (firstPercent * 100 / totalPercent).toInt()
        // With textAlign set to CENTER, x is the pill's middle; the baseline sits a third of the
        // pill's height above its bottom.
        canvas.drawText(
            "%${StringFormatPersian.format(percentage, true)}",
            rectGreen.left + (rectGreen.width() / 2),
            rectGreen.bottom - (rectGreen.height() / 3),
            textPaint
        )
    }

    /**
     * Only stores the total and does not invalidate; the next redraw comes from an invalidate such
     * as the one each setter's animator triggers.
     */
    fun setTotalProgress(totalProgress: Int) {
        totalPercent = totalProgress.toFloat()
    }

    fun setFirstProgress(value: Int) {
        // The 1 ms animator moves from 0 to the value almost at once, and each update it delivers
        // stores the value and invalidates.
        val valueAnimator: ValueAnimator =
            ValueAnimator.ofFloat(0f, value.toFloat())
        valueAnimator.duration = 1
        valueAnimator.start()
        valueAnimator.addUpdateListener(AnimatorUpdateListener { animation ->
            firstPercent = animation.animatedValue as Float
            invalidate()
        })
    }

    fun setSecondProgress(value: Int) {
        val valueAnimator: ValueAnimator =
            ValueAnimator.ofFloat(0f, value.toFloat())
        valueAnimator.duration = 1
        valueAnimator.start()
        valueAnimator.addUpdateListener(AnimatorUpdateListener { animation ->
            secondPercent = firstPercent + (animation.animatedValue as Float)
            invalidate()
        })
    }
}
