/*
 * Checks the purchase inventory first, then calls InitCC.
 */
package com.talvelio.zapp

import com.manage.PurchaseManager

object PurchaseInitRunnable: Runnable {
    override fun run() {
        PurchaseManager.CheckInventory()
        PurchaseManager.InitCC()
    }
}
