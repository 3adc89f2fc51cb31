/*
 * Decides a product is purchasable only when it is unpurchased and its store details are non-null.
 */
package com.talvelio.tools.purchase.googleplay

import com.android.billingclient.api.ProductDetails

private suspend fun canPurchase(
    skuState: GooglePlayBillingDataSource.SkuState,
    productDetails: ProductDetails?
) = skuState == GooglePlayBillingDataSource.SkuState.SKU_STATE_UNPURCHASED && productDetails != null
