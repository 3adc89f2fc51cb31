/*
 * Carries an access flag, an optional catalog item id and an optional energy title that defaults
 * to null.
 */
package com.talvelio.data.repository

data class LeitnerAccess(
    val hasAccess: Boolean,
    val catalogItemId: Long?,
    val energyTitle: String? = null,
)
