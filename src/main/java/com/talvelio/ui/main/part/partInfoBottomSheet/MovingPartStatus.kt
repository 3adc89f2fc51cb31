/*
 * Models a part move as in progress with a percent, completed, or none; every state carries a
 * readable size and a flag for whether moving or removing is enabled.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

sealed class MovingPartStatus(open val readablePartSize : ReadablePartSize , open val isMovingRemovingEnable : Boolean){

    data class IsMoving(
        override val readablePartSize : ReadablePartSize ,
        override val isMovingRemovingEnable : Boolean ,
        val percent: Int
    ) : MovingPartStatus(readablePartSize , isMovingRemovingEnable)

    data class MovedCompletely(
        override val readablePartSize : ReadablePartSize ,
        override val isMovingRemovingEnable : Boolean ,
    ) : MovingPartStatus(readablePartSize , isMovingRemovingEnable)

    /**
     * None is one shared instance whose flag is always false.
     */
    object None : MovingPartStatus(ReadablePartSize.empty() , false)

}
