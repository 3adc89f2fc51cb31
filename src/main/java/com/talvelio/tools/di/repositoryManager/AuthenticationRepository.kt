/*
 * Keeps the user's study data in step with the server and handles signing in, signing up and
 * signing out. syncData sends every locally flagged row together with the last stored sync
 * version, saves the server's rows table by table and clears the sent rows' flags. It emits
 * progress percentages as it goes and stores the new version last. logOut can first push local
 * changes through syncData without saving the reply, then wipes local data and signs out. The six
 * sign-in and sign-up flows each make one request and, when asked, copy the response into the
 * account and app settings. All flows run on Dispatchers.IO.
 */
package com.talvelio.tools.di.repositoryManager

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.talvelio.App
import com.talvelio.data.entities.VersionEntity
import com.talvelio.data.requests.AuthRequest
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.di.accountManager.AccountData
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.notification.ZappNotificationManager
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.koin.java.KoinJavaComponent

/**
 * appDatabase, retrofitService and appLogManager are used here without being declared in this
 * class, so they come from BaseRepository.
 */
class AuthenticationRepository(private val accountManager: AccountManager,
    private val appSettingManager: AppSettingManager):
   BaseRepository(){
    /**
     * Resolved lazily from Koin on first access, and used only in logOut to cancel notifications.
     */
    private val zappNotificationManager: ZappNotificationManager by KoinJavaComponent.inject(ZappNotificationManager::class.java)

    /**
     * Emits progress values of 20, 30, 40, 50, 60, 70, 80 and 100 in that order, or just 100 when
     * needSaveToLocalStorage is false. did only scopes the flag clearing for part studies,
     * experiences and session starts.
     */
    fun syncData(
        did: Long,
        needSaveToLocalStorage: Boolean,
    ) = flow {
        // get last version
        val lastServerVersion =
            appDatabase
                .versionDao()
                .getByTitle(
                    "sync",
                )?.version ?: -1
        // The request is all local entities, stamped with the stored version, or -1 when no "sync"
        // row exists, as on a first sync.
        val syncRequest =
            appDatabase.entitiesDao()
                .getAllEntities().apply { version = lastServerVersion }
        ZLog.i("syncRequest partStudies= ${syncRequest.partStudies}", tag = "ffsdnsada")
        // Not wrapped in try, so a network or server error ends the flow here, before anything is
        // written, and reaches the collector.
        val syncResult =
            retrofitService.syncDataRequest(
                body = syncRequest,
            )
        // Each body is cut to its first 1000 characters so large syncs keep the log entry small.
        appLogManager.sendLog(
            "sync-process \n ${syncRequest.toString().take(1000)} \n ${
                syncResult.toString().take(1000)
            }",
            "sync request called with $lastServerVersion version and client request body includes [${syncRequest.getTablesNameOfNewData()}]: " +
                ", and [${syncResult.getTablesNameOfNewData()}]",
        )
        // Push-only mode for logOut: the server has the local changes, but nothing is saved, no
        // flag is cleared and the stored version stays unchanged.
        if (!needSaveToLocalStorage) {
            emit(100)
            return@flow
        }
        // Each table is written only when the server sent rows for it, yet progress still advances
        // through every step.
        if (syncResult.userCollections.isNotEmpty())
            appDatabase.userCollectionDao()
                .insertAllWithoutMakeHasUpdateTrue(syncResult.userCollections)
        emit(20)
        // Each word's next review date is recomputed from its own data before it is stored.
        if (syncResult.userWords.isNotEmpty()){
            syncResult.userWords.forEach {
                it.nextReviewDate = it.computeNextReviewDate()
            }
            appDatabase.userWordDao()
                .insertAllWithoutMakeHasUpdateTrue(syncResult.userWords)}
        emit(30)
        if (syncResult.userParts.isNotEmpty())
            appDatabase.userPartDataDao()
                .insertAllWithoutMakeHasUpdateTrue(syncResult.userParts)
        emit(40)
        if (syncResult.experiences.isNotEmpty())
            appDatabase.experienceDao()
                .insertAllWithoutMakeHasUpdateTrue(syncResult.experiences)
        emit(50)
        if (syncResult.statistics.isNotEmpty())
            appDatabase.statisticsDao()
                .insertAllWithoutMakeHasUpdateTrue(syncResult.statistics)
        emit(60)
        if (syncResult.partStudies.isNotEmpty())
            appDatabase.partStudiesDao()
                .insertAllWithoutMakeHasUpdateTrue(syncResult.partStudies)
        emit(70)
        if (syncResult.sessionStart.isNotEmpty())
            appDatabase.sessionStartDao()
                .insertAllWithoutMakeHasUpdateTrue(syncResult.sessionStart)
        emit(80)

        // Flags are cleared only for the rows that were sent, matched by pid, date, datetime or
        // wid depending on the table.
        appDatabase.userCollectionDao()
            .setHasUpdateFalse(syncRequest.userCollections.map { it.pid })

        appDatabase.userPartDataDao()
            .setHasUpdateFalse(syncRequest.userParts.map { it.pid })
        appDatabase.statisticsDao()
            .setHasUpdateFalse(syncRequest.statistics.map { it.date })
        // These three clears also take did, so only that did's rows are affected.
        appDatabase.partStudiesDao()
            .setHasUpdateFalse(did, syncRequest.partStudies.map { it.pid })

        appDatabase
            .experienceDao()
            .setHasUpdateFalse(did, syncRequest.experiences.map { it.date })

        appDatabase
            .sessionStartDao()
            .setHasUpdateFalse(did, syncRequest.sessionStart.map { it.datetime })
        appDatabase
            .userWordDao()
            .setHasUpdateFalse(syncRequest.userWords.map { it.wid })

        // The new version is written last, so if any earlier step throws, the next sync sends the
        // old version again.
        appDatabase
            .versionDao()
            .insert(VersionEntity(title = "sync", version = syncResult.version))
        emit(100)
    }.flowOn(Dispatchers.IO)

    /**
     * Emits Unit once after the local cleanup; the token listener below may run after that.
     */
    fun logOut(context: Context, needSyncToServer: Boolean) = flow {
        // Uses did 0 when there is no account, and collects the sync only to make it finish before
        // cleanup begins.
        if (needSyncToServer)
            syncData(
                accountManager.getAccount()?.did ?: 0L,
                false,
            ).collect { }

        // clean data
        try {
            // A failed sign-out call is logged, reported to Sentry and written to ZLog, then local
            // cleanup goes on regardless.
            retrofitService.signOutRequest()
        } catch (e: Exception) {
            appLogManager.sendLog(
                "Logout",
                "signOutRequest during log out failed =>$e",
            )
            Sentry.captureException(e)
            ZLog.i("signOutRequest during log out failed =>$e", tag = "ffsdn101")
        }
        // Tables, settings, the splash flag and the account are cleared in turn, so the app starts
        // over as if newly installed.
        appDatabase.clearAllTables()
        appSettingManager.deleteAllSetting()
        App.passedSplash = false
        accountManager.clearAccount()

        Utils.googleSignOut(context)
        // deleteToken completes asynchronously, so this listener may fire after the flow has
        // already emitted.
        FirebaseMessaging
            .getInstance()
            .deleteToken()
            .addOnCompleteListener {
                ZLog.i(
                    "deleteToken, exception ->${it.exception},isSuccessful=${it.isSuccessful}",
                    tag = "ffsdn101",
                )

                // A fresh token is fetched only when the delete succeeded and the account now
                // holds no FCM token.
                if (it.isSuccessful && accountManager.getAccount()?.fcmToken.isNullOrBlank()) {
                    // A failed token fetch is ignored; otherwise the new token is stored with did
                    // 0.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener {
                            task ->
                        if (!task.isSuccessful)
                            return@OnCompleteListener
                        // Store the new token in the account
                        task.result?.let { token ->
                            accountManager.updateAccount(AccountData(fcmToken = token, did = 0L))
                        }
                    })
                }
            }
        // Clears any notifications still showing for the signed-out user.
        zappNotificationManager.cancelALlNotifications(context)
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * Shared pattern for all six auth flows: one request, an optional save, then a single emit of
     * the response. Errors from the request propagate to the collector and nothing is saved.
     */
    fun signInGoogleRequest(
        authRequest: AuthRequest,
        shouldSave: Boolean,
    ) = flow {
        val response = retrofitService.signInGoogleRequest(authRequest)
        if (shouldSave) {
            // Saves the identity fields and token from the response into the account.
            accountManager.updateAccount(
                AccountData(
                    uid = response.uid,
                    email = response.email,
                    username = response.username,
                    phone = response.phone,
                    token = response.token,
                    did = response.did,
                ),
            )
            // Copies the new-user, onboarding and has-data flags from the response into the app
            // setting object.
            appSettingManager.getAppSetting().generalAppSetting.newUser = response.isNewUser
            appSettingManager.getAppSetting().passedOnBoarding = response.onBoarded
            appSettingManager.getAppSetting().generalAppSetting.hasData = response.hasData
        }
        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * Same pattern as signInGoogleRequest, using the OTP sign-in request.
     */
    fun signInOtpRequest(
        authRequest: AuthRequest,
        shouldSave: Boolean,
    ) = flow {
        val response = retrofitService.signInOtpRequest(authRequest)

        if (shouldSave) {
            accountManager.updateAccount(
                AccountData(
                    uid = response.uid,
                    email = response.email,
                    username = response.username,
                    phone = response.phone,
                    token = response.token,
                    did = response.did,
                ),
            )
            appSettingManager.getAppSetting().generalAppSetting.newUser = response.isNewUser
            appSettingManager.getAppSetting().passedOnBoarding = response.onBoarded
            appSettingManager.getAppSetting().generalAppSetting.hasData = response.hasData
        }
        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * Same pattern, using the password sign-in request.
     */
    fun signInPasswordRequest(
        authRequest: AuthRequest,
        shouldSave: Boolean,
    ) = flow {
        val response = retrofitService.signInPasswordRequest(authRequest)
        if (shouldSave) {
            accountManager.updateAccount(
                AccountData(
                    uid = response.uid,
                    email = response.email,
                    username = response.username,
                    phone = response.phone,
                    token = response.token,
                    did = response.did,
                ),
            )
            appSettingManager.getAppSetting().generalAppSetting.newUser = response.isNewUser
            appSettingManager.getAppSetting().passedOnBoarding = response.onBoarded
            appSettingManager.getAppSetting().generalAppSetting.hasData = response.hasData
        }
        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * Same pattern, using the Google sign-up request.
     */
    fun signUpGoogleRequest(
        authRequest: AuthRequest,
        shouldSave: Boolean,
    ) = flow {
        val response = retrofitService.signUpGoogleRequest(authRequest)
        if (shouldSave) {
            accountManager.updateAccount(
                AccountData(
                    uid = response.uid,
                    email = response.email,
                    username = response.username,
                    phone = response.phone,
                    token = response.token,
                    did = response.did,
                ),
            )
            appSettingManager.getAppSetting().generalAppSetting.newUser = response.isNewUser
            appSettingManager.getAppSetting().passedOnBoarding = response.onBoarded
                appSettingManager.getAppSetting().generalAppSetting.hasData = response.hasData
        }
        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * Same pattern, using the OTP sign-up request.
     */
    fun signUpOtpRequest(
        authRequest: AuthRequest,
        shouldSave: Boolean,
    ) = flow {
        val response = retrofitService.signUpOtpRequest(authRequest)
        if (shouldSave) {
            accountManager.updateAccount(
                AccountData(
                    uid = response.uid,
                    email = response.email,
                    username = response.username,
                    phone = response.phone,
                    token = response.token,
                    did = response.did,
                ),
            )
            appSettingManager.getAppSetting().generalAppSetting.newUser = response.isNewUser
            appSettingManager.getAppSetting().passedOnBoarding = response.onBoarded
            appSettingManager.getAppSetting().generalAppSetting.hasData = response.hasData
        }
        emit(response)
    }.flowOn(Dispatchers.IO)

    /**
     * Same pattern, using OTP verification; when shouldSave is true, a successful check saves the
     * account.
     */
    fun verifyOtpRequest(
        authRequest: AuthRequest,
        shouldSave: Boolean,
    ) = flow {
        val response = retrofitService.verifyOtpRequest(authRequest)
        if (shouldSave) {
            accountManager.updateAccount(
                AccountData(
                    uid = response.uid,
                    email = response.email,
                    username = response.username,
                    phone = response.phone,
                    token = response.token,
                    did = response.did,
                ),
            )
            appSettingManager.getAppSetting().generalAppSetting.newUser = response.isNewUser
            appSettingManager.getAppSetting().passedOnBoarding = response.onBoarded
            appSettingManager.getAppSetting().generalAppSetting.hasData = response.hasData
        }
        emit(response)
    }.flowOn(Dispatchers.IO)
}
