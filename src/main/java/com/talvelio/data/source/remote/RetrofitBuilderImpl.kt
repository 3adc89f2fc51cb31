/*
 * Builds a Retrofit instance from the injected OkHttp client, base URL and Gson, and uses that
 * Gson to convert request and response bodies.
 */
package com.talvelio.data.source.remote

import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class RetrofitBuilderImpl @Inject constructor(
    val okHttpClient: OkHttpClient,
    val url: String,
    val gson: Gson
) {
    fun build(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
