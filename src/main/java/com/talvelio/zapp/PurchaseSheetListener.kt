/*
 * Shows the given ListPopupWindow whenever the attached view is clicked.
 */
package com.talvelio.zapp

import android.view.View
import android.widget.ListPopupWindow

class PurchaseSheetListener(private val sList: ListPopupWindow): View.OnClickListener {
    override fun onClick(p0: View?) {
        sList.show()
    }
}
