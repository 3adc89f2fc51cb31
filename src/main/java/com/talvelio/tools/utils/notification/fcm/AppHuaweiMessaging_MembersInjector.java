/*
 * Fills the appPushNotification field of an existing AppHuaweiMessaging: injectMembers takes a
 * value from the provider, while the static injectAppPushNotification lets callers such as the
 * factory assign a value they already hold.
 */
package com.talvelio.tools.utils.notification.fcm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppHuaweiMessaging_MembersInjector implements MembersInjector<AppHuaweiMessaging> {
  private final Provider<AppPushNotification> appPushNotificationProvider;

  public AppHuaweiMessaging_MembersInjector(Provider<AppPushNotification> appPushNotificationProvider) {
    this.appPushNotificationProvider = appPushNotificationProvider;
  }

  public static MembersInjector<AppHuaweiMessaging> create(
      Provider<AppPushNotification> appPushNotificationProvider) {
    return new AppHuaweiMessaging_MembersInjector(appPushNotificationProvider);
  }

  @Override
  public void injectMembers(AppHuaweiMessaging instance) {
    // Provider.get() runs on every injection, so whether separate instances share one
    // AppPushNotification depends on how the provider is set up.
    injectAppPushNotification(instance, appPushNotificationProvider.get());
  }

  public static void injectAppPushNotification(AppHuaweiMessaging instance,
      AppPushNotification appPushNotification) {
    // This direct write needs the field to be non-private and in the same package.
    instance.appPushNotification = appPushNotification;
  }
}
