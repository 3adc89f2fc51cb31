/*
 * Holds one paywall tier's display text, color strings, gradient and terms as an immutable value;
 * the trailing fields have defaults, so callers may omit them.
 */
package com.talvelio.data.models

data class PaywallTier(
  val id: String,
  val title: String,
  val description: String?,
  val includesLabel: String?,
  val animationUrl: String?,
  val backgroundGradient: List<String>,
  val textColor: String?,
  val cardBackgroundColor: String?,
  val priceColor: String?,
  val defaultTermId: String,
  val buttonText: String?,
  val terms: List<PaywallTerm>,
  val offer: PaywallOffer? = null,
  val thumbnailUrl: String? = null,
  val permanentlyOwned: Boolean = false,
  val includesRequestedAccess: Boolean = true,
)
