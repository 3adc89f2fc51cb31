/*
 * Builds NotificationClickIntentReceiver instances for Dagger in two steps: get() calls the
 * no-argument constructor, then sets the learningAnalytics field through
 * NotificationClickIntentReceiver_MembersInjector, so that dependency arrives after construction
 * rather than through it.
 */
package com.talvelio.tools.utils.notification;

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
public final class NotificationClickIntentReceiver_Factory implements Factory<NotificationClickIntentReceiver> {
  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private NotificationClickIntentReceiver_Factory(
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    this.learningAnalyticsProvider = learningAnalyticsProvider;
  }

  @Override
  public NotificationClickIntentReceiver get() {
    NotificationClickIntentReceiver instance = newInstance();
    // A LearningAnalytics value is requested from the provider on every get() call; whether it is
    // shared or new depends on how that type is bound.
    NotificationClickIntentReceiver_MembersInjector.injectLearningAnalytics(instance, learningAnalyticsProvider.get());
    return instance;
  }

  public static NotificationClickIntentReceiver_Factory create(
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    return new NotificationClickIntentReceiver_Factory(learningAnalyticsProvider);
  }

  // The receiver returned here still has learningAnalytics unset, because injection happens only
  // in get().
  public static NotificationClickIntentReceiver newInstance() {
    return new NotificationClickIntentReceiver();
  }
}
