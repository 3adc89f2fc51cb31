/*
 * Wraps account-scoped academy API calls for notification settings and lesson word loading as
 * flows that run on Dispatchers.IO. Reads and updates share one private helper that sends a
 * settings request with the account token and throws when the response has no settings data. The
 * read maps the raw flags to conversation and streak models. Word loading reports coarse progress
 * around the load, and streak reminders only record today's date in App state.
 */
package com.talvelio.data.repository

import com.talvelio.App
import com.talvelio.data.models.ConversationSettingModel
import com.talvelio.data.models.StreakSettingModel
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.StudentSettingsData
import com.talvelio.data.source.remote.api.StudentSettingsRequest
import com.talvelio.data.source.remote.api.StudentSettingsUpdate
import com.talvelio.data.source.remote.responses.NotificationSettingResponse
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class AppRepository @Inject constructor(
    private val sessionContent: SessionContentRepository,
    private val accountSession: AccountSession,
    private val academyApi: AcademyApi
) {
    /**
     * Unit is emitted only after the request returns, so a missing settings payload reaches
     * collectors as an error instead.
     */
    fun setNotificationSettingRequest(update: StudentSettingsUpdate): Flow<Unit> = flow {
        notificationSettings(update)
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * Streak reminders are the server's pushes (the student's streak settings), so nothing is
     * scheduled here: with skipToday, the day's goal is reached and today is marked as settled in
     * App.lastStreakDayReminder, which the callers check before calling again.
     */
    fun setStreakNotification(skipToday: Boolean) {
        if (skipToday) App.lastStreakDayReminder = DateUtilImpl.getTodayIsoDate()
    }

    fun getRequiredWordsRequest(lessonId: Long, ids: Collection<Long>): Flow<Int> = flow {
        // Progress is 20 before loading and 100 only after loadWords finishes; a failure in
        // between leaves collectors at 20 with the error.
        emit(20)
        accountSession.withAccount { sessionContent.loadWords(it, lessonId, ids) }
        emit(100)
    }.flowOn(Dispatchers.IO)

    fun getNotificationSettingRequest(): Flow<NotificationSettingResponse> = flow {
        val data = notificationSettings()
        emit(
            NotificationSettingResponse(
                conversation = ConversationSettingModel(
                    all = data.conversationPush == true ||
                        data.conversationEmail == true ||
                        data.conversationSms == true
                ),
                streak = StreakSettingModel(
                    push = data.streakPush == true,
                    email = data.streakEmail == true,
                    sms = data.streakSms == true
                )
            )
        )
    }.flowOn(Dispatchers.IO)

    private suspend fun notificationSettings(
        update: StudentSettingsUpdate? = null
    ): StudentSettingsData = accountSession.withAccount {
        // A null update makes this a plain read of the current settings.
        academyApi.studentSettings(it.token, StudentSettingsRequest(update = update)).settings?.data
            ?: throw IllegalStateException("The server did not return notification settings")
    }
}
