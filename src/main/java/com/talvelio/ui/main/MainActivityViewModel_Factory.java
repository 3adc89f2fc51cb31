/*
 * Builds a MainActivityViewModel for Dagger in three steps inside get(). Four providers feed the
 * constructor through newInstance, and five feed the base-class fields through
 * BaseViewModel_MembersInjector. The last two feed the view model's own pronunciationFactory and
 * imageLoader fields through MainActivityViewModel_MembersInjector. The eleven providers arrive
 * through create and are only stored until get() runs; each is then asked once per view model
 * built. Field injection runs after construction, so the constructor cannot rely on any of the
 * seven injected fields.
 */
package com.talvelio.ui.main;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.HomeRepository;
import com.talvelio.data.repository.StatisticsStudyRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.di.assistedFactory.PronunciationFactory;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  /**
   * The first four providers, in this order, match the constructor's parameters in newInstance.
   */
  private final Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  /**
   * These five providers fill fields declared in the base class, the same set
   * FileDownloaderViewModel_Factory uses.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * These last two fill fields declared in MainActivityViewModel itself rather than in its base
   * class.
   */
  private final Provider<PronunciationFactory> pronunciationFactoryProvider;

  private final Provider<ImageLoaderManager> imageLoaderProvider;

  /**
   * Private, so instances come only from create; the parameter order matches create's and the
   * field order above.
   */
  private MainActivityViewModel_Factory(Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider) {
    this.statisticsStudyRepositoryProvider = statisticsStudyRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.pronunciationFactoryProvider = pronunciationFactoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // One get() call resolves all eleven providers exactly once: four here for the constructor,
    // then seven for the fields below.
    MainActivityViewModel instance = newInstance(statisticsStudyRepositoryProvider.get(), downloadManagerProvider.get(), appSettingManagerProvider.get(), homeRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // The subclass fields are set after the base-class ones.
    // MainActivityViewModel_MembersInjector.injectMembers uses the same order, so both paths leave
    // the instance in the same state.
    MainActivityViewModel_MembersInjector.injectPronunciationFactory(instance, pronunciationFactoryProvider.get());
    MainActivityViewModel_MembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    // The instance is returned only after all seven fields are written.
    return instance;
  }

  /**
   * The only way to obtain this factory; it passes all eleven providers on unchanged, in
   * constructor order.
   */
  public static MainActivityViewModel_Factory create(
      Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new MainActivityViewModel_Factory(statisticsStudyRepositoryProvider, downloadManagerProvider, appSettingManagerProvider, homeRepositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, pronunciationFactoryProvider, imageLoaderProvider);
  }

  /**
   * Constructs the view model with the four constructor dependencies only. The seven field
   * dependencies stay unset until get() or MainActivityViewModel_MembersInjector fills them.
   */
  public static MainActivityViewModel newInstance(
      StatisticsStudyRepository statisticsStudyRepository, DownloadManager downloadManager,
      AppSettingManager appSettingManager, HomeRepository homeRepository) {
    return new MainActivityViewModel(statisticsStudyRepository, downloadManager, appSettingManager, homeRepository);
  }
}
