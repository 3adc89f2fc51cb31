/*
 * Fills the appAnalyticsManager field of an already constructed AccountManagerImpl with a lazy
 * handle built over the supplied provider. As a result, the analytics manager is obtained only
 * when the instance first asks for it.
 */
package com.talvelio.usecase.accountManager;

import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountManagerImpl_MembersInjector implements MembersInjector<AccountManagerImpl> {
  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private AccountManagerImpl_MembersInjector(
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider) {
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
  }

  @Override
  public void injectMembers(AccountManagerImpl instance) {
    // Each call wraps the provider in a new lazy handle, so instances injected separately do not
    // share a cached value.
    injectAppAnalyticsManager(instance, DoubleCheck.lazy(appAnalyticsManagerProvider));
  }

  public static MembersInjector<AccountManagerImpl> create(
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider) {
    return new AccountManagerImpl_MembersInjector(appAnalyticsManagerProvider);
  }

  public static void injectAppAnalyticsManager(AccountManagerImpl instance,
      Lazy<AppAnalyticsManager> appAnalyticsManager) {
    instance.appAnalyticsManager = appAnalyticsManager;
  }
}
