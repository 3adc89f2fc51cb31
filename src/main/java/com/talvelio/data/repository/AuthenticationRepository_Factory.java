/*
 * Supplies AuthenticationRepository instances for dagger from nine providers covering the
 * database, account session, onboarding and study sync repositories, the API, the account and
 * setting managers, the notification manager and push registration. create passes the providers to
 * the private constructor, which stores them. Each get call reads every provider once, in the same
 * order as the constructor parameters, and hands the values to newInstance, which constructs a new
 * AuthenticationRepository. newInstance is public, so the repository can also be built from ready
 * objects without any providers.
 */
package com.talvelio.data.repository;

import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.data.source.remote.api.AcademyApi;
import com.talvelio.tools.utils.notification.ZappNotificationManager;
import com.talvelio.tools.utils.notification.fcm.PushRegistration;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticationRepository_Factory implements Factory<AuthenticationRepository> {
  /**
   * Each field holds one provider and is final, set once by the constructor.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AccountSession> accountSessionProvider;

  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<StudySyncRepository> studySyncRepositoryProvider;

  private final Provider<AcademyApi> academyApiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<ZappNotificationManager> zappNotificationManagerProvider;

  private final Provider<PushRegistration> pushRegistrationProvider;

  /**
   * The nine parameters line up one-to-one with the fields and with newInstance's parameters;
   * adding a dependency means adding it to create, this constructor, get and newInstance together,
   * at the same position in each.
   */
  private AuthenticationRepository_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<AccountSession> accountSessionProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<StudySyncRepository> studySyncRepositoryProvider,
      Provider<AcademyApi> academyApiProvider, Provider<AccountManager> accountManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<ZappNotificationManager> zappNotificationManagerProvider,
      Provider<PushRegistration> pushRegistrationProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.accountSessionProvider = accountSessionProvider;
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.studySyncRepositoryProvider = studySyncRepositoryProvider;
    this.academyApiProvider = academyApiProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.zappNotificationManagerProvider = zappNotificationManagerProvider;
    this.pushRegistrationProvider = pushRegistrationProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // Providers are read at call time rather than in create, so their values are fetched only when
    // a repository is actually built, and every get call builds a new repository object.
    return newInstance(appDatabaseProvider.get(), accountSessionProvider.get(), onboardingRepositoryProvider.get(), studySyncRepositoryProvider.get(), academyApiProvider.get(), accountManagerProvider.get(), appSettingManagerProvider.get(), zappNotificationManagerProvider.get(), pushRegistrationProvider.get());
  }

  public static AuthenticationRepository_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<AccountSession> accountSessionProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<StudySyncRepository> studySyncRepositoryProvider,
      Provider<AcademyApi> academyApiProvider, Provider<AccountManager> accountManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<ZappNotificationManager> zappNotificationManagerProvider,
      Provider<PushRegistration> pushRegistrationProvider) {
    return new AuthenticationRepository_Factory(appDatabaseProvider, accountSessionProvider, onboardingRepositoryProvider, studySyncRepositoryProvider, academyApiProvider, accountManagerProvider, appSettingManagerProvider, zappNotificationManagerProvider, pushRegistrationProvider);
  }

  /**
   * All nine parameters have distinct types, so passing two of them in swapped order fails to
   * compile rather than silently mixing dependencies.
   */
  public static AuthenticationRepository newInstance(AppDatabase appDatabase,
      AccountSession accountSession, OnboardingRepository onboardingRepository,
      StudySyncRepository studySyncRepository, AcademyApi academyApi,
      AccountManager accountManager, AppSettingManager appSettingManager,
      ZappNotificationManager zappNotificationManager, PushRegistration pushRegistration) {
    return new AuthenticationRepository(appDatabase, accountSession, onboardingRepository, studySyncRepository, academyApi, accountManager, appSettingManager, zappNotificationManager, pushRegistration);
  }
}
