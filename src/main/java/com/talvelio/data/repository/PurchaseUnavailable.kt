/*
 * IllegalStateException subtype whose message always says direct purchase is unavailable.
 */
package com.talvelio.data.repository

class PurchaseUnavailable : IllegalStateException("Direct purchase is unavailable for this account")
