/*
 * Supplies CheckoutRepository instances for dagger from six providers: the API service, account
 * session, Gson, Android Context, learning analytics and student profile cache. get reads each
 * provider once per call in that order and passes the values to newInstance, which constructs a
 * new CheckoutRepository. create is the only public route to a factory because the constructor is
 * private.
 */
package com.talvelio.data.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.talvelio.data.source.remote.api.AcademyApi;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutRepository_Factory implements Factory<CheckoutRepository> {
  private final Provider<AcademyApi> serviceProvider;

  private final Provider<AccountSession> sessionProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LearningAnalytics> analyticsProvider;

  private final Provider<StudentProfileCache> profilesProvider;

  private CheckoutRepository_Factory(Provider<AcademyApi> serviceProvider,
      Provider<AccountSession> sessionProvider, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider, Provider<LearningAnalytics> analyticsProvider,
      Provider<StudentProfileCache> profilesProvider) {
    this.serviceProvider = serviceProvider;
    this.sessionProvider = sessionProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.profilesProvider = profilesProvider;
  }

  @Override
  public CheckoutRepository get() {
    // The Context comes from a provider like every other dependency, so which Context the
    // repository receives is decided by that provider, not here.
    return newInstance(serviceProvider.get(), sessionProvider.get(), gsonProvider.get(), contextProvider.get(), analyticsProvider.get(), profilesProvider.get());
  }

  public static CheckoutRepository_Factory create(Provider<AcademyApi> serviceProvider,
      Provider<AccountSession> sessionProvider, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider, Provider<LearningAnalytics> analyticsProvider,
      Provider<StudentProfileCache> profilesProvider) {
    return new CheckoutRepository_Factory(serviceProvider, sessionProvider, gsonProvider, contextProvider, analyticsProvider, profilesProvider);
  }

  /**
   * Gson and Context are passed through unchanged; callers with ready objects can use this
   * directly and skip the providers.
   */
  public static CheckoutRepository newInstance(AcademyApi service, AccountSession session,
      Gson gson, Context context, LearningAnalytics analytics, StudentProfileCache profiles) {
    return new CheckoutRepository(service, session, gson, context, analytics, profiles);
  }
}
