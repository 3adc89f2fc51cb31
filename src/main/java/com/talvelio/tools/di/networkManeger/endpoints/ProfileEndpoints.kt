/*
 * Declares Retrofit calls for the profile: reading and posting it, uploading or deleting the
 * avatar, clearing data, syncing, and fetching licenses.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.requests.ProfileRequest
import com.talvelio.data.requests.SyncRequest
import com.talvelio.data.responses.LicensesResponse
import com.talvelio.data.responses.ProfileResponse
import com.talvelio.data.source.remote.responses.SyncResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ProfileEndpoints {

    @GET("profile")
    suspend fun profileRequest(): ProfileResponse

    @Multipart
    @POST("profileAvatar")
    suspend fun profileAvatarRequest(
        @Part uploadedFile: MultipartBody.Part
    ): ProfileResponse

    @DELETE("profileAvatar")
    suspend fun removeAvatarRequest()

    @POST("profile")
    suspend fun profilePostRequest(
        @Body profileRequest: ProfileRequest
    ): ProfileResponse

    /**
     * This GET returns nothing, so the caller sees only a failing status, as a thrown exception.
     */
    @GET("clearData")
    suspend fun clearDataRequest()

    @POST("sync")
    suspend fun syncDataRequest(
        @Body syncRequest: SyncRequest
    ): SyncResponse

    @GET("licenses")
    suspend fun licensesRequest(): LicensesResponse

}
