/*
 * Creates AppFirebaseMessaging for Dagger by calling the no-argument constructor and then filling
 * two fields, appPushNotification and learningAnalytics, through
 * AppFirebaseMessaging_MembersInjector. Both providers are stored when create() runs and are read
 * again on each get().
 */
package com.talvelio.tools.utils.notification.fcm;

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
public final class AppFirebaseMessaging_Factory implements Factory<AppFirebaseMessaging> {
  private final Provider<AppPushNotification> appPushNotificationProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private AppFirebaseMessaging_Factory(Provider<AppPushNotification> appPushNotificationProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    this.appPushNotificationProvider = appPushNotificationProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
  }

  @Override
  public AppFirebaseMessaging get() {
    AppFirebaseMessaging instance = newInstance();
    // Fields are set in the same order injectMembers uses, push notification handler first, then
    // analytics; neither value is available inside the constructor.
    AppFirebaseMessaging_MembersInjector.injectAppPushNotification(instance, appPushNotificationProvider.get());
    AppFirebaseMessaging_MembersInjector.injectLearningAnalytics(instance, learningAnalyticsProvider.get());
    return instance;
  }

  public static AppFirebaseMessaging_Factory create(
      Provider<AppPushNotification> appPushNotificationProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    return new AppFirebaseMessaging_Factory(appPushNotificationProvider, learningAnalyticsProvider);
  }

  // Returns an object whose two injected fields are still unset.
  public static AppFirebaseMessaging newInstance() {
    return new AppFirebaseMessaging();
  }
}
