/*
 * Pairs a Boolean state and a reason string with its Purchase.
 */
package com.talvelio.data.models

import com.talvelio.tools.purchase.myket.Purchase

data class MyketPurchaseStatusModel(
    val state:Boolean,
    val reason:String,
    val purchase:Purchase
)
