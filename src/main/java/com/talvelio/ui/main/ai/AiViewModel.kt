/*
 * Runs an AI conversation for two destinations: a Practice chat that can finish and award XP, and
 * a Question thread tied to a session. Starting and messaging go through perform, whose busy flag
 * allows one such action at a time. The message path is: send appends the learner bubble, then
 * sendMessage calls the repository, then updateConversation merges the reply, saves a snapshot
 * and, when a result exists, calls saveCompletion. The snapshot is written to SavedStateHandle and
 * is restored by open only for the same account. Question history is a separate panel, and
 * historyRequest numbers its requests so that stale responses are ignored.
 */
package com.talvelio.ui.main.ai

import android.os.SystemClock
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.talvelio.data.repository.AiRepository
import com.talvelio.data.repository.ContentReportRepository
import com.talvelio.data.repository.LearningReportType
import com.talvelio.data.repository.LessonActivityResult
import com.talvelio.data.repository.ReportRateLimitException
import com.talvelio.data.repository.SpeechRepository
import com.talvelio.data.repository.StudySyncRepository
import com.talvelio.data.source.remote.api.AiChatRequest
import com.talvelio.data.source.remote.api.AiMessage
import com.talvelio.data.source.remote.api.AiMessageContent
import com.talvelio.data.source.remote.api.AiQuestionRequest
import com.talvelio.data.source.remote.api.AiQuestionSummary
import com.talvelio.data.source.remote.api.AiReply
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Maps language codes to the names the API expects. Blank and English variants become "english",
 * and unknown codes are passed through trimmed and lowercased, so " PL " becomes "pl".
 */
private fun AiDestination.apiLanguage(): String = when (language.trim().lowercase()) {
    "", "en", "en-gb", "en-us" -> "english"
    "tr" -> "turkish"
    "es" -> "spanish"
    "de" -> "german"
    "it" -> "italian"
    "ko" -> "korean"
    "fr" -> "french"
    "nl" -> "dutch"
    "pt" -> "portuguese"
    "ru" -> "russian"
    else -> language.trim().lowercase()
}

/**
 * Holds AI chat creation, sending, speech conversion, completion, and process-death state.
 */
@HiltViewModel
class AiViewModel @Inject constructor(
    private val ai: AiRepository,
    private val speech: SpeechRepository,
    private val sync: StudySyncRepository,
    private val reports: ContentReportRepository,
    private val gson: Gson,
    private val savedState: SavedStateHandle,
    private val analytics: LearningAnalytics
) : ViewModel() {
    /**
     * Single source of truth. Every change goes through update or copy, so fields not named in a
     * copy keep their values.
     */
    private val _state = MutableStateFlow(AiState())

    /** Current account-protected conversation state. */
    val state: StateFlow<AiState> = _state.asStateFlow()

    internal val reportRetryInSeconds: Flow<Int> = reports.retryInSeconds

    /**
     * Cached by resolveAccount after the first successful check, and read by snapshot, onCleared
     * and showHistory.
     */
    private var accountId: String? = null
    private var destination: AiDestination? = null
    /**
     * Set when a practice chat is created or when the first question reply arrives. While it is
     * null, a question's next message creates a new thread, and reportConversation does nothing.
     */
    private var threadId: Long? = null
    /**
     * Remains 1 unless startPractice fetches a multiplier or a snapshot restores one.
     */
    private var xpMultiplier = 1f
    /**
     * Text of the message whose send has not yet succeeded. retry resends it when the error is
     * AiError.Message.
     */
    private var failedMessage: String? = null
    private var questionOpenedAt: Long? = null
    /**
     * Incremented by every history load, send and back. A response applies only if its number is
     * still the latest.
     */
    private var historyRequest = 0

    /** Creates or restores the selected AI conversation exactly once. */
    fun open(target: AiDestination) {
        // The destination is set before any work starts. A second call is therefore ignored even
        // if the first failed, and recovery goes through retry instead.
        if (this.destination != null) return
        this.destination = target
        perform(AiError.Start) {
            val account = resolveAccount()
            if (target is AiDestination.Question) {
                questionOpenedAt = SystemClock.elapsedRealtime()
                trackMediacastQuestion(target, account, "opened", null)
            }
            // A snapshot saved under another account is discarded, so the conversation starts
            // fresh instead.
            val stored = savedState.get<String>(SNAPSHOT)
                ?.let { gson.fromJson(it, Snapshot::class.java) }
                ?.takeIf { it.accountId == account }
            if (stored != null) {
                threadId = stored.threadId
                xpMultiplier = stored.xpMultiplier
                // busy stays true until perform's finally clears it, which blocks input while the
                // restore completes.
                _state.value = stored.state.copy(
                    busy = true,
                    practice = target is AiDestination.Practice
                )
                // Retries a completion that was finished but not saved before the process died.
                if (stored.state.finished && !stored.state.completionSaved) saveCompletion()
            } else if (target is AiDestination.Practice) {
                startPractice(target)
            }
        }
    }

    /**
     * An unfinished practice with a launchId closes its session analytics. A question reports how
     * long it was open.
     */
    override fun onCleared() {
        if (!_state.value.finished) {
            (destination as? AiDestination.Practice)?.launchId?.let(sync::closeSessionAnalytics)
        }
        (destination as? AiDestination.Question)?.let { question ->
            val account = accountId
            val opened = questionOpenedAt
            if (account != null && opened != null) {
                // Converts to whole seconds, e.g. 65,400 ms gives 65. A negative difference is
                // clamped to 0.
                val seconds = ((SystemClock.elapsedRealtime() - opened).coerceAtLeast(0L) / 1000).toInt()
                trackMediacastQuestion(question, account, "closed", seconds)
            }
        }
        super.onCleared()
    }

    private fun trackMediacastQuestion(
        target: AiDestination.Question,
        account: String,
        action: String,
        duration: Int?
    ) {
        // Sessions without a title are not tracked.
        val sessionName = target.sessionTitle ?: return
        analytics.track(
            action = "ask_from_ai_in_mediacast_sessions",
            properties = mapOf(
                "parent_session_id" to target.sessionId.toString(),
                "parent_session_name" to sessionName,
                "action" to action,
                "selected_rows_count" to target.context.size.toString(),
                "time_spent" to duration.toString()
            ),
            accountUid = account
        )
    }

    /** Adds the learner prompt to the conversation, then sends it. */
    fun send(text: String) {
        val message = text.trim()
        // Blank input is ignored, as is input after the chat finished, during another action, or
        // while recording.
        if (message.isEmpty() || _state.value.finished || _state.value.busy || _state.value.recording) return
        // The bubble appears before the request starts. If the previous send failed, its bubble is
        // replaced.
        appendUserMessage(message)
        sendPending(message)
    }

    private fun sendPending(text: String) = perform(AiError.Message) {
        sendMessage(text)
    }

    private suspend fun sendMessage(text: String) {
        // Set before the call, so any throw below leaves it available for retry. It is cleared
        // only after a reply is accepted.
        failedMessage = text
        val target = checkNotNull(destination)
        val account = resolveAccount()
        // Practice needs an existing thread, and a missing one throws as a message error. A
        // question's first message creates the thread, and later messages are sent to it.
        val reply = when (target) {
            is AiDestination.Practice -> ai.sendChat(account, checkNotNull(threadId), text)
            is AiDestination.Question -> threadId
                ?.let { ai.sendQuestion(account, it, text, target.apiLanguage()) }
                ?: ai.createQuestion(
                    expectedAccount = account,
                    request = AiQuestionRequest(
                        sessionId = target.sessionId,
                        context = target.context,
                        text = text,
                        language = target.apiLanguage()
                    )
                )
        }
        // The returned id must be positive. Otherwise the check throws, threadId stays null, and
        // the next send creates the thread again.
        if (target is AiDestination.Question && threadId == null) {
            threadId = checkNotNull(reply.id?.takeIf { it > 0 })
        }
        failedMessage = null
        updateConversation(reply)
    }

    fun setRecording(active: Boolean) = _state.update { it.copy(recording = active) }

    /** Converts the recording, sends the transcript, and cleans the temporary file. */
    fun sendRecording(file: File) {
        // A recording that arrives during another action is deleted and dropped.
        if (_state.value.busy) {
            file.delete()
            return
        }
        // Read before perform, because perform clears error to null. After that, appendUserMessage
        // would no longer drop the failed bubble, which is why it is dropped explicitly below.
        val replaceFailed = _state.value.error == AiError.Message
        perform(AiError.Speech) {
            val text = try {
                speech
                    .transcribe(file, checkNotNull(destination).apiLanguage(), resolveAccount())
                    .trim()
            } finally {
                file.delete()
            }
            // An empty transcript fails as a speech error, and nothing is appended.
            check(text.isNotEmpty())
            // A failed unsent bubble is replaced by the transcript, as a typed message would.
            if (replaceFailed) _state.update { it.copy(messages = it.messages.dropLast(1)) }
            appendUserMessage(text)
            // A failed send is reported as a message error rather than a speech error. retry then
            // resends the transcript kept in failedMessage.
            try {
                sendMessage(text)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _state.update { current -> current.copy(error = AiError.Message) }
            }
        }
    }

    fun speechFailed() = _state.update { it.copy(error = AiError.Speech, recording = false) }

    fun reportConversation(title: String, details: String) {
        val id = threadId ?: return
        // Only practice threads can be reported, and a report already sending blocks a new one.
        if (destination !is AiDestination.Practice || _state.value.report == AiReportStatus.Sending) return
        _state.update { it.copy(report = AiReportStatus.Sending) }
        viewModelScope.launch {
            try {
                val account = resolveAccount()
                reports.reportLearningContent(
                    id = id,
                    type = LearningReportType.AI_THREAD,
                    title = title,
                    details = details,
                    expectedAccount = account
                )
                _state.update { it.copy(report = AiReportStatus.Sent) }
            } catch (error: CancellationException) {
                throw error
            } catch (e: ReportRateLimitException) {
                // A rate limit clears the status instead of marking a failure; the remaining wait
                // is exposed by reportRetryInSeconds.
                _state.update { it.copy(report = null) }
            } catch (e: Exception) {
                _state.update { it.copy(report = AiReportStatus.Failed) }
            }
        }
    }

    fun clearReport() = _state.update { it.copy(report = null) }

    fun retry() {
        when (_state.value.error) {
            // For a question there is no chat to create, so retrying a start only repeats the
            // account check.
            AiError.Start -> perform(AiError.Start) {
                (destination as? AiDestination.Practice)?.let { startPractice(it) } ?: resolveAccount()
            }
            // The failed bubble is already visible, so the text is resent without appending a new
            // one.
            AiError.Message -> failedMessage?.let(::sendPending)
            AiError.Save -> perform(AiError.Save) { saveCompletion() }
            // A speech error has nothing to repeat; clearing it returns the screen to input.
            AiError.Speech -> _state.update { it.copy(error = null) }
            null -> Unit
        }
    }

    private suspend fun startPractice(target: AiDestination.Practice) {
        val account = resolveAccount()
        val courseSessionId = target.courseSessionId
        // The multiplier is fetched only for chats that are part of a course session. Otherwise it
        // keeps its current value.
        if (target.chatId != null && courseSessionId != null) {
            xpMultiplier = sync.aiSessionXpMultiplier(account, courseSessionId)
        }
        val reply = ai.createChat(
            expectedAccount = account,
            request = AiChatRequest(
                chatId = target.chatId,
                mediacastId = target.mediacastId,
                language = target.apiLanguage()
            )
        )
        threadId = checkNotNull(reply.id?.takeIf { it > 0 })
        updateConversation(reply)
    }

    private suspend fun updateConversation(reply: AiReply) {
        val target = destination as? AiDestination.Practice
        // Only practice chats can finish. Question threads never set finished.
        val finished = target != null && reply.status == "finished"
        // Messages of type "context" are never shown.
        val replyMessages = reply.messages.orEmpty().filter { it.type != "context" }
        // Mediacast practice measures progress by currentIndex out of maxIndex, and other chats by
        // milestone index out of the number of milestones. For example, 2 of 5 gives 0.4. Missing
        // or zero totals keep the previous progress.
        val current = if (target?.mediacastId != null) reply.metadata?.currentIndex else reply.metadata?.milestoneIndex
        val total = if (target?.mediacastId != null) reply.metadata?.maxIndex else reply.metadata?.milestones?.size
        val progress = if (finished) 1f else {
            if (total != null && total > 0 && current != null) {
                (current.toFloat() / total).coerceIn(0f, 1f)
            } else {
                _state.value.progress
            }
        }
        // A result exists only when a course-linked practice finishes. The score is clamped to
        // 0–100 and defaults to 1 when absent.
        val result = if (finished && target?.courseSessionId != null) {
            val rawXp = reply.gainedXp?.coerceAtLeast(0) ?: 0
            LessonActivityResult(
                passed = true,
                accuracy = reply.score?.coerceIn(0, 100) ?: 1,
                xp = when {
                    // A multiplier of 0 gives no XP. A multiplier of 0.5 halves the XP and caps it
                    // at 5, so 14 raw gives 5 and 6 raw gives 3. Any other multiplier keeps the
                    // raw XP.
                    xpMultiplier == 0f -> 0
                    xpMultiplier == 0.5f -> minOf(5, rawXp / 2)
                    else -> rawXp
                }
            )
        } else {
            null
        }
        // When a finished reply carries no new messages, the first non-user entry of lastMessages
        // with text is shown. Entries already present by id or by identical text are skipped.
        _state.update { state ->
            val fallbackMessage = reply.takeIf { finished && replyMessages.isEmpty() }
                ?.lastMessages
                ?.firstOrNull { server ->
                    server.role != "user" &&
                        !server.content.isNullOrBlank() &&
                        state.messages.none { existing ->
                            existing.id == server.id?.toString() ||
                                existing.content.orEmpty().any { it.text == server.content }
                        }
                }
                ?.let { message ->
                    AiMessage(
                        id = message.id?.toString(),
                        type = message.role,
                        characterId = null,
                        content = listOf(
                            AiMessageContent(language = null, text = message.content, audio = null)
                        ),
                        suggestions = null
                    )
                }
            // Suggestions come from the last reply message that has any, and are otherwise
            // cleared. completionSaved starts true when nothing needs saving. Autoplay takes the
            // first audio of each new message, for practice only.
            state.copy(
                messages = state.messages + replyMessages + listOfNotNull(fallbackMessage),
                characters = reply.characters ?: state.characters,
                suggestions = replyMessages.lastOrNull { !it.suggestions.isNullOrEmpty() }
                    ?.suggestions
                    .orEmpty(),
                progress = progress,
                finished = finished,
                completionSaved = finished && result == null,
                result = result,
                autoplay = if (target == null) {
                    emptyList()
                } else {
                    replyMessages.mapNotNull { message ->
                        message.content.orEmpty().firstNotNullOfOrNull { it.audio }
                    }
                },
                practice = target != null
            )
        }
        // The snapshot is saved before the completion call, so a process death during saving still
        // restores the finished state and retries it in open.
        snapshot()
        // saveCompletion catches its own errors. A saved reply is therefore never reported as a
        // failed message.
        if (result != null) saveCompletion()
    }

    private suspend fun saveCompletion() {
        // Does nothing without a practice destination or a result. Course session and launch ids
        // are required, so a missing one becomes AiError.Save.
        val target = destination as? AiDestination.Practice ?: return
        val result = _state.value.result ?: return
        try {
            val account = resolveAccount()
            val courseSessionId = checkNotNull(target.courseSessionId)
            val launchId = checkNotNull(target.launchId)
            // Mediacast practices and chat sessions are completed through different repository
            // calls.
            val completed = if (target.mediacastId != null) {
                sync.completeMediacastAiPractice(
                    accountUid = account,
                    sessionId = courseSessionId,
                    mediacastId = target.mediacastId,
                    launchId = launchId,
                    result = result
                )
            } else {
                sync.completeAiSession(
                    accountUid = account,
                    sessionId = courseSessionId,
                    chatId = checkNotNull(target.chatId),
                    launchId = launchId,
                    result = result
                )
            }
            // The result returned by the repository replaces the locally computed one.
            _state.update { it.copy(completionSaved = true, result = completed) }
            snapshot()
        } catch (error: CancellationException) {
            throw error
        } catch (e: Exception) {
            // retry calls this method again through perform while the error is AiError.Save.
            _state.update { it.copy(error = AiError.Save) }
        }
    }

    fun showHistory() {
        val question = destination as? AiDestination.Question
        val account = accountId
        // The analytics event fires only when the panel opens from closed, not when returning from
        // a selected thread.
        if (_state.value.history == null && question?.sessionTitle != null && account != null) {
            analytics.track(
                action = "recent_ask_from_ai_chats",
                properties = mapOf(
                    "parent_session_id" to question.sessionId.toString(),
                    "parent_session_name" to question.sessionTitle
                ),
                accountUid = account
            )
        }
        // Resets to a fresh list view, then loads its first page.
        _state.update { state ->
            state.copy(history = AiHistory())
        }
        loadHistory()
    }

    fun selectHistory(question: AiQuestionSummary) {
        _state.update {
            it.copy(history = AiHistory(selected = question))
        }
        loadHistory()
    }

    /** Sends a follow-up into the currently open history thread. */
    fun sendHistoryMessage(text: String) {
        val history = _state.value.history ?: return
        val message = text.trim()
        // Follow-ups wait until the thread's first page has loaded (page 0 means none yet) and
        // until no load or send is running.
        if (message.isBlank() || history.loading || history.sending || history.page == 0) return
        // A previously failed follow-up's bubble is the last message, and the new text replaces
        // it.
        val visible = if (history.failedMessage == null) {
            history.messages
        } else {
            history.messages.dropLast(1)
        }
        sendToHistory(
            history = history.copy(messages = visible + userMessage(message)),
            text = message
        )
    }

    /** Repeats only the final failed follow-up, without duplicating its visible user bubble. */
    fun retryHistoryMessage() {
        val history = _state.value.history ?: return
        // Returns when there is no failed text; the check itself cannot fail.
        val text = checkNotNull(history.failedMessage ?: return)
        sendToHistory(history, text)
    }

    private fun sendToHistory(history: AiHistory, text: String) {
        val selected = history.selected ?: return
        val question = destination as? AiDestination.Question ?: return
        // Taking a new number makes any in-flight load or send for this panel stale.
        val request = ++historyRequest
        val sending = history.copy(sending = true, failedMessage = null)
        _state.update { it.copy(history = sending) }
        viewModelScope.launch {
            try {
                val account = resolveAccount()
                val reply = ai.sendQuestion(
                    expectedAccount = account,
                    id = selected.id,
                    text = text,
                    language = question.apiLanguage()
                )
                val messages = reply.messages.orEmpty().filter { it.type != "context" }
                // The reply is appended to the captured sending copy rather than to the current
                // state. A response that arrives after back or reload is therefore dropped instead
                // of being merged.
                if (request == historyRequest) {
                    _state.update { current ->
                        current.copy(
                            history = sending.copy(
                                messages = sending.messages + messages,
                                sending = false
                            )
                        )
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (e: Exception) {
                // On failure the user bubble stays, and failedMessage enables retryHistoryMessage.
                if (request == historyRequest) {
                    _state.update { current ->
                        current.copy(history = sending.copy(sending = false, failedMessage = text))
                    }
                }
            }
        }
    }

    fun backInHistory() {
        // Invalidates in-flight history requests before changing the view.
        historyRequest += 1
        val history = _state.value.history
        // From a thread, back returns to the question list, which is reloaded from the start. From
        // the list, back closes history.
        if (history?.selected != null) {
            showHistory()
            return
        }
        _state.update { it.copy(history = null) }
    }

    fun loadHistory() {
        val history = _state.value.history ?: return
        val question = destination as? AiDestination.Question ?: return
        // Only one load or send runs at a time, so a call during either is ignored.
        if (history.loading || history.sending) return
        val request = ++historyRequest
        _state.update { it.copy(history = history.copy(loading = true, error = false)) }
        viewModelScope.launch {
            try {
                val account = resolveAccount()
                val nextPage = history.page + 1
                // List mode appends the next page of questions, dropping repeated ids and keeping
                // the first. hasMore compares against pageCount, so page 2 of 3 gives true, and a
                // missing pagination gives false.
                val updated = if (history.selected == null) {
                    val response = ai.questions(account, question.sessionId, nextPage)
                    // A response without results fails the load and sets error.
                    val loaded = history.questions + checkNotNull(response.results)
                    history.copy(
                        questions = loaded.distinctBy { it.id },
                        page = nextPage,
                        hasMore = nextPage < (response.pagination?.pageCount ?: nextPage)
                    )
                } else {
                    val response = ai.questionHistory(
                        expectedAccount = account,
                        id = history.selected.id,
                        page = nextPage
                    )
                    // Older page first; the first occurrence of a message id wins.
                    val merged = (response.messages.orEmpty().asReversed() + history.messages)
                        .distinctBy { it.id ?: it }
                    history.copy(
                        messages = merged,
                        page = nextPage,
                        hasMore = nextPage < (response.pagination?.pageCount ?: nextPage)
                    )
                }
                // Results of superseded requests are discarded, including failures.
                if (request == historyRequest) {
                    _state.update {
                        it.copy(history = updated.copy(loading = false, error = false))
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (e: Exception) {
                if (request == historyRequest) {
                    _state.update {
                        // The previous content is kept and the error flag is set, so the same page
                        // can be loaded again.
                        it.copy(history = history.copy(loading = false, error = true))
                    }
                }
            }
        }
    }

    /**
     * Checks the repository account against the destination's expected account once. A mismatch
     * throws, and the value is cached only after the check passes.
     */
    private suspend fun resolveAccount(): String {
        accountId?.let { return it }
        val resolved = ai.accountId()
        val expected = (destination as? AiDestination.Practice)?.accountUid
            ?: (destination as? AiDestination.Question)?.accountUid
        if (expected != null) check(resolved == expected)
        accountId = resolved
        return resolved
    }

    /**
     * When the last error was a message failure, the final bubble is that failed message and is
     * replaced. Suggestions are cleared because they belonged to the previous turn.
     */
    private fun appendUserMessage(text: String) = _state.update { current ->
        val base = if (current.error == AiError.Message) {
            current.messages.dropLast(1)
        } else {
            current.messages
        }
        current.copy(messages = base + userMessage(text), suggestions = emptyList())
    }

    /**
     * Local bubbles get a random id, so they never clash with one another in id-based matching.
     */
    private fun userMessage(text: String) = AiMessage(
        id = UUID.randomUUID().toString(),
        type = "user",
        characterId = null,
        content = listOf(AiMessageContent(language = null, text = text, audio = null)),
        suggestions = null
    )

    /**
     * Runs one guarded action. It returns at once while busy. It clears the previous error, maps
     * any exception except cancellation to the given error, and always clears busy in finally,
     * even on cancellation.
     */
    private fun perform(error: AiError, action: suspend () -> Unit) {
        if (_state.value.busy) return
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            try {
                action()
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (e: Exception) {
                _state.update { it.copy(error = error) }
            } finally {
                _state.update { it.copy(busy = false) }
            }
        }
    }

    private fun snapshot() {
        // Nothing is saved until both the account and the thread are known.
        val account = accountId ?: return
        val thread = threadId ?: return
        // Transient UI state is dropped and only the latest messages are kept; an oversized
        // payload falls back to a snapshot without messages, characters and suggestions.
        val restorable = _state.value
            .copy(
                busy = false,
                error = null,
                recording = false,
                history = null,
                report = null,
                autoplay = emptyList()
            )
            .let { current ->
                current.copy(
                    messages = current.messages.takeLast(RESTORE_MESSAGE_LIMIT)
                )
            }
        // For example, a payload of 70,000 characters exceeds the 64,000 limit and is replaced by
        // the reduced snapshot below. That keeps progress, completion and the result, but no
        // messages.
        val payload = gson.toJson(Snapshot(account, thread, xpMultiplier, restorable))
        savedState[SNAPSHOT] = if (payload.length <= MAX_SNAPSHOT_CHARS) {
            payload
        } else {
            gson.toJson(
                Snapshot(
                    accountId = account,
                    threadId = thread,
                    xpMultiplier = xpMultiplier,
                    state = restorable.copy(messages = emptyList(), characters = emptyList(), suggestions = emptyList())
                )
            )
        }
    }

    /**
     * Serialized with Gson. open compares accountId with the current account before restoring.
     */
    private data class Snapshot(
        val accountId: String,
        val threadId: Long,
        val xpMultiplier: Float,
        val state: AiState
    )

    private companion object {
        const val SNAPSHOT = "ai_snapshot"
        /**
         * Only the last 20 messages survive a restore, and older ones are lost.
         */
        const val RESTORE_MESSAGE_LIMIT = 20
        const val MAX_SNAPSHOT_CHARS = 64_000
    }
}
