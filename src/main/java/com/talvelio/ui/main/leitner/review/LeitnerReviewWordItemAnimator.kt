/*
 * Animates rows in the review word list. A removed row slides up by a quarter of its height while
 * fading out. An added row starts from that same offset and transparency and returns to its place
 * at full opacity. Durations, delays and end listeners come from BaseItemAnimator, and each
 * finished move runs an optional callback.
 */
package com.talvelio.ui.main.leitner.review

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.tools.utils.itemAnimator.BaseItemAnimator

open class LeitnerReviewWordItemAnimator : BaseItemAnimator {
    /**
     * Null when the interpolator constructor is used, so finished moves then run nothing extra.
     */
    private var onEndAnimator: (() -> Unit)? = null

    constructor(onEndAnimator: () -> Unit) : super() {
        this.onEndAnimator = onEndAnimator
    }

    constructor(interpolator: Interpolator) : super() {
        this.interpolator = interpolator
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().apply {
            // For a row 200 px tall, the target is -50 px, a quarter of the height upward.
            translationY(-holder.itemView.height * 0.25f)
            alpha(0f)
            duration = removeDuration
            interpolator = this@LeitnerReviewWordItemAnimator.interpolator
            setListener(DefaultRemoveAnimatorListener(holder))
            startDelay = getRemoveDelay(holder)
            start()
        }
    }


    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // Sets the starting pose that animateAddImpl animates away from. Without it, an added row
        // would simply appear in place.
        holder.itemView.translationY = -holder.itemView.height * 0.25f
        holder.itemView.alpha = 0f
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().apply {
            translationY(0f)
            alpha(1f)
            duration = addDuration
            interpolator = this@LeitnerReviewWordItemAnimator.interpolator
            setListener(DefaultAddAnimatorListener(holder))
            startDelay = getAddDelay(holder)
            start()
        }
    }

    /**
     * The base handling runs first, then the callback, once per finished move.
     */
    override fun onMoveFinished(item: RecyclerView.ViewHolder) {
        super.onMoveFinished(item)
        onEndAnimator?.invoke()
    }
}
