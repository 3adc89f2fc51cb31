/*
 * Exception that can carry an optional integer messageId, null by default.
 */
package com.talvelio.data.customException

class NoAccessException(val messageId: Int? = null) : Exception()
