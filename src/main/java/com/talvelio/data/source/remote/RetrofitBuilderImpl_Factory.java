/*
 * Builds RetrofitBuilderImpl objects for Dagger's Factory interface. The static create method
 * stores three providers, and each get call reads an OkHttpClient, a base URL string and a Gson
 * from them, then passes all three to newInstance. newInstance calls the constructor directly, so
 * callers that already hold these objects can skip the providers.
 */
package com.talvelio.data.source.remote;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class RetrofitBuilderImpl_Factory implements Factory<RetrofitBuilderImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> urlProvider;

  private final Provider<Gson> gsonProvider;

  private RetrofitBuilderImpl_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> urlProvider, Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.urlProvider = urlProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RetrofitBuilderImpl get() {
    // Each call reads the providers again and builds a new RetrofitBuilderImpl.
    return newInstance(okHttpClientProvider.get(), urlProvider.get(), gsonProvider.get());
  }

  public static RetrofitBuilderImpl_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> urlProvider, Provider<Gson> gsonProvider) {
    return new RetrofitBuilderImpl_Factory(okHttpClientProvider, urlProvider, gsonProvider);
  }

  /**
   * The argument order must match the RetrofitBuilderImpl constructor: client, URL, then Gson.
   */
  public static RetrofitBuilderImpl newInstance(OkHttpClient okHttpClient, String url, Gson gson) {
    return new RetrofitBuilderImpl(okHttpClient, url, gson);
  }
}
