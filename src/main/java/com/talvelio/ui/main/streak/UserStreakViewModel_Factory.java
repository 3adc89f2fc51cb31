/*
 * Builds UserStreakViewModel objects for Dagger in two stages. get first constructs the view model
 * with its StatisticsStudyRepository and AppSettingManager. It then hands five more dependencies,
 * from the authentication repository through the crashlytics manager, to
 * BaseViewModel_MembersInjector one at a time. These five member steps are the same, in the same
 * order, as UserStreakViewModel_MembersInjector.injectMembers.
 */
package com.talvelio.ui.main.streak;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.StatisticsStudyRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserStreakViewModel_Factory implements Factory<UserStreakViewModel> {
  /**
   * Seven providers are held. Only the first two feed the constructor, and the other five feed
   * member injection after it.
   */
  private final Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private UserStreakViewModel_Factory(
      Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.statisticsStudyRepositoryProvider = statisticsStudyRepositoryProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public UserStreakViewModel get() {
    // The instance exists before any of the five dependencies below are supplied, so the view
    // model's constructor cannot rely on them.
    UserStreakViewModel instance = newInstance(statisticsStudyRepositoryProvider.get(), appSettingManagerProvider.get());
    // Each provider is asked once per get call. If one throws, the partly filled view model is
    // never returned.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  public static UserStreakViewModel_Factory create(
      Provider<StatisticsStudyRepository> statisticsStudyRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new UserStreakViewModel_Factory(statisticsStudyRepositoryProvider, appSettingManagerProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds the view model from the two constructor arguments alone.
   */
  public static UserStreakViewModel newInstance(
      StatisticsStudyRepository statisticsStudyRepository, AppSettingManager appSettingManager) {
    // Skips member injection. A caller using newInstance directly gets a view model without the
    // five dependencies that get supplies.
    return new UserStreakViewModel(statisticsStudyRepository, appSettingManager);
  }
}
