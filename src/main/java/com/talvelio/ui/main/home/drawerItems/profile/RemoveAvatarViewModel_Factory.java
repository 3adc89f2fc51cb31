/*
 * Builds RemoveAvatarViewModel instances for the Dagger graph. A ProfileRepository goes in through
 * the constructor, and then the five shared base view-model dependencies are set through
 * BaseViewModel_MembersInjector before returning. All six providers are captured once by create
 * and kept for the factory's lifetime. Each get call asks every provider again, so sharing of
 * dependencies between instances depends on the providers supplied.
 */
package com.talvelio.ui.main.home.drawerItems.profile;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ProfileRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoveAvatarViewModel_Factory implements Factory<RemoveAvatarViewModel> {
  /**
   * The only provider used as a constructor argument; the other five feed field injection after
   * construction.
   */
  private final Provider<ProfileRepository> repositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so instances come only through create.
   */
  private RemoveAvatarViewModel_Factory(Provider<ProfileRepository> repositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public RemoveAvatarViewModel get() {
    // The object has to exist before members can be set on it, so construction comes first; at
    // this point all five base fields are still unset.
    RemoveAvatarViewModel instance = newInstance(repositoryProvider.get());
    // Providers are read one at a time here. If one throws, the fields after it stay unset and
    // nothing is returned.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point for the graph. It forwards its arguments to the constructor in the order
   * they are declared.
   */
  public static RemoveAvatarViewModel_Factory create(Provider<ProfileRepository> repositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new RemoveAvatarViewModel_Factory(repositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Only constructs the object. Direct callers must inject the five base members themselves, as
   * get does.
   */
  public static RemoveAvatarViewModel newInstance(ProfileRepository repository) {
    return new RemoveAvatarViewModel(repository);
  }
}
