/*
 * Queues RecyclerView remove, move, change and add requests and plays them in stages. Subclasses
 * supply the remove and add view animations. The animateX methods record each holder in a pending
 * list. runPendingAnimations then starts removals at once, delays moves and changes by
 * removeDuration when removals exist, and starts additions after all earlier stages. Staged
 * batches wait in movesList, changesList and additionsList, while running holders sit in the four
 * animation lists. endAnimation and endAnimations clear one holder or everything from these lists.
 * dispatchFinishedWhenDone reports completion once isRunning finds every list empty.
 */
package com.talvelio.tools.utils.itemAnimator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import kotlin.math.abs

abstract class BaseItemAnimator : SimpleItemAnimator() {

    /**
     * One queued move; fromX and fromY already include any translation the view had when the move
     * was requested.
     */
    private class MoveInfo(
        val holder: RecyclerView.ViewHolder,
        val fromX: Int,
        val fromY: Int,
        val toX: Int,
        val toY: Int
    )

    /**
     * Holders are var so endChangeAnimationIfNecessary can null each side as it finishes; an entry
     * with both null is done.
     */
    private class ChangeInfo(
        var oldHolder: RecyclerView.ViewHolder?,
        var newHolder: RecyclerView.ViewHolder?,
        val fromX: Int,
        val fromY: Int,
        val toX: Int,
        val toY: Int
    )

    /**
     * Requests from the animateX calls, waiting for the next runPendingAnimations.
     */
    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val pendingMoves = ArrayList<MoveInfo>()
    private val pendingChanges = ArrayList<ChangeInfo>()

    /**
     * Batches handed to a delayed runnable. Each runnable first removes its own batch, so a batch
     * already taken out of its list never starts.
     */
    private val additionsList = ArrayList<ArrayList<RecyclerView.ViewHolder>>()
    private val movesList = ArrayList<ArrayList<MoveInfo>>()
    private val changesList = ArrayList<ArrayList<ChangeInfo>>()

    /**
     * Holders whose animation is running. The add and remove lists are protected so subclasses'
     * listeners can remove entries when animations end.
     */
    protected val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val moveAnimations = ArrayList<RecyclerView.ViewHolder>()
    protected val removeAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val changeAnimations = ArrayList<RecyclerView.ViewHolder>()

    /**
     * The JvmName rename keeps the generated setter from clashing with setInterpolator below,
     * which has the same JVM signature.
     */
    var interpolator: Interpolator = DecelerateInterpolator()
        @JvmName("assignInterpolator") set

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    init {
        // With this false, SimpleItemAnimator lets RecyclerView reuse an updated holder.
        // animateChange then usually gets the same holder twice and becomes a move.
        supportsChangeAnimations = false
    }

    protected abstract fun animateRemoveImpl(holder: RecyclerView.ViewHolder)

    protected abstract fun animateAddImpl(holder: RecyclerView.ViewHolder)

    protected open fun preAnimateRemoveImpl(holder: RecyclerView.ViewHolder) {}

    protected open fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {}

    /**
     * Staggers removals by old position. With removeDuration 120, position 3 waits 3 * 120 / 4 =
     * 90 ms, and position -1 gives 30 after abs.
     */
    protected fun getRemoveDelay(holder: RecyclerView.ViewHolder): Long =
        abs(holder.oldPosition * removeDuration / 4)

    /**
     * Same stagger for additions, keyed by bindingAdapterPosition.
     */
    protected fun getAddDelay(holder: RecyclerView.ViewHolder): Long =
        abs(holder.bindingAdapterPosition * addDuration / 4)

    override fun runPendingAnimations() {
        val removalsPending = pendingRemovals.isNotEmpty()
        val movesPending = pendingMoves.isNotEmpty()
        val changesPending = pendingChanges.isNotEmpty()
        val additionsPending = pendingAdditions.isNotEmpty()
        // With nothing queued there is nothing to start and no finish to report.
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) return

        // Removals start at once; each one runs the subclass's animateRemoveImpl.
        pendingRemovals.forEach { doAnimateRemove(it) }
        pendingRemovals.clear()

        if (movesPending) {
            // The batch is copied so new requests can build up in pendingMoves while this one
            // waits.
            val moves = ArrayList(pendingMoves)
            movesList.add(moves)
            pendingMoves.clear()
            val mover = Runnable {
                // remove returns false when endAnimation or endAnimations already took the batch
                // out, so that batch never plays.
                if (movesList.remove(moves)) {
                    moves.forEach { animateMoveImpl(it.holder, it.fromX, it.fromY, it.toX, it.toY) }
                    moves.clear()
                }
            }
            // Posting on the first holder's view makes moves wait until removals finish; without
            // removals they start now.
            if (removalsPending) moves[0].holder.itemView.postOnAnimationDelayed(mover, removeDuration) else mover.run()
        }

        if (changesPending) {
            val changes = ArrayList(pendingChanges)
            changesList.add(changes)
            pendingChanges.clear()
            val changer = Runnable {
                if (changesList.remove(changes)) {
                    changes.forEach { animateChangeImpl(it) }
                    changes.clear()
                }
            }
            if (removalsPending) {
                (changes[0].oldHolder ?: changes[0].newHolder)!!.itemView.postOnAnimationDelayed(changer, removeDuration)
            } else {
                changer.run()
            }
        }

        if (additionsPending) {
            val additions = ArrayList(pendingAdditions)
            additionsList.add(additions)
            pendingAdditions.clear()
            val adder = Runnable {
                if (additionsList.remove(additions)) {
                    additions.forEach { doAnimateAdd(it) }
                    additions.clear()
                }
            }
            // Additions wait for every earlier stage. With removeDuration 120 and move and change
            // durations of 250, the delay is 120 + max(250, 250) = 370 ms, since moves and changes
            // run side by side.
            if (removalsPending || movesPending || changesPending) {
                val removeDelay = if (removalsPending) removeDuration else 0
                val moveDelay = if (movesPending) moveDuration else 0
                val changeDelay = if (changesPending) changeDuration else 0
                val totalDelay = removeDelay + maxOf(moveDelay, changeDelay)
                additions[0].itemView.postOnAnimationDelayed(adder, totalDelay)
            } else {
                adder.run()
            }
        }
    }

    /**
     * Any animation of this holder ends first so its view starts from a reset state. Then the
     * subclass hook prepares the view, and the holder waits for runPendingAnimations.
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        preAnimateRemoveImpl(holder)
        pendingRemovals.add(holder)
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        preAnimateAddImpl(holder)
        pendingAdditions.add(holder)
        return true
    }

    private fun doAnimateRemove(holder: RecyclerView.ViewHolder) {
        animateRemoveImpl(holder)
        removeAnimations.add(holder)
    }

    private fun doAnimateAdd(holder: RecyclerView.ViewHolder) {
        animateAddImpl(holder)
        addAnimations.add(holder)
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        val view = holder.itemView
        // Read before endAnimation, which resets a queued move's translation, so an interrupted
        // move continues from where the view is shown.
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        endAnimation(holder)
        val deltaX = toX - startX
        val deltaY = toY - startY
        // With no distance there is no animation; the move is reported finished, and false asks
        // for no runPendingAnimations call.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        // The view is shifted back to its old spot so it looks unmoved until animateMoveImpl
        // slides the translation to zero; a 40 px move down sets translationY to -40.
        if (deltaX != 0) view.translationX = -deltaX.toFloat()
        if (deltaY != 0) view.translationY = -deltaY.toFloat()
        pendingMoves.add(MoveInfo(holder, startX, startY, toX, toY))
        return true
    }

    private fun animateMoveImpl(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int) {
        val view = holder.itemView
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // The translations were set negative in animateMove, so animating them to 0 carries the
        // view to its new layout place.
        if (deltaX != 0) view.animate().translationX(0f)
        if (deltaY != 0) view.animate().translationY(0f)
        moveAnimations.add(holder)
        val animation = view.animate()
        // The animator picks up the translations set above. Its listener is cleared on end because
        // the same view animator is reused for later animations.
        animation.setDuration(moveDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                dispatchMoveStarting(holder)
            }

            // A cancel is followed by onAnimationEnd, so this only snaps the view into place and
            // leaves the finish to that callback.
            override fun onAnimationCancel(animator: Animator) {
                if (deltaX != 0) view.translationX = 0f
                if (deltaY != 0) view.translationY = 0f
            }

            override fun onAnimationEnd(animator: Animator) {
                animation.setListener(null)
                dispatchMoveFinished(holder)
                moveAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        // The same holder on both sides means only its position changed, so it is handled as a
        // plain move.
        if (oldHolder === newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY)
        }
        // Translation and alpha are saved before endAnimation resets them and restored after, so
        // the old view fades from where it is shown.
        val prevTranslationX = oldHolder.itemView.translationX
        val prevTranslationY = oldHolder.itemView.translationY
        val prevAlpha = oldHolder.itemView.alpha
        endAnimation(oldHolder)
        // The old view's leftover translation counts toward the new view's offset. fromX 0, toX
        // 100 and translationX 20 give deltaX 80, so the new view starts at -80.
        val deltaX = (toX - fromX - prevTranslationX).toInt()
        val deltaY = (toY - fromY - prevTranslationY).toInt()
        oldHolder.itemView.translationX = prevTranslationX
        oldHolder.itemView.translationY = prevTranslationY
        oldHolder.itemView.alpha = prevAlpha
        if (newHolder != null) {
            endAnimation(newHolder)
            newHolder.itemView.translationX = -deltaX.toFloat()
            newHolder.itemView.translationY = -deltaY.toFloat()
            // The new view starts invisible at the offset and fades in while the old one fades
            // out.
            newHolder.itemView.alpha = 0f
        }
        pendingChanges.add(ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY))
        return true
    }

    private fun animateChangeImpl(changeInfo: ChangeInfo) {
        val holder = changeInfo.oldHolder
        val view = holder?.itemView
        val newHolder = changeInfo.newHolder
        val newView = newHolder?.itemView
        if (view != null) {
            // The old view slides the full distance while fading to 0. On end its alpha and
            // translation are reset so the view can be reused.
            changeAnimations.add(holder)
            val oldViewAnim = view.animate().setDuration(changeDuration)
            oldViewAnim.translationX((changeInfo.toX - changeInfo.fromX).toFloat())
            oldViewAnim.translationY((changeInfo.toY - changeInfo.fromY).toFloat())
            oldViewAnim.alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchChangeStarting(holder, true)
                }

                override fun onAnimationEnd(animator: Animator) {
                    oldViewAnim.setListener(null)
                    view.alpha = 1f
                    view.translationX = 0f
                    view.translationY = 0f
                    dispatchChangeFinished(holder, true)
                    changeAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            }).start()
        }
        if (newView != null) {
            // The new view moves to translation 0 and alpha 1 over changeDuration, then is reset
            // the same way.
            changeAnimations.add(newHolder)
            val newViewAnimation = newView.animate()
            newViewAnimation.translationX(0f).translationY(0f).setDuration(changeDuration)
                .alpha(1f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        dispatchChangeStarting(newHolder, false)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        newViewAnimation.setListener(null)
                        newView.alpha = 1f
                        newView.translationX = 0f
                        newView.translationY = 0f
                        dispatchChangeFinished(newHolder, false)
                        changeAnimations.remove(newHolder)
                        dispatchFinishedWhenDone()
                    }
                }).start()
        }
    }

    /**
     * Walks backwards so removals do not shift unvisited indices; an entry is dropped once both
     * its holders have finished.
     */
    private fun endChangeAnimation(infoList: MutableList<ChangeInfo>, item: RecyclerView.ViewHolder) {
        for (i in infoList.indices.reversed()) {
            val changeInfo = infoList[i]
            if (endChangeAnimationIfNecessary(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    infoList.remove(changeInfo)
                }
            }
        }
    }

    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo) {
        changeInfo.oldHolder?.let { endChangeAnimationIfNecessary(changeInfo, it) }
        changeInfo.newHolder?.let { endChangeAnimationIfNecessary(changeInfo, it) }
    }

    /**
     * Nulls whichever slot holds item, resets its view and reports that side as finished, with
     * oldItem naming the side. Returns false when item is in neither slot.
     */
    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo, item: RecyclerView.ViewHolder): Boolean {
        var oldItem = false
        when {
            changeInfo.newHolder === item -> changeInfo.newHolder = null
            changeInfo.oldHolder === item -> {
                changeInfo.oldHolder = null
                oldItem = true
            }
            else -> return false
        }
        item.itemView.alpha = 1f
        item.itemView.translationX = 0f
        item.itemView.translationY = 0f
        dispatchChangeFinished(item, oldItem)
        return true
    }

    /**
     * Cancelling the view's animator calls any end listener, which removes the holder from the
     * running lists. The rest takes it out of every queued or staged list and reports each request
     * as finished.
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        view.animate().cancel()
        for (i in pendingMoves.indices.reversed()) {
            if (pendingMoves[i].holder === item) {
                view.translationY = 0f
                view.translationX = 0f
                dispatchMoveFinished(item)
                pendingMoves.removeAt(i)
            }
        }
        endChangeAnimation(pendingChanges, item)
        if (pendingRemovals.remove(item)) {
            ViewHelper.clear(item.itemView)
            dispatchRemoveFinished(item)
        }
        if (pendingAdditions.remove(item)) {
            ViewHelper.clear(item.itemView)
            dispatchAddFinished(item)
        }
        // An emptied batch is dropped so isRunning can become false.
        for (i in changesList.indices.reversed()) {
            val changes = changesList[i]
            endChangeAnimation(changes, item)
            if (changes.isEmpty()) changesList.removeAt(i)
        }
        for (i in movesList.indices.reversed()) {
            val moves = movesList[i]
            for (j in moves.indices.reversed()) {
                if (moves[j].holder === item) {
                    view.translationY = 0f
                    view.translationX = 0f
                    dispatchMoveFinished(item)
                    moves.removeAt(j)
                    // Only the first match in each batch is handled before moving to the next
                    // batch.
                    if (moves.isEmpty()) movesList.removeAt(i)
                    break
                }
            }
        }
        for (i in additionsList.indices.reversed()) {
            val additions = additionsList[i]
            if (additions.remove(item)) {
                ViewHelper.clear(item.itemView)
                dispatchAddFinished(item)
                if (additions.isEmpty()) additionsList.removeAt(i)
            }
        }
        dispatchFinishedWhenDone()
    }

    /**
     * True while anything is queued, staged or animating. The final finish report waits until
     * every list here is empty.
     */
    override fun isRunning(): Boolean =
        pendingAdditions.isNotEmpty() ||
            pendingChanges.isNotEmpty() ||
            pendingMoves.isNotEmpty() ||
            pendingRemovals.isNotEmpty() ||
            moveAnimations.isNotEmpty() ||
            removeAnimations.isNotEmpty() ||
            addAnimations.isNotEmpty() ||
            changeAnimations.isNotEmpty() ||
            movesList.isNotEmpty() ||
            additionsList.isNotEmpty() ||
            changesList.isNotEmpty()

    /**
     * Called after each single finish, so the overall finish is reported once by whichever
     * animation ends last.
     */
    private fun dispatchFinishedWhenDone() {
        if (!isRunning) dispatchAnimationsFinished()
    }

    /**
     * Queued requests finish without animating. Staged batches are then finished in place, and
     * running animators are cancelled.
     */
    override fun endAnimations() {
        for (i in pendingMoves.indices.reversed()) {
            val item = pendingMoves[i]
            item.holder.itemView.translationY = 0f
            item.holder.itemView.translationX = 0f
            dispatchMoveFinished(item.holder)
            pendingMoves.removeAt(i)
        }
        for (i in pendingRemovals.indices.reversed()) {
            dispatchRemoveFinished(pendingRemovals[i])
            pendingRemovals.removeAt(i)
        }
        for (i in pendingAdditions.indices.reversed()) {
            val item = pendingAdditions[i]
            ViewHelper.clear(item.itemView)
            dispatchAddFinished(item)
            pendingAdditions.removeAt(i)
        }
        for (i in pendingChanges.indices.reversed()) {
            endChangeAnimationIfNecessary(pendingChanges[i])
        }
        pendingChanges.clear()
        // When nothing was staged or running, finishing the pending lists was enough.
        if (!isRunning) return

        // Finishing a batch also removes it from movesList, which stops its delayed runnable from
        // starting.
        for (i in movesList.indices.reversed()) {
            val moves = movesList[i]
            for (j in moves.indices.reversed()) {
                val item = moves[j].holder
                item.itemView.translationY = 0f
                item.itemView.translationX = 0f
                dispatchMoveFinished(item)
                moves.removeAt(j)
                if (moves.isEmpty()) movesList.remove(moves)
            }
        }
        for (i in additionsList.indices.reversed()) {
            val additions = additionsList[i]
            for (j in additions.indices.reversed()) {
                val item = additions[j]
                item.itemView.alpha = 1f
                dispatchAddFinished(item)
                if (j < additions.size) additions.removeAt(j)
                if (additions.isEmpty()) additionsList.remove(additions)
            }
        }
        for (i in changesList.indices.reversed()) {
            val changes = changesList[i]
            for (j in changes.indices.reversed()) {
                endChangeAnimationIfNecessary(changes[j])
                if (changes.isEmpty()) changesList.remove(changes)
            }
        }
        // Cancelling running animators calls their end listeners, which remove holders from these
        // lists; the loops go backwards for that reason.
        cancelAll(removeAnimations)
        cancelAll(moveAnimations)
        cancelAll(addAnimations)
        cancelAll(changeAnimations)
        dispatchAnimationsFinished()
    }

    private fun cancelAll(viewHolders: List<RecyclerView.ViewHolder>) {
        for (i in viewHolders.indices.reversed()) {
            viewHolders[i].itemView.animate().cancel()
        }
    }

    /**
     * Any payload lets RecyclerView keep the same holder, so a partial bind is animated as a move
     * and not a change.
     */
    override fun canReuseUpdatedViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ): Boolean = payloads.isNotEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads)

    /**
     * Listener for subclasses' add animations. It resets the view on cancel and on end, and on end
     * also reports the finish and drops the holder from addAnimations.
     */
    protected open inner class DefaultAddAnimatorListener(
        private val viewHolder: RecyclerView.ViewHolder
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            dispatchAddStarting(viewHolder)
        }

        override fun onAnimationCancel(animator: Animator) {
            ViewHelper.clear(viewHolder.itemView)
        }

        override fun onAnimationEnd(animator: Animator) {
            ViewHelper.clear(viewHolder.itemView)
            dispatchAddFinished(viewHolder)
            addAnimations.remove(viewHolder)
            dispatchFinishedWhenDone()
        }
    }

    /**
     * The same pattern for remove animations, keeping removeAnimations and the finish report in
     * step.
     */
    protected open inner class DefaultRemoveAnimatorListener(
        private val viewHolder: RecyclerView.ViewHolder
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            dispatchRemoveStarting(viewHolder)
        }

        override fun onAnimationCancel(animator: Animator) {
            ViewHelper.clear(viewHolder.itemView)
        }

        override fun onAnimationEnd(animator: Animator) {
            ViewHelper.clear(viewHolder.itemView)
            dispatchRemoveFinished(viewHolder)
            removeAnimations.remove(viewHolder)
            dispatchFinishedWhenDone()
        }
    }
}
