/*
 * Builds a vertical day cell: a 38dp square frame stacking a blank circle image, a 14dp centred
 * status icon and a CustomCircleProgressBar, with a centred bold label beneath. setData is the
 * main entry point. It moves the circular progress to the model's XP percent, either at once or
 * through a ValueAnimator, then picks the icon, tint and colours from the daily state. Colours
 * come from theme attributes read once in init. The title setters only change the TextView and
 * request a redraw.
 */
package com.talvelio.tools.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.TextViewCompat
import com.talvelio.R
import com.talvelio.data.enums.XpStateDailyEnum
import com.talvelio.data.models.DailyXpModel
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs

@AndroidEntryPoint(LinearLayout::class)
class DailyStudyIndicator : Hilt_DailyStudyIndicator {

    /**
     * Width passed to the circle bar's setProgressWidth, 1.1 times the 1dp dimension in pixels.
     */
    private var progressWidth = 0f
    private var backgroundDrawable: Int = R.drawable.ic_circle_blank
    private lateinit var customCircleProgressBar: CustomCircleProgressBar
    private lateinit var textView: TextView
    private lateinit var imageView: AppCompatImageView
    private var isoDate: Long = 20200101
    private var currentProgress: Int = 0
    private var secondaryMain: Int = Color.BLACK
    private var borderColor: Int = Color.GRAY
    private var grey2: Int = Color.RED
    /**
     * Kept between calls so that a new animation can cancel the previous one. Because it is
     * lateinit, it is checked with isInitialized before first use.
     */
    private lateinit var valueAnimator: ValueAnimator


    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        secondaryMain =
            Utils.getThemeColor(context, R.attr.secondary_main)
        borderColor =
            Utils.getThemeColor(context, R.attr.border)
        grey2 =
            Utils.getThemeColor(context, R.attr.grey_2)
        progressWidth = resources.getDimension(R.dimen._1dp) * 1.1f

        orientation = VERTICAL
        gravity = Gravity.CENTER
        val maxItemHeight = resources.getDimension(R.dimen._38dp).toInt()
        val maxItemWidth = resources.getDimension(R.dimen._38dp).toInt()
        // Children of the frame are drawn in the order they are added, so the progress bar sits
        // above the icon, and the icon sits above the blank circle.
        val frameLayout = FrameLayout(context)
        val layoutParam = LayoutParams(maxItemWidth, maxItemHeight)
        addView(frameLayout, layoutParam)

        val image = AppCompatImageView(context)
        image.setImageResource(backgroundDrawable)
        frameLayout.addView(image)

        imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER


        val imageWidth = resources.getDimension(R.dimen._14dp).toInt()
        val imageHeight = resources.getDimension(R.dimen._14dp).toInt()

        val imageLayoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
        imageLayoutParams.gravity = Gravity.CENTER

        frameLayout.addView(imageView, /* layoutParams = */ imageLayoutParams)
        customCircleProgressBar = CustomCircleProgressBar(context)
        frameLayout.addView(
            customCircleProgressBar
        )
        customCircleProgressBar.setProgressWidth(progressWidth)
        customCircleProgressBar.setProgressBackgroundColor(borderColor)

        // The label shows a placeholder until setTitleText is called. Its size is set in pixels
        // from the 12dp dimension, but the text appearance is applied last, so any size, colour or
        // style that style defines replaces these earlier values.
        textView = TextView(context).apply {
            text = "---"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._12dp))
            gravity = Gravity.CENTER
            setTypeface(this.typeface, Typeface.BOLD)
            TextViewCompat.setTextAppearance(this, R.style.FaBodyCharacterStyle)
        }

        val textvLayoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(textView, textvLayoutParams)
    }


    private fun setProgressPercentAnimation(currentProgress: Int) {

        // The animation starts from the bar's current value, not from the stored currentProgress,
        // so an interrupted animation resumes from where it was drawn. Cancelling the previous
        // animator stops two animators from driving the bar at once. The duration is 30 ms per
        // point, so going from 40 to 100 takes 1800 ms.
        val oldProgress: Int = getProgress()

        if (::valueAnimator.isInitialized) valueAnimator.cancel()
        valueAnimator = ValueAnimator.ofInt(oldProgress, currentProgress).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                customCircleProgressBar.setProgress(it.animatedValue as Int)
            }
            duration = abs(currentProgress - oldProgress) * 30L

        }


        if (!valueAnimator.isRunning) {
            valueAnimator.start()
        }
        invalidate()
    }


    public fun setTitleText(title: String) {
        textView.text = title
        invalidate()
    }

    /**
     * TextView.textSize takes scaled pixels (sp), unlike the pixel unit used when the label was
     * created in init.
     */
    public fun setTitleSize(size: Float) {
        textView.textSize = size
        invalidate()
    }

    public fun setIsoDate(date: Long) {
        isoDate = date
        invalidate()
    }

    /**
     * Reads the value from the circle bar, so during an animation this is the last animated value
     * rather than the target held in currentProgress.
     */
    public fun getProgress(): Int {
        return customCircleProgressBar.progress
    }

    /**
     * Progress is applied before the state branch. Every state sets both the progress colour and
     * the text colour, but only the non-FUTURE states choose an icon image.
     */
    fun setData(dailyXpModel: DailyXpModel, animate: Boolean) {

        currentProgress = dailyXpModel.xpPercent
        if (animate) {
            setProgressPercentAnimation(currentProgress)
        } else {
            customCircleProgressBar.setProgress(currentProgress)
        }

        when (dailyXpModel.xpStateDailyEnum) {
            XpStateDailyEnum.FUTURE -> {
                imageView.visibility = View.INVISIBLE
                customCircleProgressBar.setProgressColor(grey2)
                textView.setTextColor(grey2)
            }

            // A streak freeze is shown exactly like a day with enough study: a tick icon and the
            // secondary colour on the ring, label and icon.
            XpStateDailyEnum.TODAY_ENOUGH_STUDY, XpStateDailyEnum.PAST_ENOUGH_STUDY, XpStateDailyEnum.STREAK_FREEZED -> {
                imageView.visibility = View.VISIBLE
                textView.setTextColor(secondaryMain)
                imageView.setImageResource(R.drawable.ic_tick)
                customCircleProgressBar.setProgressColor(secondaryMain)
                // Only these states tint the icon; the other states clear its colour filter.
                imageView.setColorFilter(secondaryMain, PorterDuff.Mode.SRC_IN)
            }

            XpStateDailyEnum.PAST_NOT_ENOUGH_STUDY -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_close2)
                imageView.clearColorFilter()
                textView.setTextColor(grey2)
                customCircleProgressBar.setProgressColor(grey2)
            }
            XpStateDailyEnum.TODAY_NOT_ENOUGH_STUDY -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_rec)
                imageView.clearColorFilter()
                textView.setTextColor(secondaryMain)
                customCircleProgressBar.setProgressColor(secondaryMain)
            }
        }
        invalidate()
    }
}
