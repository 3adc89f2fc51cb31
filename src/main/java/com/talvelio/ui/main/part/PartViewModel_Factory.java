/*
 * Builds PartViewModel in two stages. First, five providers feed the constructor through
 * newInstance. Then five more fill fields declared on the base view model through
 * BaseViewModel_MembersInjector. Each get call resolves all ten providers once, in field order,
 * and returns a new instance. The field-injection sequence in get is the same as
 * PartViewModel_MembersInjector.injectMembers, so a change to the base view model's injected
 * members must be reflected in both places.
 */
package com.talvelio.ui.main.part;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ConnectivityMonitor;
import com.talvelio.data.repository.LessonRepository;
import com.talvelio.data.repository.PartRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PartViewModel_Factory implements Factory<PartViewModel> {
  /**
   * The first five providers feed the constructor. The remaining five are applied after
   * construction.
   */
  private final Provider<PartRepository> repositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<LessonRepository> lessonRepositoryProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * From here on, the providers serve base view model fields rather than constructor arguments.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Stores all ten providers without calling any, so nothing is resolved until get.
   */
  private PartViewModel_Factory(Provider<PartRepository> repositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.lessonRepositoryProvider = lessonRepositoryProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public PartViewModel get() {
    // Constructor stage: only the five constructor dependencies are resolved here. The base fields
    // are still unset at this point, so the constructor cannot use them.
    PartViewModel instance = newInstance(repositoryProvider.get(), downloadManagerProvider.get(), lessonRepositoryProvider.get(), appSettingManagerProvider.get(), connectivityMonitorProvider.get());
    // Field stage: each base member is set on the new instance in turn. If a provider throws
    // partway through, the instance is dropped with only some fields set.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // The view model is returned only after all five base fields have been written.
    return instance;
  }

  /**
   * Returns a new factory on each call. The provider order must match the private constructor, and
   * the constructor in turn assigns each provider to its field of the same type.
   */
  public static PartViewModel_Factory create(Provider<PartRepository> repositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new PartViewModel_Factory(repositoryProvider, downloadManagerProvider, lessonRepositoryProvider, appSettingManagerProvider, connectivityMonitorProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Runs only the constructor stage. A view model built this way lacks the base fields until
   * something injects them.
   */
  public static PartViewModel newInstance(PartRepository repository,
      DownloadManager downloadManager, LessonRepository lessonRepository,
      AppSettingManager appSettingManager, ConnectivityMonitor connectivityMonitor) {
    return new PartViewModel(repository, downloadManager, lessonRepository, appSettingManager, connectivityMonitor);
  }
}
