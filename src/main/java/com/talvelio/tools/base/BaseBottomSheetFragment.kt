/*
 * A bottom sheet that always opens expanded with the collapsed state skipped. Unless isWrapContent
 * is set, onStart stretches the Material sheet container to full height, reading
 * bottomSheetDialog, which onCreateDialog has set by then.
 */
package com.talvelio.tools.base

import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class BaseBottomSheetFragment<U : ViewBinding, VM : BaseViewModel>(
    private val isWrapContent: Boolean
) : BaseBottomSheetDialogFragment<U, VM>(allowDefaultState = false) {

    override fun onStart() {
        super.onStart()
        if (!isWrapContent) {
            bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            }
        }
    }
}
