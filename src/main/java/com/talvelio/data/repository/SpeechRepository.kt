/*
 * Converts an audio file to text by uploading it, with the course language, through the API using
 * the current session account's token; an optional expected account id must match that account or
 * the call fails before uploading.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.AcademyApi
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Turns a voice note into text.
 */
class SpeechRepository @Inject constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
) {
    suspend fun transcribe(
        file: File,
        courseLanguage: String,
        expectedAccount: String? = null,
    ): String = session.withAccount { data ->
        // Transcription must run against the account the recording was made for.
        if (expectedAccount != null && data.uid != expectedAccount) {
            throw IllegalStateException("Check failed.")
        }
        val part = MultipartBody.Part.createFormData(
            "audio", file.name,
            file.asRequestBody("audio/mp4".toMediaType()),
        )
        // Lowercased so the language part is sent the same whatever case the caller uses.
        val lang = courseLanguage.lowercase().toRequestBody("text/plain".toMediaType())
        // A missing text in the response yields an empty string.
        api.transcribe(data.token, part, lang).text.orEmpty()
    }
}
