/*
 * Builds and starts a background thread that requests a low-priority download for each lesson text
 * and content item whose ResourceLocation is NONE. It reports a running lesson count to the
 * dialog. Download requests are posted through a Handler to the thread that called invoke, and
 * each completion updates the dialog's file state and UI.
 */
package com.talvelio.common

import android.os.Handler
import com.database.PartData
import com.manage.DownloadManager
import com.manage.ResourceManager
import com.manage.ResourceManager.Storage
import com.manage.SettingsManager
import com.tonyodev.fetch2.Priority
import kotlin.concurrent.thread

internal class StartDownloadAction(private val dialog: PartActionDialog) : () -> Thread
{
	override fun invoke(): Thread {
		// determine storage
		val storage = if (SettingsManager.userPreferences.getString("pref_storageLocation", "0") == "0")
			Storage.EXTERNAL
		else
			Storage.SD

		val handler = Handler()
		return thread {
			// apply to all
			var cnt = 0
			dialog.part.ApplyToAllLessons(null) { lesson, _ ->
				if (ResourceManager.ResourceLocation(lesson) == Storage.NONE)
				{
					// UpdateFiles is called with 0 once the request is made; on completion
					// AutoStorageUpdateFiles gets -1.
					handler.post { DownloadManager.StartDownload(lesson.urlText, ResourceManager.ResourceDownloadPath(lesson), storage, Priority.LOW, false) { _, _, _ ->
						dialog.AutoStorageUpdateFiles(lesson, null, -1)
						dialog.UpdateUi()
					}; dialog.UpdateFiles(lesson, null, null, null, 0) }
				}

				// for items
				if (lesson.children != null)
				{
					lesson.children!!.forEachIndexed { i, item ->
						if ((item is PartData.PartContent) && (ResourceManager.ResourceLocation(lesson, i) == Storage.NONE))
						{
							// A content item's index in children also selects its resource
							// location and download path.
							handler.post { DownloadManager.StartDownload(item.urlMedia, ResourceManager.ResourceDownloadPath(lesson, i), storage, Priority.LOW, false) { _, _, _ ->
								dialog.AutoStorageUpdateFiles(lesson, i, -1)
								dialog.UpdateUi()
							}; dialog.UpdateFiles(lesson, i, null, null, 0) }
						}
					}
				}

				// After three lessons the published progress is 3.
				++cnt
				dialog.PublsihProgress(cnt)
				Thread.sleep(1)
			}

			// -1 is published once the loop has visited every lesson.
			dialog.PublsihProgress(-1)
		}
	}
}
