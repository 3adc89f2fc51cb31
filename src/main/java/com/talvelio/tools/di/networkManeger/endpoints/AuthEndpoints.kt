/*
 * Declares the Retrofit auth calls. Every OTP, password and Google call posts the same AuthRequest
 * type as its converted body and decodes an AuthResponse, so these calls differ only by path.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.requests.AuthRequest
import com.talvelio.data.source.remote.responses.AuthResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthEndpoints {

    @POST("auth/signupOtp")
    suspend fun signUpOtpRequest(
        @Body authRequest: AuthRequest
    ): AuthResponse

    @POST("auth/signinOtp")
    suspend fun signInOtpRequest(
        @Body authRequest: AuthRequest
    ): AuthResponse

    @POST("auth/verifyOtp")
    suspend fun verifyOtpRequest(
        @Body authRequest: AuthRequest
    ): AuthResponse

    @POST("auth/signinPassword")
    suspend fun signInPasswordRequest(
        @Body authRequest: AuthRequest
    ): AuthResponse

    @POST("auth/signupGoogle")
    suspend fun signUpGoogleRequest(
        @Body authRequest: AuthRequest
    ): AuthResponse

    @POST("auth/signinGoogle")
    suspend fun signInGoogleRequest(
        @Body authRequest: AuthRequest
    ): AuthResponse

    /**
     * Unlike the other calls, sign-out is a GET outside the auth/ prefix and returns nothing, so
     * the caller sees only an error status, which is thrown.
     */
    @GET("signout")
    suspend fun signOutRequest()

}
