/*
 * Pairs a Boolean state and a reason string with the imported Purchase.
 */
package com.talvelio.data.models

import com.talvelio.tools.purchase.bazar.Purchase

data class CafePurchaseStatusModel(
    val state:Boolean,
    val reason:String,
    val purchase:Purchase
)
