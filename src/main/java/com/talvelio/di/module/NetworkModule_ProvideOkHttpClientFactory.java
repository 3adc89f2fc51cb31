/*
 * Supplies an OkHttpClient to the dependency graph. It takes an application Context and four
 * interceptors from their providers and hands them to NetworkModule.INSTANCE.provideOkHttpClient.
 * The private constructor means an instance comes only from create. get resolves all five
 * providers again on every call and keeps nothing between calls.
 */
package com.talvelio.di.module;

import android.content.Context;

import com.talvelio.data.source.remote.interceptor.CacheableInterceptor;
import com.talvelio.data.source.remote.interceptor.DomainInterceptor;
import com.talvelio.data.source.remote.interceptor.HeaderInterceptor;
import com.talvelio.data.source.remote.interceptor.TimeoutInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> appContextProvider;

  private final Provider<DomainInterceptor> domainInterceptorProvider;

  private final Provider<TimeoutInterceptor> timeoutInterceptorProvider;

  private final Provider<CacheableInterceptor> cacheableInterceptorProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private NetworkModule_ProvideOkHttpClientFactory(Provider<Context> appContextProvider,
      Provider<DomainInterceptor> domainInterceptorProvider,
      Provider<TimeoutInterceptor> timeoutInterceptorProvider,
      Provider<CacheableInterceptor> cacheableInterceptorProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    this.appContextProvider = appContextProvider;
    this.domainInterceptorProvider = domainInterceptorProvider;
    this.timeoutInterceptorProvider = timeoutInterceptorProvider;
    this.cacheableInterceptorProvider = cacheableInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // No client is cached here, so each call builds a new one unless the providers or whoever
    // wraps this factory reuse results.
    return provideOkHttpClient(appContextProvider.get(), domainInterceptorProvider.get(), timeoutInterceptorProvider.get(), cacheableInterceptorProvider.get(), headerInterceptorProvider.get());
  }

  /**
   * Only way to build the factory, since the constructor is private. The providers are stored as
   * passed, with no null checks.
   */
  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<Context> appContextProvider, Provider<DomainInterceptor> domainInterceptorProvider,
      Provider<TimeoutInterceptor> timeoutInterceptorProvider,
      Provider<CacheableInterceptor> cacheableInterceptorProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(appContextProvider, domainInterceptorProvider, timeoutInterceptorProvider, cacheableInterceptorProvider, headerInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context appContext,
      DomainInterceptor domainInterceptor, TimeoutInterceptor timeoutInterceptor,
      CacheableInterceptor cacheableInterceptor, HeaderInterceptor headerInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers never get a null client. This static method can also be called directly with
    // ready-made arguments, skipping the providers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(appContext, domainInterceptor, timeoutInterceptor, cacheableInterceptor, headerInterceptor));
  }
}
