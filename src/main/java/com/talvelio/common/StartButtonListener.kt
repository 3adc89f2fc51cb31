/*
 * Click handler that starts the dialog's download after disabling its button.
 */
package com.talvelio.common

import android.content.res.Resources
import android.view.View
import android.widget.TextView

internal class StartButtonListener(private val dialog: PartActionDialog, private val but: TextView, private val res: Resources) : View.OnClickListener
{
	override fun onClick(view: View) {
		// Disabled views receive no clicks, so repeated taps cannot start a second download.
		but.isEnabled = false
		dialog.StartDownload()
	}
}
