/*
 * Click handler that disables its button and asks the dialog to stop downloading.
 */
package com.talvelio.common

import android.content.res.Resources
import android.view.View
import android.widget.TextView

internal class StopButtonListener(private val dialog: PartActionDialog, private val but: TextView, private val res: Resources) : View.OnClickListener
{
	override fun onClick(view: View) {
		but.isEnabled = false
		dialog.StopDownload()
	}
}
