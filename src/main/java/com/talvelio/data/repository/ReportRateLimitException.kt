/*
 * Signals rate-limited report submission; retryAt holds the retry time.
 */
package com.talvelio.data.repository

class ReportRateLimitException(
    val retryAt: Long
) : Exception("Report submission is rate limited")
