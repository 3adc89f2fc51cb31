/*
 * Response body that only says whether account setup is ready.
 */
package com.talvelio.data.source.remote.api

data class AccountSetupResponse(val ready: Boolean)
