/*
 * Retrofit suspend endpoints for updating a profile and for uploading and removing its avatar.
 */
package com.talvelio.data.source.remote.api

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ProfileApi {
    /**
     * The token is sent unchanged as the Authorization header.
     */
    @POST("profile")
    suspend fun profile(@Header("Authorization") token: String,@Body request: StudentProfileRequest): StudentProfileResponse

    /**
     * Sends the image as a multipart part.
     */
    @Multipart
    @POST("profile/uploadAvatar")
    suspend fun uploadAvatar(@Header("Authorization") token: String, @Part image: MultipartBody.Part): StudentProfileResponse


    /**
     * Uses the upload path with DELETE, and every call returns StudentProfileResponse.
     */
    @DELETE("profile/uploadAvatar")
    suspend fun removeAvatar(@Header("Authorization") token: String): StudentProfileResponse
}
