/*
 * Declares the Retrofit endpoints for lexemes, content data, definitions, examples and
 * pronunciation audio. Each call is a suspend function and takes the Authorization header value as
 * a parameter, so the caller supplies the token on every request. Four calls return deserialized
 * response objects. The two @Streaming calls return a raw ResponseBody that the caller reads
 * incrementally and must close.
 */
package com.talvelio.data.source.remote.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Streaming

interface ContentApi {

    @GET("lexemes")
    suspend fun lexemes(
        @Header("Authorization") token: String,
        @Query("lexeme") ids: String,
        @Query("language") language: String,
        @Query("output") output: String = "json"
    ): LexemesResponse

    /**
     * Retrofit leaves out query parameters whose value is null, so only the filters passed are
     * sent. For example, passing just course and updatedAt produces a request with only course and
     * updated_at in the query.
     */
    @GET("data")
    suspend fun data(
        @Header("Authorization") token: String,
        @Query("course") course: String? = null,
        @Query("lesson") lesson: String? = null,
        @Query("session") session: String? = null,
        @Query("mediacast") mediacast: String? = null,
        @Query("question") question: String? = null,
        @Query("story") story: String? = null,
        @Query("tip") tip: String? = null,
        @Query("content") content: String? = null,
        @Query("updated_at") updatedAt: String? = null
    ): DataResponse

    @GET("definitions")
    suspend fun definitions(
        @Header("Authorization") token: String,
        @Query("lexeme") lexemeId: Long
    ): DefinitionsResponse

    @GET("example_v2")
    suspend fun examples(
        @Header("Authorization") token: String,
        @Query("lexeme_id") lexemeId: Long
    ): ExamplesResponse

    /** Returns the raw [ResponseBody], streamed rather than buffered. */
    @GET("lexeme/pronunciation")
    @Streaming
    suspend fun pronunciation(
        @Header("Authorization") token: String,
        @Query("lexeme_id") lexemeId: Long,
        @Query("narrator") narrator: String
    ): ResponseBody

    /** Streamed lexeme list starting after the given last_lexeme_id. */
    @GET("lexemes")
    @Streaming
    suspend fun lexemeCatalog(
        @Header("Authorization") token: String,
        @Query("last_lexeme_id") firstId: Long,
        @Query("language") language: String,
        @Query("output") output: String = "json"
    ): ResponseBody
}
