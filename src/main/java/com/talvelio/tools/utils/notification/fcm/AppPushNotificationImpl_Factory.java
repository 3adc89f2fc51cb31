/*
 * Builds AppPushNotificationImpl for Dagger by constructor injection of six dependencies: the
 * application Context, AccountManager, AppSettingManager, a Gson instance, PushRegistration and
 * PushNotificationRenderer. Each provider is stored when create() runs and queried on every get(),
 * and the values go straight to newInstance in constructor order. No field injection follows, so
 * the object is complete once its constructor returns.
 */
package com.talvelio.tools.utils.notification.fcm;

import android.content.Context;

import com.google.gson.Gson;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AppPushNotificationImpl_Factory implements Factory<AppPushNotificationImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PushRegistration> pushRegistrationProvider;

  private final Provider<PushNotificationRenderer> rendererProvider;

  private AppPushNotificationImpl_Factory(Provider<Context> appContextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider, Provider<Gson> gsonProvider,
      Provider<PushRegistration> pushRegistrationProvider,
      Provider<PushNotificationRenderer> rendererProvider) {
    this.appContextProvider = appContextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.gsonProvider = gsonProvider;
    this.pushRegistrationProvider = pushRegistrationProvider;
    this.rendererProvider = rendererProvider;
  }

  @Override
  public AppPushNotificationImpl get() {
    // Providers are called left to right in constructor parameter order, so a provider that throws
    // stops the build before any later dependency is requested.
    return newInstance(appContextProvider.get(), accountManagerProvider.get(), appSettingManagerProvider.get(), gsonProvider.get(), pushRegistrationProvider.get(), rendererProvider.get());
  }

  public static AppPushNotificationImpl_Factory create(Provider<Context> appContextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider, Provider<Gson> gsonProvider,
      Provider<PushRegistration> pushRegistrationProvider,
      Provider<PushNotificationRenderer> rendererProvider) {
    return new AppPushNotificationImpl_Factory(appContextProvider, accountManagerProvider, appSettingManagerProvider, gsonProvider, pushRegistrationProvider, rendererProvider);
  }

  // Takes already-resolved dependencies rather than providers, so it can be called without a
  // Dagger graph.
  public static AppPushNotificationImpl newInstance(Context appContext,
      AccountManager accountManager, AppSettingManager appSettingManager, Gson gson,
      PushRegistration pushRegistration, PushNotificationRenderer renderer) {
    return new AppPushNotificationImpl(appContext, accountManager, appSettingManager, gson, pushRegistration, renderer);
  }
}
