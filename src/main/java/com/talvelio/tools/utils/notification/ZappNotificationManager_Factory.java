/*
 * Supplies ZappNotificationManager to Dagger by constructor injection: get() takes an
 * AppAnalyticsManager from the provider and passes it through newInstance to the constructor, with
 * no field injection afterwards.
 */
package com.talvelio.tools.utils.notification;

import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ZappNotificationManager_Factory implements Factory<ZappNotificationManager> {
  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private ZappNotificationManager_Factory(
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider) {
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
  }

  @Override
  public ZappNotificationManager get() {
    // The provider is queried on every get(), so each manager receives whatever
    // AppAnalyticsManager the binding yields at that moment.
    return newInstance(appAnalyticsManagerProvider.get());
  }

  public static ZappNotificationManager_Factory create(
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider) {
    return new ZappNotificationManager_Factory(appAnalyticsManagerProvider);
  }

  // Takes an already-resolved dependency, so it can be called without a provider.
  public static ZappNotificationManager newInstance(AppAnalyticsManager appAnalyticsManager) {
    return new ZappNotificationManager(appAnalyticsManager);
  }
}
