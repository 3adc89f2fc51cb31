package com.talvelio.data.repository

/** Formatted price of the Play offer. */
data class PlayOffer(val formattedPrice: String)
