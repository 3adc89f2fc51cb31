package com.talvelio.data.source.remote.api

/** Body of auth/signinPassword: the account's email (uid) and its password. */
data class PasswordSignInRequest(val uid: String, val password: String)
