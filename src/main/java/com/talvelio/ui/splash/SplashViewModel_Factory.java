/*
 * Builds SplashViewModel instances. get fetches eight dependencies, from the dictionary repository
 * through the study-sync repository, and hands them to the constructor via newInstance. It then
 * fills five base view-model fields through BaseViewModel_MembersInjector. The private constructor
 * sets the thirteen providers and is called only by create, and every get call asks all thirteen
 * for a value again. No built view model is kept, so each get yields a separate object.
 */
package com.talvelio.ui.splash;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ConnectivityMonitor;
import com.talvelio.data.repository.DictionaryRepository;
import com.talvelio.data.repository.GoalSettingsRepository;
import com.talvelio.data.repository.OnboardingRepository;
import com.talvelio.data.repository.StudySyncRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.tools.utils.notification.ZappNotificationManager;
import com.talvelio.tools.utils.notification.fcm.PushRegistration;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * The first eight providers, down to studySyncRepositoryProvider, supply constructor arguments;
   * the last five supply base-class fields set afterwards.
   */
  private final Provider<DictionaryRepository> dictionaryRepositoryProvider;

  private final Provider<ZappNotificationManager> zappNotificationManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<PushRegistration> pushRegistrationProvider;

  private final Provider<GoalSettingsRepository> goalSettingsRepositoryProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<StudySyncRepository> studySyncRepositoryProvider;

  /**
   * These five are the same base-class providers that SplashViewModel_MembersInjector holds.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so create is the single entry point; it only stores references and calls no provider,
   * so building the factory creates no dependency.
   */
  private SplashViewModel_Factory(Provider<DictionaryRepository> dictionaryRepositoryProvider,
      Provider<ZappNotificationManager> zappNotificationManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<PushRegistration> pushRegistrationProvider,
      Provider<GoalSettingsRepository> goalSettingsRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<StudySyncRepository> studySyncRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.dictionaryRepositoryProvider = dictionaryRepositoryProvider;
    this.zappNotificationManagerProvider = zappNotificationManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.pushRegistrationProvider = pushRegistrationProvider;
    this.goalSettingsRepositoryProvider = goalSettingsRepositoryProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.studySyncRepositoryProvider = studySyncRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  /**
   * Each call returns a new SplashViewModel from the new in newInstance; this class caches nothing
   * between calls.
   */
  @Override
  public SplashViewModel get() {
    // All eight constructor dependencies are fetched before the view model exists. Java evaluates
    // arguments left to right, so the dictionary repository is requested before the notification
    // manager, which matters only if a provider's get has side effects.
    SplashViewModel instance = newInstance(dictionaryRepositoryProvider.get(), zappNotificationManagerProvider.get(), appSettingManagerProvider.get(), onboardingRepositoryProvider.get(), pushRegistrationProvider.get(), goalSettingsRepositoryProvider.get(), connectivityMonitorProvider.get(), studySyncRepositoryProvider.get());
    // Field setting runs only after construction, so the SplashViewModel constructor never sees
    // values from these five setters.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Takes thirteen providers in the same order as the private constructor; because every provider
   * type differs, a misordered argument fails to compile instead of miswiring.
   */
  public static SplashViewModel_Factory create(
      Provider<DictionaryRepository> dictionaryRepositoryProvider,
      Provider<ZappNotificationManager> zappNotificationManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<PushRegistration> pushRegistrationProvider,
      Provider<GoalSettingsRepository> goalSettingsRepositoryProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<StudySyncRepository> studySyncRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new SplashViewModel_Factory(dictionaryRepositoryProvider, zappNotificationManagerProvider, appSettingManagerProvider, onboardingRepositoryProvider, pushRegistrationProvider, goalSettingsRepositoryProvider, connectivityMonitorProvider, studySyncRepositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Constructs the view model from the eight constructor dependencies only and sets none of the
   * five base-class fields that get fills afterwards. A direct caller gets those fields only by
   * injecting them separately, for instance with SplashViewModel_MembersInjector.injectMembers.
   */
  public static SplashViewModel newInstance(DictionaryRepository dictionaryRepository,
      ZappNotificationManager zappNotificationManager, AppSettingManager appSettingManager,
      OnboardingRepository onboardingRepository, PushRegistration pushRegistration,
      GoalSettingsRepository goalSettingsRepository, ConnectivityMonitor connectivityMonitor,
      StudySyncRepository studySyncRepository) {
    return new SplashViewModel(dictionaryRepository, zappNotificationManager, appSettingManager, onboardingRepository, pushRegistration, goalSettingsRepository, connectivityMonitor, studySyncRepository);
  }
}
