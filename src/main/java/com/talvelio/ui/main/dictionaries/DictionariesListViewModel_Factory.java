/*
 * Builds a DictionariesListViewModel for Dagger in two stages. First, five dependencies go to its
 * constructor. Then five more are written as BaseViewModel fields through
 * BaseViewModel_MembersInjector. Each dependency is held as a Provider in a final field and is
 * fetched only when get() runs, so every get() call asks each provider again. The constructor is
 * private, which leaves create() as the only way to make the factory. newInstance() is the plain
 * constructor call that get() also uses.
 */
package com.talvelio.ui.main.dictionaries;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.DictionaryRepository;
import com.talvelio.data.repository.LessonRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DictionariesListViewModel_Factory implements Factory<DictionariesListViewModel> {
  /**
   * The first five providers feed the constructor, in the same order newInstance takes its
   * parameters.
   */
  private final Provider<LessonRepository> lessonRepositoryProvider;

  private final Provider<DictionaryRepository> dictionaryRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  /**
   * The last five providers feed the field injections that run after construction.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private DictionariesListViewModel_Factory(Provider<LessonRepository> lessonRepositoryProvider,
      Provider<DictionaryRepository> dictionaryRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.lessonRepositoryProvider = lessonRepositoryProvider;
    this.dictionaryRepositoryProvider = dictionaryRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public DictionariesListViewModel get() {
    // The instance must exist before the field injections below can write into it. Each provider
    // is queried once per get() call, so whether two view models share an object depends on how
    // that provider is scoped.
    DictionariesListViewModel instance = newInstance(lessonRepositoryProvider.get(), dictionaryRepositoryProvider.get(), downloadManagerProvider.get(), appSettingManagerProvider.get(), fileUtilProvider.get());
    // These setters run only after the constructor has returned. Code inside the
    // DictionariesListViewModel constructor therefore still sees these BaseViewModel fields unset.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point for wiring the factory. Callers must pass providers in exactly this
   * parameter order, which matches the private constructor.
   */
  public static DictionariesListViewModel_Factory create(
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<DictionaryRepository> dictionaryRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new DictionariesListViewModel_Factory(lessonRepositoryProvider, dictionaryRepositoryProvider, downloadManagerProvider, appSettingManagerProvider, fileUtilProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds the view model from ready-made dependencies without any providers. It skips the
   * BaseViewModel field injections, so those fields stay unset unless the caller applies them, for
   * example through DictionariesListViewModel_MembersInjector.
   */
  public static DictionariesListViewModel newInstance(LessonRepository lessonRepository,
      DictionaryRepository dictionaryRepository, DownloadManager downloadManager,
      AppSettingManager appSettingManager, FileUtil fileUtil) {
    return new DictionariesListViewModel(lessonRepository, dictionaryRepository, downloadManager, appSettingManager, fileUtil);
  }
}
