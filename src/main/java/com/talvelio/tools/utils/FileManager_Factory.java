/*
 * Supplies FileManager objects to Dagger. create() captures one provider for each of the two
 * dependencies, and every get() asks both providers for a value and passes them to the FileManager
 * constructor, so each call builds a new FileManager.
 */
package com.talvelio.tools.utils;

import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileManager_Factory implements Factory<FileManager> {
  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Private, so instances come only from create(); the providers sit in final fields and stay
   * fixed for the factory's lifetime.
   */
  private FileManager_Factory(
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public FileManager get() {
    // appCrashlyticsManagerProvider is resolved before accountManagerProvider, matching the
    // constructor's parameter order.
    return newInstance(appCrashlyticsManagerProvider.get(), accountManagerProvider.get());
  }

  public static FileManager_Factory create(
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new FileManager_Factory(appCrashlyticsManagerProvider, accountManagerProvider);
  }

  /**
   * Builds a FileManager from values already in hand, with no provider involved; get() goes
   * through here as well.
   */
  public static FileManager newInstance(
      AppCrashlyticsManager appCrashlyticsManager, AccountManager accountManager) {
    return new FileManager(appCrashlyticsManager, accountManager);
  }
}
