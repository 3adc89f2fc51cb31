package com.manage

import purchase.cafe.PurchaseManagerCafe
import purchase.myket.PurchaseManagerMyket

/**
 * After a purchase the Cafe Bazaar store reports as successful, its inventory is read again and
 * sent to the server, which confirms the purchase.
 */
internal object CafePurchCallback : () -> Unit {
    override fun invoke() {
        PurchaseManagerCafe.CheckPurchases()
    }
}

/**
 * After a purchase the Myket store reports as successful, its inventory is read again and sent to
 * the server, which confirms the purchase.
 */
internal object MyketPurchCallback : () -> Unit {
    override fun invoke() {
        PurchaseManagerMyket.CheckPurchases()
    }
}
