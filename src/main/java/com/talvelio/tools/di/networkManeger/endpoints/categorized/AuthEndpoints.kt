/*
 * Declares the sign-up, sign-in and OTP verification POSTs, each sending one AuthRequest body and
 * parsing an AuthResponse, plus a bodyless sign-out GET.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.requests.AuthRequest
import com.talvelio.data.source.remote.responses.AuthResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthEndpoints {
    @POST("auth/signupOtp")
    suspend fun signUpOtpRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/signupGoogle")
    suspend fun signUpGoogleRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/signinOtp")
    suspend fun signInOtpRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/signinPassword")
    suspend fun signInPasswordRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/verifyOtp")
    suspend fun verifyOtpRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/signinGoogle")
    suspend fun signInGoogleRequest(@Body authRequest: AuthRequest): AuthResponse

    /**
     * With a Unit return Retrofit discards the body, so only a failed request is seen, as a thrown
     * exception.
     */
    @GET("signout")
    suspend fun signOutRequest()

}
