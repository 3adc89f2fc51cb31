/*
 * Declares profile and account requests: reading and posting the profile, posting region
 * information, uploading or deleting the avatar, syncing data and fetching licenses. The profile
 * read, profile post and avatar upload all parse a ProfileResponse.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.requests.ProfileRequest
import com.talvelio.data.requests.RegionInformationRequest
import com.talvelio.data.requests.SyncRequest
import com.talvelio.data.responses.LicensesResponse
import com.talvelio.data.responses.ProfileResponse
import com.talvelio.data.responses.RegionInformationResponse
import com.talvelio.data.source.remote.responses.SyncResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.IgnoreLog
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UserInformationEndpoints {
    @GET("profile")
    suspend fun profileRequest(): ProfileResponse

    @POST("profile")
    suspend fun profilePostRequest(@Body profileRequest: ProfileRequest): ProfileResponse

    @POST("countryValidation")
    suspend fun setRegionInformation(@Body regionInformationRequest:RegionInformationRequest): RegionInformationResponse

    @Multipart
    @POST("profileAvatar")
    suspend fun profileAvatarRequest(
        @Part uploadedFile: MultipartBody.Part,
    ): ProfileResponse

    /**
     * With a Unit return, success is just a 2xx status, and any other status arrives as a thrown
     * exception.
     */
    @DELETE("profileAvatar")
    suspend fun removeAvatarRequest()

    @Deprecated(message = "it is not accessible anymore :)")
    @GET("clearData")
    suspend fun clearDataRequest()

    /**
     * Carries IgnoreLog, as wordsRequest and getAllDefinitions do.
     */
    @IgnoreLog
    @POST("sync")
    suspend fun syncDataRequest(@Body syncRequest: SyncRequest): SyncResponse

    @GET("licenses")
    suspend fun licensesRequest(): LicensesResponse
}
