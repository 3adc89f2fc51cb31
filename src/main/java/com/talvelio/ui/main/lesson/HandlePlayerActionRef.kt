/*
 * Function object passing each PlayerAction straight to the fragment's handlePlayerAction.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.data.enums.PlayerAction

internal class HandlePlayerActionRef(private val fragment: LessonFragment) : (PlayerAction) -> Unit {
    override fun invoke(p1: PlayerAction) = fragment.handlePlayerAction(p1)
}
