/*
 * Supplies the RetrofitService. It combines an OkHttpClient, a Gson instance and a base URL string
 * from their providers and passes them to NetworkModule.INSTANCE.provideRetrofit, rejecting a null
 * result.
 */
package com.talvelio.di.module;

import com.google.gson.Gson;
import com.talvelio.data.source.remote.endpoints.RetrofitService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<RetrofitService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<String> urlProvider;

  private NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider, Provider<String> urlProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public RetrofitService get() {
    // All three providers are read on every call, including the URL string, so nothing is reused
    // between calls at this level.
    return provideRetrofit(okHttpClientProvider.get(), gsonProvider.get(), urlProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider,
      Provider<String> urlProvider) {
    return new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider, gsonProvider, urlProvider);
  }

  public static RetrofitService provideRetrofit(OkHttpClient okHttpClient, Gson gson, String url) {
    // A null from the module becomes a NullPointerException rather than an injected null service.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, gson, url));
  }
}
