/*
 * Dialog click action that discards a lesson's cached resources that failed to load, then clears
 * the player's error flags.
 */
package com.talvelio.common

import com.afollestad.materialdialogs.MaterialDialog
import com.database.PartData
import com.manage.ResourceManager
import kotlin.jvm.internal.Ref

internal class ClearRetryErrorsAction(private val lesson: PartData.PartLesson, private val player: PlayerActivity,
		private val removeDlgShowed: Ref.BooleanRef) : Function1<MaterialDialog, Unit>
{
	override fun invoke(p1: MaterialDialog)
	{
		// Text and media are deleted independently, each only when its own error flag is set.
		if (player.textError)
			ResourceManager.DeleteTextResource(lesson)

		if (player.mediaError)
			ResourceManager.DeleteMediaResource(lesson, player.currentContentInd)

		// Both flags are reset even when nothing was deleted.
		player.textError = false
		player.mediaError = false
	}
}
