/*
 * Supplies PushNotificationRenderer by constructor injection with a Context, an
 * AppAnalyticsManager and a LearningAnalytics. create() captures the three providers; get()
 * resolves them in that order and passes the results to newInstance, which calls the constructor
 * directly.
 */
package com.talvelio.tools.utils.notification.fcm;

import android.content.Context;

import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PushNotificationRenderer_Factory implements Factory<PushNotificationRenderer> {
  private final Provider<Context> contextProvider;

  // Despite the general name, this provider feeds the constructor's AppAnalyticsManager parameter,
  // which is separate from the LearningAnalytics one.
  private final Provider<AppAnalyticsManager> analyticsProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private PushNotificationRenderer_Factory(Provider<Context> contextProvider,
      Provider<AppAnalyticsManager> analyticsProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
  }

  @Override
  public PushNotificationRenderer get() {
    // Each get() resolves all three providers again, and the renderer keeps whatever they return
    // at that moment.
    return newInstance(contextProvider.get(), analyticsProvider.get(), learningAnalyticsProvider.get());
  }

  public static PushNotificationRenderer_Factory create(Provider<Context> contextProvider,
      Provider<AppAnalyticsManager> analyticsProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    return new PushNotificationRenderer_Factory(contextProvider, analyticsProvider, learningAnalyticsProvider);
  }

  public static PushNotificationRenderer newInstance(Context context,
      AppAnalyticsManager analytics, LearningAnalytics learningAnalytics) {
    return new PushNotificationRenderer(context, analytics, learningAnalytics);
  }
}
