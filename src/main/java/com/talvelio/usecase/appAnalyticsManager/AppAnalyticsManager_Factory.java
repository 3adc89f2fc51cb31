/*
 * Builds AppAnalyticsManager objects for Dagger from a Context and a LearningAnalytics. create()
 * wraps the two providers, and get() reads both on each call and forwards them to newInstance. A
 * new manager is made every time, while the LearningAnalytics it receives is whatever that
 * provider returns.
 */
package com.talvelio.usecase.appAnalyticsManager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppAnalyticsManager_Factory implements Factory<AppAnalyticsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<LearningAnalytics> sharedLearningAnalyticsProvider;

  private AppAnalyticsManager_Factory(Provider<Context> contextProvider,
      Provider<LearningAnalytics> sharedLearningAnalyticsProvider) {
    this.contextProvider = contextProvider;
    this.sharedLearningAnalyticsProvider = sharedLearningAnalyticsProvider;
  }

  @Override
  public AppAnalyticsManager get() {
    return newInstance(contextProvider.get(), sharedLearningAnalyticsProvider.get());
  }

  public static AppAnalyticsManager_Factory create(Provider<Context> contextProvider,
      Provider<LearningAnalytics> sharedLearningAnalyticsProvider) {
    return new AppAnalyticsManager_Factory(contextProvider, sharedLearningAnalyticsProvider);
  }

  /**
   * Static, so callers that already hold both values can build a manager without any providers.
   */
  public static AppAnalyticsManager newInstance(Context context,
      LearningAnalytics sharedLearningAnalytics) {
    return new AppAnalyticsManager(context, sharedLearningAnalytics);
  }
}
