/*
 * Builds a level badge as a ConstraintLayout that stacks a hidden sun image, a circular progress
 * bar, an avatar image inset inside that bar, and a gauge image. Each constructor calls init,
 * which reads styled attributes, creates the children and applies one ConstraintSet. Callers then
 * use setCircleProgress and setEggAvatar, which either set values directly or run animators.
 * Progress animations share progressAnimatorSet, so a new one cancels the previous run.
 */
package com.talvelio.tools.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.talvelio.R
import com.talvelio.data.enums.UnitSizeEnum
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import kotlin.math.abs

@AndroidEntryPoint(ConstraintLayout::class)
class UserLevelView : Hilt_UserLevelView {
    private var circleProgressColor = Color.BLACK
    private var circleProgressBackgroundColor = Color.GRAY
    /**
     * paddingDp, progressWidth and progressWidthPercent are replaced in init by the styled
     * attribute, or by 0f when it is absent, so these starting values only last until init runs.
     */
    private var paddingDp = 1f
    private var progressWidth = resources.getDimension(R.dimen._12dp)
    private var progressWidthPercent = 0.05f
    /**
     * Resource id shown after the next avatar change; setEggAvatar replaces it with an id looked
     * up by level.
     */
    private var eggDrawable = R.drawable.knowledge_level_avatar_0
    private var sunDrawable = R.drawable.knowledge_level_avatar_bg
    private var gaugeDrawable = R.drawable.ic_level_gauge

    private lateinit var customCircleProgressBar: CustomCircleProgressBar
    private lateinit var eggImageView: AppCompatImageView
    private lateinit var sunImageView: AppCompatImageView
    private lateinit var gaugeImageView: AppCompatImageView
    private lateinit var valueAnimator: ValueAnimator
    /**
     * Holds the running progress animation so the next call can cancel it; null until the first
     * animated progress update.
     */
    private var progressAnimatorSet: AnimatorSet? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    /**
     * Reads the DailyStudy styled attributes, then adds the children in drawing order (sun,
     * progress bar, avatar, gauge) and ties the bar and the avatar together with one
     * ConstraintSet.
     */
    private fun init(attrs: AttributeSet?) {
        val avatarPadding = resources.getDimension(R.dimen._20dp).toInt()
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DailyStudy)
        // A failure while reading attributes is reported to Sentry and leaves the remaining fields
        // at their prior values; the typed array is recycled either way.
        try {
            circleProgressColor = typedArray.getColor(R.styleable.DailyStudy_circleProgressColor, circleProgressColor)
            circleProgressBackgroundColor = typedArray.getColor(R.styleable.DailyStudy_circleProgressBackgroundColor, circleProgressBackgroundColor)
            paddingDp = typedArray.getDimension(R.styleable.DailyStudy_paddingDp, 0f)
            progressWidth = typedArray.getDimension(R.styleable.DailyStudy_progressWidth, 0f)
            progressWidthPercent = typedArray.getFloat(R.styleable.DailyStudy_progressWidthPercent, 0f)
        } catch (e: Exception) {
            Sentry.captureException(e)
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }

        val newSet = ConstraintSet()
        // Cloned before the children exist; constraints for the new ids are added below and the
        // whole set is applied once at the end.
        newSet.clone(this)

        sunImageView = AppCompatImageView(context).apply {
            setImageResource(sunDrawable)
            // Stays hidden until setEggViewAnimation makes it visible; it has no id, so no
            // constraints are set for it.
            visibility = View.GONE
        }
        addView(sunImageView)

        customCircleProgressBar =
            CustomCircleProgressBar(context, attrs).apply {
                setProgressColor(circleProgressColor)
                setProgressBackgroundColor(circleProgressBackgroundColor)
                setProgressWidth(progressWidthPercent, UnitSizeEnum.PERCENT)
                id = View.generateViewId()
                // A width of 0 lets the start and end constraints below stretch the bar across the
                // parent.
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            }

        addView(customCircleProgressBar)
        newSet.connect(customCircleProgressBar.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
        newSet.connect(customCircleProgressBar.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
        newSet.connect(customCircleProgressBar.id, ConstraintSet.START, id, ConstraintSet.START)
        newSet.connect(customCircleProgressBar.id, ConstraintSet.END, id, ConstraintSet.END)

        eggImageView = AppCompatImageView(context).apply {
            setPadding(
                avatarPadding,
                avatarPadding,
                avatarPadding,
                avatarPadding
            )
            id = View.generateViewId()
            // A height of 0 lets the top and bottom constraints size the avatar to the progress
            // bar minus the 8dp margins.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0)
        }
        addView(eggImageView)
        // Each edge is inset 8dp from the progress bar, so the avatar sits inside the bar's
        // bounds.
        newSet.connect(eggImageView.id, ConstraintSet.TOP, customCircleProgressBar.id, ConstraintSet.TOP, resources.getDimension(R.dimen._8dp).toInt())
        newSet.connect(eggImageView.id, ConstraintSet.BOTTOM, customCircleProgressBar.id, ConstraintSet.BOTTOM, resources.getDimension(R.dimen._8dp).toInt())
        newSet.connect(eggImageView.id, ConstraintSet.START, customCircleProgressBar.id, ConstraintSet.START, resources.getDimension(R.dimen._8dp).toInt())
        newSet.connect(eggImageView.id, ConstraintSet.END, customCircleProgressBar.id, ConstraintSet.END, resources.getDimension(R.dimen._8dp).toInt())

        gaugeImageView = AppCompatImageView(context).apply {
            setImageResource(gaugeDrawable)
        }
        addView(gaugeImageView)

        // Applied after every addView, because constraints only attach to children already in the
        // layout.
        setConstraintSet(newSet)
        newSet.applyTo(this)

        invalidate()
    }

    /**
     * Animates the bar from its current value to currentProgress at 30 ms per step. When the
     * target is lower, it first runs up to 100 in 300 ms and then restarts from 0, so progress
     * only moves forward. From 80 to 20 this plays 80→100 (300 ms) and then 0→20 (600 ms). From 30
     * to 50 it plays one 600 ms run.
     */
    private fun setCircleProgressAnimation(currentProgress: Int) {
        // Stops a previous animation that is still running, so two sets do not write to the bar at
        // once.
        progressAnimatorSet?.cancel()
        var progress = customCircleProgressBar.progress

        val progressAnimator = AnimatorSet()
        progressAnimatorSet = progressAnimator
        val animationList: MutableList<Animator> = ArrayList()
        // Going backwards: first fill the circle up to 100, then continue from 0
        if (progress > currentProgress) {
            val progressAnimator2: ValueAnimator = ValueAnimator.ofInt(progress, 100)

            progressAnimator2.interpolator = LinearInterpolator()
            progressAnimator2.addUpdateListener { animation: ValueAnimator ->
                customCircleProgressBar.setProgress(
                    animation.animatedValue as Int
                )
            }

            progressAnimator2.duration = 300L

            progress = 0
            progressAnimator.play(progressAnimator2)

            animationList.add(progressAnimator2)
        }

        valueAnimator = ValueAnimator.ofInt(progress, currentProgress)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            customCircleProgressBar.setProgress(
                animation.animatedValue as Int
            )
        }
        // Equal start and target give a duration of 0, which ends at once on the target value.
        valueAnimator.duration = abs(currentProgress - progress) * 30L
        animationList.add(valueAnimator)

        // Played in list order, so the fill-to-100 step, when present, finishes before the main
        // run starts.
        progressAnimator.playSequentially(animationList)
        progressAnimator.start()
    }

    /**
     * Starts two animations. After a 150 ms delay, the sun fades in over 600 ms while rotating
     * once over 10 s, then fades out over 10 s. The avatar shrinks to zero, switches to
     * eggDrawable, and grows back, taking 300 ms each way.
     */
    private fun setEggViewAnimation() {
        sunImageView.visibility = VISIBLE

        val rotation = AnimatorSet()
        val rotateAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(sunImageView, "rotation", 0f, 360f)
        rotateAnim.interpolator = LinearInterpolator()
        rotateAnim.duration = 10000
        rotateAnim.repeatCount = 0
        rotateAnim.repeatMode = ValueAnimator.RESTART
        val fadeInAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(sunImageView, "alpha", 0f, 1f)
        fadeInAnim.interpolator = AccelerateDecelerateInterpolator()
        fadeInAnim.duration = 600
        val fadeOutAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(sunImageView, "alpha", 1f, 0f)
        fadeOutAnim.interpolator = AccelerateDecelerateInterpolator()
        fadeOutAnim.duration = 10000
        // The fade-out starts when the fade-in ends, 600 ms in, while the rotation that began with
        // the fade-in is still running.
        rotation.play(fadeOutAnim).after(fadeInAnim)
        rotation.play(fadeInAnim).with(rotateAnim)
        rotation.startDelay = 150
        rotation.start()

        val set = AnimatorSet()
        val scaleDown = ObjectAnimator.ofPropertyValuesHolder(
            eggImageView,
            PropertyValuesHolder.ofFloat("scaleX", 0f),
            PropertyValuesHolder.ofFloat("scaleY", 0f)
        )
        scaleDown.interpolator = AccelerateDecelerateInterpolator()
        scaleDown.duration = 300

        val scaleUp = ObjectAnimator.ofPropertyValuesHolder(
            eggImageView,
            PropertyValuesHolder.ofFloat("scaleX", 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f)
        )
        scaleUp.interpolator = AccelerateDecelerateInterpolator()
        scaleUp.duration = 300

        scaleDown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // The image is swapped while the avatar is at zero scale, so the change is hidden
            // until scaleUp restores it.
            override fun onAnimationEnd(animation: Animator) {
                eggImageView.setImageResource(eggDrawable)
                eggImageView.invalidate()

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        set.play(scaleDown).before(scaleUp)
        set.start()

        invalidate()

    }

    /**
     * Builds a drawable name from the level and resolves it at runtime, so level 3 loads
     * knowledge_level_avatar_3; getIdentifier returns 0 when no such drawable exists.
     */
    fun setEggAvatar(level: Int, animate: Boolean) {
        eggDrawable =
            context.resources.getIdentifier("knowledge_level_avatar_$level", "drawable", context.packageName)

        // Without animation the new image is set at once; with it, setEggViewAnimation reads
        // eggDrawable after its scale-down ends.
        if (animate)
            setEggViewAnimation()
        else
            eggImageView.setImageResource(eggDrawable)
    }

    /**
     * Shows progress on the bar either directly or through setCircleProgressAnimation, which wraps
     * through 100 when the new value is lower.
     */
    fun setCircleProgress(progress: Int, animate: Boolean) {
        if (animate)
            setCircleProgressAnimation(progress)
        else
            customCircleProgressBar.setProgress(progress)

    }
}
