/*
 * Cancels each lesson's text download and each content item's media download, calling UpdateFiles
 * with -1 for each. It publishes a running count of visited lessons.
 */
package com.talvelio.common

import com.database.PartData
import com.manage.DownloadManager

internal class StopDownloadAction(private val dialog: PartActionDialog) : () -> Unit
{
	override fun invoke() {
		// apply to all
		var cnt = 0
		dialog.part.ApplyToAllLessons(null) { lesson, _ ->
			DownloadManager.CancelDownload(lesson.urlText)
			dialog.UpdateFiles(lesson, null, null, null, -1)

			// for items
			if (lesson.children != null)
			{
				lesson.children!!.forEachIndexed { i, item ->
					if (item is PartData.PartContent)
					{
						DownloadManager.CancelDownload(item.urlMedia)
						dialog.UpdateFiles(lesson, i, null, null, -1)
					}
				}
			}

			++cnt; dialog.PublsihProgress(cnt)
		}

		// -1 is published after the last lesson has been visited.
		dialog.PublsihProgress(-1)
	}
}
