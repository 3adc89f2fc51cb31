/*
 * Builds SecureUtilsImpl objects for Dagger from an AppSettingManager provider; no Context is
 * involved. create() wraps the provider, and each get() reads it and passes the result to
 * newInstance, which constructs a new SecureUtilsImpl on every call.
 */
package com.talvelio.usecase.secureManager;

import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SecureUtilsImpl_Factory implements Factory<SecureUtilsImpl> {
  private final Provider<AppSettingManager> appSettingManagerProvider;

  private SecureUtilsImpl_Factory(Provider<AppSettingManager> appSettingManagerProvider) {
    this.appSettingManagerProvider = appSettingManagerProvider;
  }

  @Override
  public SecureUtilsImpl get() {
    return newInstance(appSettingManagerProvider.get());
  }

  public static SecureUtilsImpl_Factory create(
      Provider<AppSettingManager> appSettingManagerProvider) {
    return new SecureUtilsImpl_Factory(appSettingManagerProvider);
  }

  public static SecureUtilsImpl newInstance(AppSettingManager appSettingManager) {
    return new SecureUtilsImpl(appSettingManager);
  }
}
