/*
 * Registration request body: the uid and otp, sent as two string fields.
 */
package com.talvelio.data.source.remote.api

data class RegistrationRequest(val uid: String, val otp: String)
