/*
 * Click handler that forwards every click to the dialog's RemoveResources call.
 */
package com.talvelio.common

import android.content.res.Resources
import android.view.View

internal class RemoveButtonListener(private val dialog: PartActionDialog, private val res: Resources) : View.OnClickListener
{
	override fun onClick(view: View) {
		dialog.RemoveResources()
	}
}
