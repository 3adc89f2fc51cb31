package com.talvelio.tools.di.networkManeger

import android.content.Context
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.networkManeger.interceptor.OkHttpClientBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit of the Koin modules: the client from OkHttpClientBuilder (its cache in the
 * app's cache folder) and a Gson converter, against baseUrl.
 */
class RetrofitBuilderImpl(
    val context: Context,
    val accountManager: AccountManager,
    val baseUrl: String
) {
    fun makeRetrofitService(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClientBuilder().build(accountManager, context.cacheDir))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
