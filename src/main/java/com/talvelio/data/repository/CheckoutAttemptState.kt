/*
 * Holds one mutable, optional browser attempt id, null until assigned.
 */
package com.talvelio.data.repository

class CheckoutAttemptState(var browserAttemptId: String? = null)
