/*
 * Builds OnboardingStepsViewModel instances in two stages: get passes the onboarding and
 * session-content repositories to the constructor through newInstance, then fills five base
 * view-model fields through BaseViewModel_MembersInjector. The private constructor stores the
 * seven providers and is reached only through create. Each get call asks every provider for a
 * value again and keeps no built view model, so every call returns a new object.
 */
package com.talvelio.ui.onBoarding;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.OnboardingRepository;
import com.talvelio.data.repository.SessionContentRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingStepsViewModel_Factory implements Factory<OnboardingStepsViewModel> {
  /**
   * Only the first two providers feed the constructor; the other five feed base-class fields after
   * construction.
   */
  private final Provider<OnboardingRepository> repositoryProvider;

  private final Provider<SessionContentRepository> sessionContentProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private OnboardingStepsViewModel_Factory(Provider<OnboardingRepository> repositoryProvider,
      Provider<SessionContentRepository> sessionContentProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionContentProvider = sessionContentProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public OnboardingStepsViewModel get() {
    // The constructor arguments are fetched first, in parameter order, because the object must
    // exist before any field can be set on it.
    OnboardingStepsViewModel instance = newInstance(repositoryProvider.get(), sessionContentProvider.get());
    // These five calls repeat, in the same order, the setters run by
    // OnboardingStepsViewModel_MembersInjector.injectMembers, so both paths leave the same base
    // fields set.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * The argument order matches the private constructor one to one; since all seven provider types
   * differ, a misordered call fails to compile.
   */
  public static OnboardingStepsViewModel_Factory create(
      Provider<OnboardingRepository> repositoryProvider,
      Provider<SessionContentRepository> sessionContentProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new OnboardingStepsViewModel_Factory(repositoryProvider, sessionContentProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds the view model with only its two constructor dependencies and sets none of the five
   * base-class fields that get fills afterwards.
   */
  public static OnboardingStepsViewModel newInstance(OnboardingRepository repository,
      SessionContentRepository sessionContent) {
    return new OnboardingStepsViewModel(repository, sessionContent);
  }
}
