/*
 * Fills the two injected fields of an OnBoardingActivity from providers stored at construction.
 * injectMembers first sets the account session through the base-activity injector, then sets
 * appSettingManager directly. Instances come only from create, because the constructor is private.
 */
package com.talvelio.ui.onBoarding;

import com.talvelio.data.repository.AccountSession;
import com.talvelio.tools.base.BaseActivity_MembersInjector;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OnBoardingActivity_MembersInjector implements MembersInjector<OnBoardingActivity> {
  private final Provider<AccountSession> accountSessionProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private OnBoardingActivity_MembersInjector(Provider<AccountSession> accountSessionProvider,
      Provider<AppSettingManager> appSettingManagerProvider) {
    this.accountSessionProvider = accountSessionProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
  }

  @Override
  public void injectMembers(OnBoardingActivity instance) {
    // The base-class field is set before the subclass field, and each provider's get runs once per
    // injectMembers call.
    BaseActivity_MembersInjector.injectAccountSession(instance, accountSessionProvider.get());
    injectAppSettingManager(instance, appSettingManagerProvider.get());
  }

  public static MembersInjector<OnBoardingActivity> create(
      Provider<AccountSession> accountSessionProvider,
      Provider<AppSettingManager> appSettingManagerProvider) {
    return new OnBoardingActivity_MembersInjector(accountSessionProvider, appSettingManagerProvider);
  }

  /**
   * Static, so callers can set the field without an injector instance; it writes the field
   * directly, so that field must be visible from this package.
   */
  public static void injectAppSettingManager(OnBoardingActivity instance,
      AppSettingManager appSettingManager) {
    instance.appSettingManager = appSettingManager;
  }
}
