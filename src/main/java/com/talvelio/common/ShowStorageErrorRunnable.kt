/*
 * Runnable that shows a non-cancelable dialog reporting that external storage is unavailable. The
 * dialog offers either a settings action through StorageSettingsClickAction or No.
 */
package com.talvelio.common

import com.afollestad.materialdialogs.MaterialDialog
import com.talvelio.R

internal class ShowStorageErrorRunnable(internal val player: PlayerActivity) : Runnable
{
	override fun run()
	{
		val dlg = MaterialDialog(player)
		          .message(R.string.external_storage_not_available)
		          .cancelable(false)
		          .positiveButton(R.string.change_external_storage_settings, click = StorageSettingsClickAction(this))
		          .negativeButton(R.string.no)
		player.ConfigMaterialDialogComponents(dlg)
		dlg.show()
	}
}
