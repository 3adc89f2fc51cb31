/*
 * Builds AppSettingViewModel instances from ten dependency providers. A caller first obtains a
 * factory through create(), then calls get() for each instance. get() pulls one value from each of
 * the first five providers and passes them to the AppSettingViewModel constructor through
 * newInstance(). It then hands the remaining five values to the BaseViewModel member-injection
 * helpers. The factory stores only the providers, so no view model or dependency is held between
 * calls.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import com.talvelio.data.repository.AppRepository;
import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ProfileRepository;
import com.talvelio.data.repository.StatisticsStudyRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.tools.utils.notification.ZappNotificationManager;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Uses dagger.internal.Factory, so the dependency graph asks this object for AppSettingViewModel
 * values through get().
 */
public final class AppSettingViewModel_Factory implements Factory<AppSettingViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  /**
   * Supplies the StatisticsStudyRepository that becomes the third constructor argument, despite
   * the lesson-based field name.
   */
  private final Provider<StatisticsStudyRepository> lessonRepositoryProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<ZappNotificationManager> zappNotificationManagerProvider;

  /**
   * The five providers from here down feed the BaseViewModel member injectors rather than the
   * constructor.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so create() is the only way to build a factory. The ten providers are kept in the
   * same order the constructor and injectors consume them.
   */
  private AppSettingViewModel_Factory(Provider<AppRepository> appRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<StatisticsStudyRepository> lessonRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<ZappNotificationManager> zappNotificationManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.lessonRepositoryProvider = lessonRepositoryProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.zappNotificationManagerProvider = zappNotificationManagerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public AppSettingViewModel get() {
    // Calls every constructor provider's get() again on each factory get(), so each call builds a
    // new view model. Whether the dependencies themselves are shared depends on how each provider
    // is scoped.
    AppSettingViewModel instance = newInstance(appRepositoryProvider.get(), profileRepositoryProvider.get(), lessonRepositoryProvider.get(), appSettingManagerProvider.get(), zappNotificationManagerProvider.get());
    // Member injection runs only after the constructor returns, so these BaseViewModel fields are
    // still unset while the AppSettingViewModel constructor runs and must not be used there.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // Returns the view model only after all five base fields are set, so callers never see a
    // half-injected instance.
    return instance;
  }

  /**
   * Static entry point for the dependency graph. It returns a new factory on each call and keeps
   * the argument order of the private constructor.
   */
  public static AppSettingViewModel_Factory create(Provider<AppRepository> appRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<StatisticsStudyRepository> lessonRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<ZappNotificationManager> zappNotificationManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new AppSettingViewModel_Factory(appRepositoryProvider, profileRepositoryProvider, lessonRepositoryProvider, appSettingManagerProvider, zappNotificationManagerProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Calls the constructor directly without member injection. Code that calls it alone gets a view
   * model whose BaseViewModel fields are not set.
   */
  public static AppSettingViewModel newInstance(AppRepository appRepository,
      ProfileRepository profileRepository, StatisticsStudyRepository lessonRepository,
      AppSettingManager appSettingManager, ZappNotificationManager zappNotificationManager) {
    return new AppSettingViewModel(appRepository, profileRepository, lessonRepository, appSettingManager, zappNotificationManager);
  }
}
