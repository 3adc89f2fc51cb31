/*
 * Builds AppSettingManagerImpl objects for Dagger from one Context provider. create() wraps that
 * provider, and every get() reads it afresh and passes the Context to newInstance, which
 * constructs a new AppSettingManagerImpl.
 */
package com.talvelio.usecase.appSettingManager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppSettingManagerImpl_Factory implements Factory<AppSettingManagerImpl> {
  private final Provider<Context> contextProvider;

  private AppSettingManagerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSettingManagerImpl get() {
    return newInstance(contextProvider.get());
  }

  public static AppSettingManagerImpl_Factory create(Provider<Context> contextProvider) {
    return new AppSettingManagerImpl_Factory(contextProvider);
  }

  public static AppSettingManagerImpl newInstance(Context context) {
    return new AppSettingManagerImpl(context);
  }
}
