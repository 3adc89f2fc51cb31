/*
 * Fills the appPushNotification and learningAnalytics fields of an existing AppFirebaseMessaging.
 * injectMembers reads one value from each stored provider and passes it to a static setter.
 * AppFirebaseMessaging_Factory calls the same static setters, so both construction paths write the
 * fields identically.
 */
package com.talvelio.tools.utils.notification.fcm;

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
public final class AppFirebaseMessaging_MembersInjector implements MembersInjector<AppFirebaseMessaging> {
  private final Provider<AppPushNotification> appPushNotificationProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private AppFirebaseMessaging_MembersInjector(
      Provider<AppPushNotification> appPushNotificationProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    this.appPushNotificationProvider = appPushNotificationProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
  }

  @Override
  public void injectMembers(AppFirebaseMessaging instance) {
    // If the first provider throws, neither field is set; if the second throws,
    // appPushNotification has already been assigned.
    injectAppPushNotification(instance, appPushNotificationProvider.get());
    injectLearningAnalytics(instance, learningAnalyticsProvider.get());
  }

  public static MembersInjector<AppFirebaseMessaging> create(
      Provider<AppPushNotification> appPushNotificationProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    return new AppFirebaseMessaging_MembersInjector(appPushNotificationProvider, learningAnalyticsProvider);
  }

  // Plain field assignment with no null check.
  public static void injectAppPushNotification(AppFirebaseMessaging instance,
      AppPushNotification appPushNotification) {
    instance.appPushNotification = appPushNotification;
  }

  public static void injectLearningAnalytics(AppFirebaseMessaging instance,
      LearningAnalytics learningAnalytics) {
    instance.learningAnalytics = learningAnalytics;
  }
}
