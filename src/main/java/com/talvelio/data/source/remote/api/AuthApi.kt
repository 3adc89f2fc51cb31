/*
 * Retrofit endpoints for sign-in, OTP, session exchange, account setup, initial data and
 * push-token registration, each a suspend call whose body and reply are converted from data
 * classes.
 */
package com.talvelio.data.source.remote.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface AuthApi {
    /**
     * Google, password and OTP-registration sign-ins send defer-account-setup; the classic session
     * exchange returns the same type without it.
     */
    @POST("auth/signinGoogle")
    @Headers("defer-account-setup: true")
    suspend fun signInGoogle(@Body request: GoogleSignInRequest): RegistrationResponse

    @POST("auth/signinPassword")
    @Headers("defer-account-setup: true")
    suspend fun signInPassword(@Body request: PasswordSignInRequest): RegistrationResponse

    @POST("auth/classic-session-exchange")
    suspend fun exchangeClassicSession(@Body request: ClassicSessionExchangeRequest): RegistrationResponse

    @POST("auth/otp")
    suspend fun requestOtp(@Body request: OtpRequest): OtpResponse

    @POST("auth/registration")
    @Headers("defer-account-setup: true")
    suspend fun verifySignInOtp(@Body request: RegistrationRequest): RegistrationResponse

    /**
     * The token is sent as passed, so callers add any scheme prefix.
     */
    @GET("auth/account-setup")
    suspend fun getAccountSetup(
        @Header("Authorization") token: String,
    ): AccountSetupResponse

    @POST("initial-data")
    suspend fun getInitialData(
        @Header("Authorization") token: String,
        @Body request: InitialDataRequest,
    ): InitialDataResponse

    /**
     * Raw ResponseBody: the reply is not parsed into a model.
     */
    @PUT("push-notification/fcm-token")
    suspend fun registerPushToken(
        @Header("Authorization") token: String,
        @Body request: PushRegistrationRequest,
    ): ResponseBody
}
