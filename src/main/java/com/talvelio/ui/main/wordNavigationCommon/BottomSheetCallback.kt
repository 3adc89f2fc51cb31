/*
 * Turns BottomSheetBehavior's state and slide callbacks into typed events sent through
 * onSlideCallBacks, with a payload of the raw Int state, Unit, a Float progress or a
 * BottomSheetSlideModel. onStateChanged stores the newest state, and onSlide reads it through
 * isDropped. Each onSlide call compares the offset with hafExpandedThreshold and the previous
 * offset, then sends one quarter event, any expanded, threshold and direction events, and finally
 * ON_SLIDE.
 */
package com.talvelio.ui.main.wordNavigationCommon

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvelio.data.enums.BottomSheetCallBacksType
import com.talvelio.data.models.BottomSheetSlideModel
import com.talvelio.tools.utils.log.ZLog

open class BottomSheetCallback<T : View> constructor(
      val behavior: BottomSheetBehavior<T>,
      val onSlideCallBacks: (BottomSheetCallBacksType, Any) -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {

    private var lastOffset=0f
    private var newState=0
    private var hafExpandedThreshold:Float=0.3f
    private var lastState = BottomSheetCallBacksType.NONE
    private var isGoingUp=true
    /**
     * Starts true, so the first slide past the threshold sends ON_AFTER_THRESHOLD even though no
     * earlier threshold event was sent.
     */
    private var lastBeforeThreshold=true

    /**
     * True for every state except dragging, settling included, so reaching offset 1 after release
     * counts as dropped.
     */
    private val isDropped: Boolean
        get() = (newState != BottomSheetBehavior.STATE_DRAGGING)

    private fun invokeState(state: BottomSheetCallBacksType , data: Any) {
        onSlideCallBacks.invoke(state , data)
        lastState = state
    }

    /*
    * @param threshold number of half expanded from 1.0 f which 1f means when full expanded
    * */
    fun setThreshold (threshold: Double){
        // The range formulas divide by the threshold and by one minus it, so the value must lie
        // strictly between 0 and 1.
        this.hafExpandedThreshold = threshold.toFloat()
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        this.newState=newState

        ZLog.i("newState=>$newState",tag="ffsdn32ewd1")
        // Every state change is sent raw first, and only collapsed and half-expanded also get a
        // named event.
        invokeState(BottomSheetCallBacksType.ON_CHANGE_STATE , newState)

        when(newState){
            BottomSheetBehavior.STATE_COLLAPSED->{
                onSlideCallBacks.invoke(BottomSheetCallBacksType.ON_COLLAPSED , Unit)
            }

            BottomSheetBehavior.STATE_HALF_EXPANDED->{
                invokeState(BottomSheetCallBacksType.ON_HALF_EXPANDED , Unit)
            }
        }
    }


    override fun onSlide(bottomSheet: View , offset: Float){
        // An equal offset counts as not going up, so a first call at offset 0 (lastOffset starts
        // at 0) also sends ON_COLLAPSING.
        isGoingUp= offset > lastOffset
        // the slide offset is split into four ranges around the half-expanded threshold
        fun expandedQuarter()          = (-2 / hafExpandedThreshold * offset + 1)
        fun halfQuarter()              = offset * (2 / hafExpandedThreshold ) - 1
        fun threeFourthQuarter()       = offset  * (2 / (hafExpandedThreshold  - 1)) + ((1 + hafExpandedThreshold ) / (1 - hafExpandedThreshold ))
        fun fullExpandedQuarter()      = offset  * (2 / (1 - hafExpandedThreshold )) + ((1 + hafExpandedThreshold ) / (hafExpandedThreshold  - 1))
        fun middleThreeFourthQuarter() = ((1 + hafExpandedThreshold ) / 2)

        // With the default 0.3 threshold, the quarter bounds are 0.15, 0.3 and 0.65, and the four
        // values run 1 to 0, 0 to 1, 1 to 0 and 0 to 1 across their ranges. For example, offset
        // 0.475 falls in the third quarter and gives -2.857 * 0.475 + 1.857 ≈ 0.5.
        if (offset<hafExpandedThreshold/2)
            invokeState(BottomSheetCallBacksType.ON_FIRST_QUARTER , expandedQuarter())
        else if (offset<hafExpandedThreshold)
            invokeState(BottomSheetCallBacksType.ON_SECOND_QUARTER , halfQuarter())
        else if (offset<middleThreeFourthQuarter())
            invokeState(BottomSheetCallBacksType.ON_THIRD_QUARTER , threeFourthQuarter())
        else
            invokeState(BottomSheetCallBacksType.ON_FOURTH_QUARTER , fullExpandedQuarter())

        // ON_EXPANDED is sent on every slide call at offset 1 or more, not once per expansion.
        if (isExpanded(offset)) {
            invokeState(BottomSheetCallBacksType.ON_EXPANDED , Unit)
            if (isDropped)
                invokeState(BottomSheetCallBacksType.ON_DROPPED_EXPANDED , Unit)
        }
        // Crossing the threshold is sent once per crossing; a slide down is sent as collapsing.
        val beforeThreshold = offset < hafExpandedThreshold
        if (beforeThreshold != lastBeforeThreshold) {
            invokeState(
                if (beforeThreshold) BottomSheetCallBacksType.ON_BEFORE_THRESHOLD else BottomSheetCallBacksType.ON_AFTER_THRESHOLD,
                Unit
            )
            lastBeforeThreshold = beforeThreshold
        }
        if (!isGoingUp)
            invokeState(BottomSheetCallBacksType.ON_COLLAPSING , Unit)
        // ON_SLIDE is always sent last, after the quarter and expanded events for the same offset.
        // The collapsed views fade out over the first quarter and the expanded ones fade in over
        // the last.
        invokeState(
            BottomSheetCallBacksType.ON_SLIDE,
            BottomSheetSlideModel(
                fullExpandedQuarter().coerceIn(0f, 1f),
                expandedQuarter().coerceIn(0f, 1f),
                offset,
                beforeThreshold
            )
        )
        // Saved only after every event is sent, so the next call's direction check compares
        // against this offset.
        lastOffset=offset
    }

    private fun isExpanded(offset: Float) = offset>=1f

}
