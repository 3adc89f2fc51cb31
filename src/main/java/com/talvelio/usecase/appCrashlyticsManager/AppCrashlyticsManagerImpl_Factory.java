/*
 * Builds AppCrashlyticsManagerImpl objects for Dagger from a single Context provider. create()
 * wraps the provider, get() reads it on each call, and newInstance runs the constructor, so each
 * get() yields a new instance.
 */
package com.talvelio.usecase.appCrashlyticsManager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppCrashlyticsManagerImpl_Factory implements Factory<AppCrashlyticsManagerImpl> {
  private final Provider<Context> contextProvider;

  private AppCrashlyticsManagerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppCrashlyticsManagerImpl get() {
    return newInstance(contextProvider.get());
  }

  public static AppCrashlyticsManagerImpl_Factory create(Provider<Context> contextProvider) {
    return new AppCrashlyticsManagerImpl_Factory(contextProvider);
  }

  public static AppCrashlyticsManagerImpl newInstance(Context context) {
    return new AppCrashlyticsManagerImpl(context);
  }
}
