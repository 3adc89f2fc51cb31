/*
 * Builds AppHuaweiMessaging objects: get() makes an instance with the no-argument constructor,
 * then sets its appPushNotification field through AppHuaweiMessaging_MembersInjector, using a
 * value taken from the provider on each call.
 */
package com.talvelio.tools.utils.notification.fcm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppHuaweiMessaging_Factory implements Factory<AppHuaweiMessaging> {
  private final Provider<AppPushNotification> appPushNotificationProvider;

  public AppHuaweiMessaging_Factory(Provider<AppPushNotification> appPushNotificationProvider) {
    this.appPushNotificationProvider = appPushNotificationProvider;
  }

  @Override
  public AppHuaweiMessaging get() {
    // The field is still unset here and is filled only by the next line, so the instance must not
    // be handed out before that step.
    AppHuaweiMessaging instance = newInstance();
    AppHuaweiMessaging_MembersInjector.injectAppPushNotification(instance, appPushNotificationProvider.get());
    return instance;
  }

  public static AppHuaweiMessaging_Factory create(
      Provider<AppPushNotification> appPushNotificationProvider) {
    // The provider is stored but not called; nothing is fetched until get() runs.
    return new AppHuaweiMessaging_Factory(appPushNotificationProvider);
  }

  public static AppHuaweiMessaging newInstance() {
    return new AppHuaweiMessaging();
  }
}
