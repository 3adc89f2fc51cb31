/*
 * Wraps sessionId as a (Long) -> Long? function value, so callers can pass the lookup as a lambda.
 */
package com.talvelio.data.repository

private fun ContentPartIds.sessionIdFunction(): (Long) -> Long? = ::sessionId
