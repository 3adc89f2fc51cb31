/*
 * Click listener for the translate control that takes one of three paths. With no translation
 * languages, it pauses audio and offers to open the editor. With limited features available, it
 * either shows the language popup or toggles inline translation. Otherwise, it pauses audio and
 * shows a purchase dialog.
 */
package com.talvelio.common

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.manage.PurchaseManager
import com.talvelio.R

internal class ProcessTranslateClickListener(val player: PlayerActivity, private val translateLang: Array<String>,
		                                    private val showPopup: Boolean) : View.OnClickListener
{
	override fun onClick(v: View)
	{
		if (translateLang.isEmpty())
		{
			player.audioPlayerSrv?.Pause()
			val dlg = MaterialDialog(player)
			          .message(R.string.addTranslate)
			          .positiveButton(R.string.yes, click = OpenWigitEditorAction(this))
			          .negativeButton(R.string.no)
			player.ConfigMaterialDialogComponents(dlg)
			dlg.show()
		}
		else if (PurchaseManager.GetCountLimitedFeaturesAvailablity())
		{
			if (showPopup)
				player.translateListPopup.show()
			else
				player.lessonText.ToggleTranslate()
		}
		else
		{
			player.audioPlayerSrv?.Pause()
			PurchaseManager.ShowPurchaseRequiredDialog(player, PurchaseManager.PRODUCT_FEATURES, R.string.purchase_required_translate)
		}
	}
}
