/*
 * Animates RecyclerView item removal and insertion as a vertical slide combined with a fade,
 * building on BaseItemAnimator, and can run a callback whenever a move animation finishes. Removed
 * items slide up by a quarter of their height while fading out. Added items are first parked at
 * that same offset with zero alpha in preAnimateAddImpl, then animateAddImpl slides them back to
 * zero and fades them in, so the pre step must run before the add step.
 */
package com.talvelio.ui.main.leitner

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.tools.utils.itemAnimator.BaseItemAnimator

class LeitnerItemAnimator : BaseItemAnimator {

    /**
     * Set only by the callback constructor; the interpolator constructor leaves it null, so moves
     * then notify nobody.
     */
    private var onEndAnimator: (() -> Unit)? = null

    private var itemInterpolator: Interpolator? = null

    constructor(onEndAnimator: () -> Unit) : super() {
        this.onEndAnimator = onEndAnimator
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        // For a 200 px tall item this targets -50 px, the same offset preAnimateAddImpl uses as
        // the start of an add.
        animation.translationY(-holder.itemView.height * 0.25f)
        animation.alpha(0f)
        animation.setDuration(getRemoveDuration())
        itemInterpolator?.let { animation.interpolator = it }
        animation.setListener(DefaultRemoveAnimatorListener(holder))
        animation.startDelay = getRemoveDelay(holder)
        animation.start()
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.translationY = -holder.itemView.height * 0.25f
        holder.itemView.alpha = 0f
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        animation.translationY(0f)
        animation.alpha(1f)
        animation.setDuration(getAddDuration())
        itemInterpolator?.let { animation.interpolator = it }
        animation.setListener(DefaultAddAnimatorListener(holder))
        animation.startDelay = getAddDelay(holder)
        animation.start()
    }

    /**
     * The base handling runs first, then the callback fires once per finished move.
     */
    override fun onMoveFinished(item: RecyclerView.ViewHolder?) {
        super.onMoveFinished(item)

        onEndAnimator?.invoke()
    }

    constructor(interpolator: Interpolator) : super() {
        setInterpolator(interpolator)
        itemInterpolator = interpolator
    }
}
