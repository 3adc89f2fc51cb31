/*
 * Declares the app's HTTP API as Retrofit suspend functions, from which Retrofit builds the
 * implementation that actually sends the requests. Each call suspends until the response arrives
 * and the configured converter has turned the body into the declared type; a non-2xx status is
 * thrown as an HttpException instead of being returned. Paths have no leading slash, so they
 * resolve under the base URL's path. Several endpoints return nothing or a raw ResponseBody, and
 * the raw ones leave reading and closing the body to the caller.
 */
package com.talvelio.tools.di.networkManeger

import com.talvelio.data.requests.AuthRequest
import com.talvelio.data.requests.CheckOutRequest
import com.talvelio.data.requests.FcmTokenRequest
import com.talvelio.data.requests.NotificationPutRequest
import com.talvelio.data.requests.NotificationRequest
import com.talvelio.data.requests.OnBoardingRequest
import com.talvelio.data.requests.OrderRequest
import com.talvelio.data.requests.ProfileRequest
import com.talvelio.data.requests.PutPurchaseRequest
import com.talvelio.data.requests.RatingRequest
import com.talvelio.data.requests.SubscriptionsRequest
import com.talvelio.data.requests.SyncRequest
import com.talvelio.data.requests.TopicRequest
import com.talvelio.data.source.remote.responses.AuthResponse
import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.source.remote.responses.CollectionResponse
import com.talvelio.data.source.remote.responses.DictionaryResponse
import com.talvelio.data.responses.InboxResponse
import com.talvelio.data.responses.LicensesResponse
import com.talvelio.data.responses.NotificationCountResponse
import com.talvelio.data.responses.NotificationResponse
import com.talvelio.data.responses.OnBoardingResponse
import com.talvelio.data.responses.OrderResponse
import com.talvelio.data.responses.PartsListResponseItem
import com.talvelio.data.responses.ProfileResponse
import com.talvelio.data.responses.PutPurchaseResponse
import com.talvelio.data.responses.SubscriptionResponse
import com.talvelio.data.source.remote.responses.SyncResponse
import com.talvelio.data.responses.TopicResponse
import com.talvelio.data.responses.TotalRatingResponse
import com.talvelio.data.responses.UserRatingResponse
import com.talvelio.data.responses.VersionCheckResponse
import com.talvelio.data.responses.WordResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.Cacheable
import com.talvelio.tools.di.networkManeger.customAnnotation.SpecificTimeout

import java.util.concurrent.TimeUnit

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface RetrofitService {
    @GET("versionCheck")
    suspend fun versionCheckRequest(): VersionCheckResponse

    @POST("auth/signupOtp")
    suspend fun signUpOtpRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/signupGoogle")
    suspend fun signUpGoogleRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/signinPassword")
    suspend fun signInPasswordRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/signinOtp")
    suspend fun signInOtpRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/signinGoogle")
    suspend fun signInGoogleRequest(@Body authRequest: AuthRequest): AuthResponse

    @POST("auth/verifyOtp")
    suspend fun verifyOtpRequest(@Body authRequest: AuthRequest): AuthResponse

    /**
     * With no return type the call yields Unit, so whatever body the server sends is discarded and
     * only failure is seen.
     */
    @GET("clearData")
    suspend fun clearDataRequest()

    /**
     * Sends the whole SyncRequest as the request body and returns the server's SyncResponse for
     * the caller to apply.
     */
    @POST("sync")
    suspend fun syncDataRequest(@Body syncRequest: SyncRequest): SyncResponse

    @POST("onboarding/vocab")
    suspend fun vocabOnBoardingRequest(@Body onBoardingRequest: OnBoardingRequest): OnBoardingResponse

    @POST("onboarding/start")
    suspend fun startOnBoardingRequest(): OnBoardingResponse

    @POST("onboarding/question")
    suspend fun questionOnBoardingRequest(@Body onBoardingRequest: OnBoardingRequest): OnBoardingResponse

    @POST("purchase")
    suspend fun createOrderRequest(@Body orderRequest: OrderRequest): OrderResponse

    /**
     * Also carries the Cacheable annotation; the category value is appended as a query parameter.
     */
    @Cacheable
    @GET("collection/list")
    suspend fun collectionRequest(@Query("category") category: String): CollectionResponse

    @GET("profile")
    suspend fun profileRequest(): ProfileResponse

    @POST("profile")
    suspend fun profilePostRequest(@Body profileRequest: ProfileRequest): ProfileResponse

    /**
     * The caller builds the file part, including its form field name and content type, before
     * calling.
     */
    @Multipart
    @POST("profileAvatar")
    suspend fun profileAvatarRequest(@Part uploadedFile: MultipartBody.Part): ProfileResponse

    @DELETE("profileAvatar")
    suspend fun removeAvatarRequest()

    @GET("conversation")
    suspend fun inboxRequest(): InboxResponse

    @GET("conversationNotification")
    suspend fun notificationCountRequest(): NotificationCountResponse

    @GET("notifications")
    suspend fun notificationsRequest(): NotificationResponse

    @POST("notifications")
    suspend fun notificationsPostRequest(@Body notificationRequest: NotificationRequest)

    @PUT("notifications")
    suspend fun notificationsPutRequest(@Body notificationRequest: NotificationPutRequest)

    /**
     * Kotlin fills omitted arguments before the call reaches Retrofit, so a default call still
     * sends checksum with an empty value and from_root=false.
     */
    @GET("part")
    suspend fun partsListRequest(
        @Query("pid") id: String,
        @Query("checksum") checksum: String = "",
        @Query("from_root") fromRoot: Boolean = false
    ): List<PartsListResponseItem>

    /**
     * Same path as partsListRequest; skip_children defaults to true here, so omitting it asks for
     * the part without its children.
     */
    @GET("part")
    suspend fun getPartWithoutChildren(
        @Query("pid") id: String,
        @Query("skip_children") skipChildren: Boolean = true
    ): List<PartsListResponseItem>

    /**
     * A POST with no body: version travels only in the query string.
     */
    @POST("words")
    suspend fun wordsRequest(@Query("version") version: Int): WordResponse

    @GET("dictionaryList")
    suspend fun dictionaryListRequest(): List<DictionaryResponse>

    @GET("licenses")
    suspend fun licensesRequest(): LicensesResponse

    /**
     * A PUT that returns Unit, so only a failure status shows up at the caller.
     */
    @PUT("pushNotificationToken")
    suspend fun setFcmToken(@Body fcmToken: FcmTokenRequest)

    @PUT("purchase")
    suspend fun putPurchaseRequest(@Body putPurchaseRequest: PutPurchaseRequest): PutPurchaseResponse

    /**
     * Streaming leaves the body unbuffered, so the caller must read and close the ResponseBody.
     * The three path values are URL-encoded and fill the file name as wordText_dialect.mp3.
     */
    @Streaming
    @GET("resources/pronunciation/{pronunciation}/{wordText}_{dialect}.mp3")
    suspend fun resourcesPronunciationRequest(
        @Path("pronunciation") pronunciation: String,
        @Path("wordText") wordText: String,
        @Path("dialect") dialect: String,
    ): ResponseBody

    /**
     * The timeout annotation gives this upload 60 seconds; the fcm_token value goes as its own
     * form part next to the uploaded file.
     */
    @SpecificTimeout(unit = TimeUnit.SECONDS, duration = 60)
    @Multipart
    @POST("migration")
    suspend fun migrationRequest(
        @Part("fcm_token") fcmToken: String,
        @Part uploadedFile: MultipartBody.Part
    ): AuthResponse

    @POST("subscriptions")
    suspend fun getSubscriptions(
        @Body subscription: SubscriptionsRequest
    ): SubscriptionResponse

    @GET("signout")
    suspend fun signOutRequest()

    @POST("topic")
    suspend fun topicRequest(@Body topicRequest: TopicRequest): TopicResponse

    @POST("checkout")
    suspend fun postCheckout(@Body checkOutRequest: CheckOutRequest): CheckOutResponse

    /**
     * Returns the raw body, which the caller must close.
     */
    @POST("setUserRating")
    suspend fun setUserRating(@Body rating: RatingRequest): ResponseBody

    /**
     * Same RatingRequest body type as setUserRating and getUserRating, each posted to its own
     * path.
     */
    @POST("getTotalRating")
    suspend fun getTotalRating(@Body rating: RatingRequest): TotalRatingResponse

    @POST("getUserRating")
    suspend fun getUserRating(@Body rating: RatingRequest): UserRatingResponse
}
