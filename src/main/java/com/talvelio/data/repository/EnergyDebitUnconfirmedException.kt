/*
 * IllegalStateException subtype; EnergyAttempts.read throws it for a malformed stored record.
 */
package com.talvelio.data.repository

class EnergyDebitUnconfirmedException(cause: Throwable? = null) : IllegalStateException("The energy debit could not be confirmed.", cause)
