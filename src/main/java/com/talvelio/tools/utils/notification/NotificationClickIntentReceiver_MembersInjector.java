/*
 * Sets the learningAnalytics field on an existing NotificationClickIntentReceiver. injectMembers
 * pulls a value from the stored provider and passes it to the static injectLearningAnalytics,
 * which the factory also calls directly, so both paths write the field the same way.
 */
package com.talvelio.tools.utils.notification;

import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class NotificationClickIntentReceiver_MembersInjector implements MembersInjector<NotificationClickIntentReceiver> {
  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private NotificationClickIntentReceiver_MembersInjector(
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    this.learningAnalyticsProvider = learningAnalyticsProvider;
  }

  @Override
  public void injectMembers(NotificationClickIntentReceiver instance) {
    // Each call asks the provider again, so injecting the same receiver twice can replace the
    // field with a different object if the binding is unscoped.
    injectLearningAnalytics(instance, learningAnalyticsProvider.get());
  }

  public static MembersInjector<NotificationClickIntentReceiver> create(
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    return new NotificationClickIntentReceiver_MembersInjector(learningAnalyticsProvider);
  }

  // Plain field assignment with no null check, so the field must be visible from this package.
  public static void injectLearningAnalytics(NotificationClickIntentReceiver instance,
      LearningAnalytics learningAnalytics) {
    instance.learningAnalytics = learningAnalytics;
  }
}
