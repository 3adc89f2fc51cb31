/*
 * Builds AppSignatureManagerImpl objects for Dagger from one Context provider. create() is the
 * only way to get a factory, since the constructor is private, and each get() reads the provider
 * and calls newInstance to construct a fresh instance.
 */
package com.talvelio.usecase.appSignatureManager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppSignatureManagerImpl_Factory implements Factory<AppSignatureManagerImpl> {
  private final Provider<Context> contextProvider;

  private AppSignatureManagerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSignatureManagerImpl get() {
    return newInstance(contextProvider.get());
  }

  public static AppSignatureManagerImpl_Factory create(Provider<Context> contextProvider) {
    return new AppSignatureManagerImpl_Factory(contextProvider);
  }

  public static AppSignatureManagerImpl newInstance(Context context) {
    return new AppSignatureManagerImpl(context);
  }
}
