/*
 * Retrofit declarations for the user-information calls: licenses, profile read and update, avatar
 * upload and removal, region validation and sync. Each path resolves against the client's base
 * URL, and every call is a suspend function.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.customAnnotation.IgnoreLog
import com.talvelio.data.source.remote.requests.ProfileRequest
import com.talvelio.data.source.remote.requests.RegionInformationRequest
import com.talvelio.data.source.remote.requests.SyncRequest
import com.talvelio.data.source.remote.responses.LicensesResponse
import com.talvelio.data.source.remote.responses.ProfileResponse
import com.talvelio.data.source.remote.responses.RegionInformationResponse
import com.talvelio.data.source.remote.responses.SyncResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UserInformationEndpoints {
    @GET("licenses")
    suspend fun licensesRequest(): LicensesResponse

    /**
     * Deprecated, so any caller gets a compiler warning; with no return type, the response body is
     * ignored.
     */
    @GET("clearData")
    @Deprecated("it is not accessible anymore :)")
    suspend fun clearDataRequest()

    @GET("profile")
    suspend fun profileRequest(): ProfileResponse

    @POST("profile")
    suspend fun profilePostRequest(@Body profileRequest: ProfileRequest): ProfileResponse

    /**
     * Multipart: the avatar is sent as a single prebuilt part, and the server returns the updated
     * profile.
     */
    @Multipart
    @POST("profileAvatar")
    suspend fun profileAvatarRequest(@Part uploadedFile: MultipartBody.Part): ProfileResponse

    /**
     * Like clearDataRequest, this declares no return type, so only success or an exception reaches
     * the caller.
     */
    @DELETE("profileAvatar")
    suspend fun removeAvatarRequest()

    @POST("countryValidation")
    suspend fun setRegionInformation(@Body regionInformationRequest: RegionInformationRequest): RegionInformationResponse

    /**
     * IgnoreLog makes LogInterceptor pass this call through without logging it.
     */
    @POST("sync2")
    @IgnoreLog
    suspend fun syncDataRequest(@Body syncRequest: SyncRequest): SyncResponse
}
