/*
 * Exposes profile, avatar, rating, region, inbox and onboarding operations as cold flows that call
 * the remote service on the IO dispatcher and emit what it returns. Profile, avatar and
 * profile-update calls also write to the stored account through AccountManager, so local account
 * data follows what was sent or received. getProfile can emit the stored account before the server
 * result. Nothing runs until a flow is collected.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.requests.OnBoardingRequest
import com.talvelio.data.requests.ProfileRequest
import com.talvelio.data.requests.RatingRequest
import com.talvelio.data.requests.RegionInformationRequest
import com.talvelio.data.responses.InboxItem
import com.talvelio.data.responses.OnBoardingResponse
import com.talvelio.data.responses.ProfileResponse
import com.talvelio.data.responses.RegionInformationResponse
import com.talvelio.data.responses.UserRatingResponse
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.di.accountManager.AccountData
import com.talvelio.tools.di.accountManager.AccountManager

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileRepository(val accountManager: AccountManager) : BaseRepository() {

    /**
     * With needOfflineFirst true, a collector gets two emissions: the stored account, then the
     * server profile; with false it gets only the server profile.
     */
    fun getProfile(needOfflineFirst: Boolean): Flow<ProfileResponse> = flow {
        if (needOfflineFirst) {
            accountManager.getAccount().apply {
                // When no account is stored, getAccount() is null, so uid becomes the text "null"
                // and the other fields are null.
                ProfileResponse(
                    this?.avatarUrl,
                    this?.uid.toString(),
                    this?.email,
                    this?.username,
                    this?.phone,
                    messages = emptyList()
                ).let { emit(it) }
            }
            // The server request starts only after this one-second pause, so the second emission
            // comes at least a second after the first.
            delay(1000)
        }
        retrofitService.profileRequest().run {
            accountManager.run {
                // The stored account is rewritten only when at least one of the five fields
                // differs from the server values; getAccount() is read again for each comparison.
                if (uid != getAccount()?.uid || username != getAccount()?.username || email != getAccount()?.email || phone != getAccount()?.phone || avatar != getAccount()?.avatarUrl) {
                    updateAccount(
                        AccountData(
                            uid = uid,
                            email = email,
                            username = username,
                            phone = phone,
                            avatarUrl = avatar
                        )
                    )
                }
            }
            // The server response is emitted whether or not the account was updated.
            emit(this)
        }

    }.flowOn(Dispatchers.IO)


    fun uploadAvatar(file: File): Flow<String?> = flow {
        // Sends the file as a multipart part named uploadedFile, keeping the file's own name.
        MultipartBody.Part.createFormData(
            "uploadedFile", file.name, RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(), file
            )
        ).let {
            retrofitService.profileAvatarRequest(it).apply {
                // Only a non-null avatar URL is saved to the account, but the emission below
                // happens either way, so collectors can receive null.
                this.avatar?.let {
                    accountManager.updateAccount(AccountData(avatarUrl = this.avatar))
                }
                emit(this.avatar)
            }
        }
    }.flowOn(Dispatchers.IO)


    fun updateProfile(phone: String, email: String, username: String): Flow<Unit> = flow {
        retrofitService.profilePostRequest(
            ProfileRequest(
                phone = phone,
                email = email,
                username = username
            )
        ).let {
            // The account is updated from the arguments passed in, not from the server's reply,
            // and only after the post call returns.
            accountManager.updateAccount(
                AccountData(
                    email = email,
                    username = username,
                    phone = phone
                )
            )
            emit(Unit)
        }
    }.flowOn(Dispatchers.IO)

    fun setRegionInformation(deviceLanguage: String, timeZone: String): Flow<RegionInformationResponse> =
        flow {
            retrofitService.setRegionInformation(
                regionInformationRequest = RegionInformationRequest(
                    deviceLanguage,
                    false,
                    timeZone
                )
            ).also {
                emit(it)
            }

        }.flowOn(Dispatchers.IO)

    fun getUserRating(appRatingRequest: RatingRequest): Flow<UserRatingResponse> = flow {
        retrofitService.getUserRating(appRatingRequest).also {
            emit(it)
        }

    }.flowOn(Dispatchers.IO)

    fun setUserRating(ratingRequest: RatingRequest): Flow<Pair<Boolean,String>> = flow {
        // The local collection is read before the rating is posted; the emitted pair holds its
        // visibility (false when no row exists) and its fa title (empty when absent).
        val userRatingData = appDatabase.userCollectionDao().getUserCollection(ratingRequest.pid)
        retrofitService.setUserRating(ratingRequest).also {
            emit(Pair(userRatingData?.isVisible ?: false, userRatingData?.title?.fa.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    fun getSupportInbox(): Flow<List<InboxItem>> = flow {
        retrofitService.inboxRequest().apply {
            // Inbox items are ordered newest lastMessageAt first.
            emit(this.items.sortedByDescending { it.lastMessageAt }.toMutableList())
        }
    }.flowOn(Dispatchers.IO)

    fun startOnBoardingRequest(): Flow<OnBoardingResponse?> = flow {
        retrofitService.startOnBoardingRequest().also {
            emit(it)
        }
    }.flowOn(Dispatchers.IO)

    fun questionOnBoardingRequest(onBoardingRequest : OnBoardingRequest): Flow<OnBoardingResponse?> = flow {
        retrofitService.questionOnBoardingRequest(onBoardingRequest).also {
            emit(it)
        }
    }.flowOn(Dispatchers.IO)

    fun vocabOnBoardingRequest(onBoardingRequest : OnBoardingRequest): Flow<OnBoardingResponse?> = flow {
        retrofitService.vocabOnBoardingRequest(onBoardingRequest).also {
            emit(it)
        }
    }.flowOn(Dispatchers.IO)

    fun removeAvatarRequest(): Flow<Unit> = flow {
        retrofitService.removeAvatarRequest().also {
            // The server's reply is discarded; collectors only learn that the call returned.
            emit(Unit)
        }

    }.flowOn(Dispatchers.IO)
}
