/*
 * Builds ReportViewModel instances for Dagger. get first constructs the view model with a
 * ContentReportRepository through newInstance. It then sets five more members through
 * BaseViewModel_MembersInjector. Every dependency is held as a Provider and read on each get call,
 * so whether a call yields a shared or new dependency depends on how that Provider is bound.
 * Instances come only from the static create method, because the constructor is private.
 */
package com.talvelio.ui.main.part.report;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ContentReportRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportViewModel_Factory implements Factory<ReportViewModel> {
  private final Provider<ContentReportRepository> contentReportsProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private ReportViewModel_Factory(Provider<ContentReportRepository> contentReportsProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.contentReportsProvider = contentReportsProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public ReportViewModel get() {
    // Construction comes first because the repository is the only constructor argument and the
    // object must exist before any member can be written to it.
    ReportViewModel instance = newInstance(contentReportsProvider.get());
    // Member injection follows in a fixed order. If a Provider throws, get fails, the members set
    // before it stay on an instance that is never returned, and the later ones are never set.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Takes the six Providers in the same order the private constructor stores them. Every type
   * differs, so a misplaced argument fails to compile rather than swapping roles.
   */
  public static ReportViewModel_Factory create(
      Provider<ContentReportRepository> contentReportsProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new ReportViewModel_Factory(contentReportsProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Calls the constructor only. A view model built this way has none of the five base members
   * until an injector such as ReportViewModel_MembersInjector fills them.
   */
  public static ReportViewModel newInstance(ContentReportRepository contentReports) {
    return new ReportViewModel(contentReports);
  }
}
