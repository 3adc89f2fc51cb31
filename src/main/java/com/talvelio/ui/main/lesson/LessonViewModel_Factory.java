/*
 * Builds LessonViewModel instances from eighteen providers. create stores the providers, and each
 * get() call pulls a value from all of them. The first thirteen go to the constructor through
 * newInstance. The last five are then written into fields that BaseViewModel_MembersInjector sets.
 * No provider is called before get(), so dependencies are resolved each time a view model is
 * requested, not when the factory is built.
 */
package com.talvelio.ui.main.lesson;

import androidx.lifecycle.SavedStateHandle;

import com.talvelio.data.repository.AppRepository;
import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ConnectivityMonitor;
import com.talvelio.data.repository.LeitnerRepository;
import com.talvelio.data.repository.LessonRepository;
import com.talvelio.data.repository.PartRepository;
import com.talvelio.data.repository.SessionAnalytics;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.domain.usecase.ConvertToFullPartUrlUseCase;
import com.talvelio.domain.usecase.LessonOrientationUseCase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LessonViewModel_Factory implements Factory<LessonViewModel> {
  /**
   * Thirteen of these providers feed the constructor, in the order listed from here to
   * connectivityMonitorProvider; the remaining five feed base-class fields after construction.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<LessonRepository> repositoryProvider;

  private final Provider<PartRepository> partRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<LeitnerRepository> leitnerRepositoryProvider;

  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private final Provider<LessonOrientationUseCase> lessonOrientationUseCaseProvider;

  private final Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider;

  private final Provider<SessionAnalytics> sessionAnalyticsProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so create is the only way in; it stores the providers and calls none of them.
   */
  private LessonViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<LessonRepository> repositoryProvider,
      Provider<PartRepository> partRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<FileUtil> fileUtilProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<LessonOrientationUseCase> lessonOrientationUseCaseProvider,
      Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider,
      Provider<SessionAnalytics> sessionAnalyticsProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.partRepositoryProvider = partRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.leitnerRepositoryProvider = leitnerRepositoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.lessonOrientationUseCaseProvider = lessonOrientationUseCaseProvider;
    this.convertToFullPartUrlUseCaseProvider = convertToFullPartUrlUseCaseProvider;
    this.sessionAnalyticsProvider = sessionAnalyticsProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  /**
   * Each call builds a new LessonViewModel and calls get() on every provider once. Whether those
   * dependencies are shared between view models depends on how each provider is scoped.
   */
  @Override
  public LessonViewModel get() {
    // Java evaluates arguments left to right, so providers are called in this order; if one
    // throws, the later ones are never called and no instance is created.
    LessonViewModel instance = newInstance(savedStateHandleProvider.get(), downloadManagerProvider.get(), repositoryProvider.get(), partRepositoryProvider.get(), appRepositoryProvider.get(), fileUtilProvider.get(), appSettingManagerProvider.get(), leitnerRepositoryProvider.get(), imageLoaderProvider.get(), lessonOrientationUseCaseProvider.get(), convertToFullPartUrlUseCaseProvider.get(), sessionAnalyticsProvider.get(), connectivityMonitorProvider.get());
    // These fields are set only after the constructor has returned. Code in the LessonViewModel or
    // BaseViewModel constructor therefore sees them without their injected values, so any work
    // that needs them has to run later.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // The instance is returned only after all five base fields are set, so callers of get() never
    // see it half-injected.
    return instance;
  }

  /**
   * Each parameter has a different type argument, so passing two providers in swapped positions
   * fails to compile; the order must still match the private constructor.
   */
  public static LessonViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<LessonRepository> repositoryProvider,
      Provider<PartRepository> partRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<FileUtil> fileUtilProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<LessonOrientationUseCase> lessonOrientationUseCaseProvider,
      Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider,
      Provider<SessionAnalytics> sessionAnalyticsProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new LessonViewModel_Factory(savedStateHandleProvider, downloadManagerProvider, repositoryProvider, partRepositoryProvider, appRepositoryProvider, fileUtilProvider, appSettingManagerProvider, leitnerRepositoryProvider, imageLoaderProvider, lessonOrientationUseCaseProvider, convertToFullPartUrlUseCaseProvider, sessionAnalyticsProvider, connectivityMonitorProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Runs only the constructor and leaves the five base-class fields unset. A caller that uses it
   * directly has to inject them afterwards, for example through LessonViewModel_MembersInjector.
   */
  public static LessonViewModel newInstance(SavedStateHandle savedStateHandle,
      DownloadManager downloadManager, LessonRepository repository, PartRepository partRepository,
      AppRepository appRepository, FileUtil fileUtil, AppSettingManager appSettingManager,
      LeitnerRepository leitnerRepository, ImageLoaderManager imageLoader,
      LessonOrientationUseCase lessonOrientationUseCase,
      ConvertToFullPartUrlUseCase convertToFullPartUrlUseCase, SessionAnalytics sessionAnalytics,
      ConnectivityMonitor connectivityMonitor) {
    return new LessonViewModel(savedStateHandle, downloadManager, repository, partRepository, appRepository, fileUtil, appSettingManager, leitnerRepository, imageLoader, lessonOrientationUseCase, convertToFullPartUrlUseCase, sessionAnalytics, connectivityMonitor);
  }
}
