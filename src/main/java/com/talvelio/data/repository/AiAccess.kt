/*
 * Holds an access flag, an optional catalog item id and an expiry visible only within the module.
 */
package com.talvelio.data.repository

data class AiAccess(
  val hasAccess: Boolean,
  val catalogItemId: Long?,
  internal val expiresAtMillis: Long? = null,
)
