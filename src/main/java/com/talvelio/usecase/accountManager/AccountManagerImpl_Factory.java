/*
 * Builds AccountManagerImpl objects for Dagger from a Context provider and an
 * AppCrashlyticsManager provider. get() resolves both providers on every call and passes the
 * results to newInstance, which is the single place the constructor is invoked.
 */
package com.talvelio.usecase.accountManager;

import android.content.Context;

import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountManagerImpl_Factory implements Factory<AccountManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private AccountManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.contextProvider = contextProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public AccountManagerImpl get() {
    // Context is fetched before the crash-reporting manager, matching the constructor's parameter
    // order, and each call yields a new AccountManagerImpl.
    return newInstance(contextProvider.get(), appCrashlyticsManagerProvider.get());
  }

  public static AccountManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new AccountManagerImpl_Factory(contextProvider, appCrashlyticsManagerProvider);
  }

  public static AccountManagerImpl newInstance(Context context,
      AppCrashlyticsManager appCrashlyticsManager) {
    return new AccountManagerImpl(context, appCrashlyticsManager);
  }
}
