/*
 * Wraps the picker's tier options; a missing list arrives as null.
 */
package com.talvelio.data.source.remote.api

data class PaywallPickerResponse(
    val options: List<PaywallTierResponse>?
)
