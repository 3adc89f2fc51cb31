/*
 * Builds a FileDownloaderViewModel for Dagger: get() takes a FileUtil from its provider and passes
 * it to the constructor through newInstance. It then fills the five fields inherited from the base
 * class through BaseViewModel_MembersInjector, using the other five providers. Instances of this
 * factory come only from create, which stores the six providers unchanged. Each get() call asks
 * every provider again, so whether two view models share a dependency depends on that provider's
 * scope.
 */
package com.talvelio.ui.dialog;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileDownloaderViewModel_Factory implements Factory<FileDownloaderViewModel> {
  /**
   * Only this provider feeds the constructor; the remaining five feed field injection after
   * construction.
   */
  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so instances come only from create; the providers are stored and not resolved until
   * get() runs.
   */
  private FileDownloaderViewModel_Factory(Provider<FileUtil> fileUtilProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.fileUtilProvider = fileUtilProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public FileDownloaderViewModel get() {
    // Construction comes first because the fields can only be set on an existing object; the
    // constructor therefore cannot use any of the five injected fields.
    FileDownloaderViewModel instance = newInstance(fileUtilProvider.get());
    // The fields are set in a fixed order: authentication, account, database, analytics, crash
    // reporting. If a provider throws, the fields after it stay unset and no instance is returned.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * The only way to obtain this factory; it passes the six providers on in the same order the
   * private constructor expects.
   */
  public static FileDownloaderViewModel_Factory create(Provider<FileUtil> fileUtilProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new FileDownloaderViewModel_Factory(fileUtilProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Calls the constructor with the FileUtil alone and leaves the five base fields unset. get() or
   * FileDownloaderViewModel_MembersInjector sets them.
   */
  public static FileDownloaderViewModel newInstance(FileUtil fileUtil) {
    return new FileDownloaderViewModel(fileUtil);
  }
}
