/*
 * Signals that the checkout price changed; it is an IllegalStateException.
 */
package com.talvelio.data.repository

internal class PurchasePriceChanged : IllegalStateException("Checkout price changed")
