package com.manage

import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.talvelio.common.PurchaseActivity
import com.talvelio.common.util.ZActivity

/**
 * The purchase button of the purchase-required dialog: closes the dialog and opens the purchase
 * screen on the plan that is required.
 */
internal class PurchaseRequiredClickListener(
    private val act: ZActivity,
    private val requiredPlan: String,
    private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        act.startActivity(Intent(act, PurchaseActivity::class.java).putExtra("plan", requiredPlan))
    }
}
