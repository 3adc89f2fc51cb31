/*
 * Declares the Google, OTP and password sign-in calls, the sign-up calls, OTP verification and
 * sign-out. Each POST sends the same AuthRequest body and decodes an AuthResponse, so the variants
 * differ only by path.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.requests.AuthRequest
import com.talvelio.data.source.remote.responses.AuthResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthEndpoints {
    @POST("auth/signinGoogle")
    suspend fun signInGoogleRequest(
        @Body authRequest: AuthRequest,
    ): AuthResponse

    @POST("auth/signinOtp")
    suspend fun signInOtpRequest(
        @Body authRequest: AuthRequest,
    ): AuthResponse

    @POST("auth/signinPassword")
    suspend fun signInPasswordRequest(
        @Body authRequest: AuthRequest,
    ): AuthResponse

    /**
     * Returns Unit, so the caller learns of a failure only when a non-2xx status is thrown as an
     * exception.
     */
    @GET("signout")
    suspend fun signOutRequest()

    @POST("auth/signupGoogle")
    suspend fun signUpGoogleRequest(
        @Body authRequest: AuthRequest,
    ): AuthResponse

    @POST("auth/signupOtp")
    suspend fun signUpOtpRequest(
        @Body authRequest: AuthRequest,
    ): AuthResponse

    @POST("auth/verifyOtp")
    suspend fun verifyOtpRequest(
        @Body authRequest: AuthRequest,
    ): AuthResponse
}
