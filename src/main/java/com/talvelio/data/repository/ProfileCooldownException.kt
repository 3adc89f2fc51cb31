package com.talvelio.data.repository

import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

/** Signals a profile update rejected during a cooldown, as an HTTP 429 response. */
internal class ProfileCooldownException :
    HttpException(
        Response.error<Any>(
            429,
            "{}".toResponseBody()
        )
    )
