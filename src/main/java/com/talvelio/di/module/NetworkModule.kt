/*
 * Supplies the networking objects of the application-wide Hilt component: a server selection
 * manager, a base URL, a shared Gson, an OkHttp client and two Retrofit interfaces. The base URL
 * comes from a system property when one is set, and otherwise from the server selection manager.
 * RetrofitService is built on the OkHttpClient assembled from four injected interceptors.
 * AcademyApi is built on its own client carrying the session and catalog-read retry interceptors.
 * Both services are singletons, so each keeps the base URL that was current when it was first
 * created.
 */
package com.talvelio.di.module

import android.content.Context

import com.google.gson.Gson
import com.talvelio.data.repository.AccountSession
import com.talvelio.data.source.remote.RetrofitBuilderImpl
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.endpoints.RetrofitService
import com.talvelio.data.source.remote.interceptor.AcademySessionInterceptor
import com.talvelio.data.source.remote.interceptor.CacheableInterceptor
import com.talvelio.data.source.remote.interceptor.CatalogReadRetryInterceptor
import com.talvelio.data.source.remote.interceptor.DomainInterceptor
import com.talvelio.data.source.remote.interceptor.HeaderInterceptor
import com.talvelio.data.source.remote.interceptor.OkHttpClientBuilder
import com.talvelio.data.source.remote.interceptor.TimeoutInterceptor
import com.talvelio.di.qualifire.BaseUrl
import com.talvelio.usecase.serverSelectionManager.ServerSelectionManager

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * An object because every provider is stateless; Hilt calls these functions directly.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The API base URL. The system property [BASE_URL_PROPERTY] points the program at another
     * server; without it the server selection manager's current URL is used.
     */
    const val BASE_URL_PROPERTY = "talvelio.api.baseUrl"

    /**
     * Singleton, so provideBaseUrl and every other consumer share one manager instance.
     */
    @Singleton
    @Provides
    fun provideServerSelectionManager(): ServerSelectionManager {
        return ServerSelectionManager()
    }

    /**
     * Not scoped: the property and the manager are read again on each injection. Its consumers
     * here are singletons, though, so they capture only the value seen at their creation.
     */
    @BaseUrl
    @Provides
    fun provideBaseUrl(serverSelectionManager: ServerSelectionManager): String {
        val url = System.getProperty(BASE_URL_PROPERTY)
        // isNullOrBlank sends null, empty and whitespace-only values to the manager. Example:
        // setting the property to "  " still uses getCurrentBaseUrl().
        return if (url.isNullOrBlank()) serverSelectionManager.getCurrentBaseUrl() else url
    }

    @Singleton
    @Provides
    fun provideGson(): Gson {
        return Gson()
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(
        @ApplicationContext appContext: Context,
        domainInterceptor: DomainInterceptor,
        timeoutInterceptor: TimeoutInterceptor,
        cacheableInterceptor: CacheableInterceptor,
        headerInterceptor: HeaderInterceptor
    ): OkHttpClient {
        // The four interceptors and the application's cache directory are handed to
        // OkHttpClientBuilder, which produces the client.
        return OkHttpClientBuilder(
            domainInterceptor,
            timeoutInterceptor,
            cacheableInterceptor,
            headerInterceptor
        ).build(appContext.cacheDir)
    }

    /**
     * Uses the singleton Gson and OkHttpClient above; the base URL is fixed once this singleton is
     * first created.
     */
    @Singleton
    @Provides
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gson: Gson,
        @BaseUrl url: String
    ): RetrofitService {
        return RetrofitBuilderImpl(okHttpClient, url, gson)
            .build()
            .create(RetrofitService::class.java)
    }

    /**
     * This API does not use the shared OkHttpClient, so none of the domain, timeout, cache or
     * header interceptors or the cache directory apply to its calls.
     */
    @Singleton
    @Provides
    fun provideAcademyApi(
        gson: Gson,
        @BaseUrl url: String,
        accountSession: AccountSession
    ): AcademyApi {
        // OkHttp runs application interceptors in the order they are added, so
        // AcademySessionInterceptor sees each request before CatalogReadRetryInterceptor.
        // CatalogReadRetryInterceptor is passed as a single object rather than constructed.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(AcademySessionInterceptor(accountSession))
            .addInterceptor(CatalogReadRetryInterceptor)
            .build()
        // Retrofit rejects a base URL whose path does not end in "/" by throwing
        // IllegalArgumentException, so a property value of that form fails here when the API is
        // first injected.
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(AcademyApi::class.java)
    }
}
