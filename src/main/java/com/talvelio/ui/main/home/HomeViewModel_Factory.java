/*
 * Builds HomeViewModel instances for Dagger. The factory holds fourteen providers. get() draws
 * nine of them to call the HomeViewModel constructor through newInstance. It then draws the other
 * five and writes them into inherited fields through BaseViewModel_MembersInjector. Every call to
 * get() asks the providers again, so the providers decide whether dependencies are shared between
 * view models. create is the only way to obtain the factory, since the constructor is private.
 */
package com.talvelio.ui.main.home;

import com.talvelio.data.repository.AccountSession;
import com.talvelio.data.repository.AppRepository;
import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ConnectivityMonitor;
import com.talvelio.data.repository.HomeRepository;
import com.talvelio.data.repository.LessonRepository;
import com.talvelio.data.repository.PartRepository;
import com.talvelio.data.repository.PurchaseRepository;
import com.talvelio.data.repository.StatisticsStudyRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * The first nine providers, down to accountSessionProvider, feed constructor arguments. The
   * remaining five feed field injection in get().
   */
  private final Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider;

  private final Provider<PartRepository> partRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<LessonRepository> lessonRepositoryProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<AccountSession> accountSessionProvider;

  /**
   * From here on, the providers are used only for field injection after construction.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * create passes its arguments positionally in this order, so this signature and create must
   * change together.
   */
  private HomeViewModel_Factory(Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider,
      Provider<PartRepository> partRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AccountSession> accountSessionProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    // Providers are stored as given. No null check is made here, so a null provider fails only
    // when get() calls it.
    this.statisticsStudyRepositoryProvider = statisticsStudyRepositoryProvider;
    this.partRepositoryProvider = partRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.lessonRepositoryProvider = lessonRepositoryProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.accountSessionProvider = accountSessionProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Constructor arguments are resolved first, left to right, because the object must exist
    // before its inherited fields can be set.
    HomeViewModel instance = newInstance(statisticsStudyRepositoryProvider.get(), partRepositoryProvider.get(), appRepositoryProvider.get(), lessonRepositoryProvider.get(), appSettingManagerProvider.get(), purchaseRepositoryProvider.get(), homeRepositoryProvider.get(), connectivityMonitorProvider.get(), accountSessionProvider.get());
    // Field injection runs only after the constructor returns. While the HomeViewModel constructor
    // runs, these five fields still hold their default values.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // A new object is built on each call; the factory caches nothing.
    return instance;
  }

  /**
   * Takes the same fourteen providers in constructor order and stores them without calling any of
   * them, so no dependency is created until get().
   */
  public static HomeViewModel_Factory create(
      Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider,
      Provider<PartRepository> partRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<AccountSession> accountSessionProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new HomeViewModel_Factory(statisticsStudyRepositoryProvider, partRepositoryProvider, appRepositoryProvider, lessonRepositoryProvider, appSettingManagerProvider, purchaseRepositoryProvider, homeRepositoryProvider, connectivityMonitorProvider, accountSessionProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds a HomeViewModel from values already resolved, without the five fields that get() sets
   * afterwards. A caller that uses this directly must inject those fields itself, for example
   * through HomeViewModel_MembersInjector.
   */
  public static HomeViewModel newInstance(StatisticsStudyRepository statisticsStudyRepository,
      PartRepository partRepository, AppRepository appRepository,
      LessonRepository lessonRepository, AppSettingManager appSettingManager,
      PurchaseRepository purchaseRepository, HomeRepository homeRepository,
      ConnectivityMonitor connectivityMonitor, AccountSession accountSession) {
    return new HomeViewModel(statisticsStudyRepository, partRepository, appRepository, lessonRepository, appSettingManager, purchaseRepository, homeRepository, connectivityMonitor, accountSession);
  }
}
