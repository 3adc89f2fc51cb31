/*
 * Builds RatingViewModel instances for Dagger's Factory contract in two stages. get() first calls
 * newInstance with a SavedStateHandle and a RatingRepository, which are the only two constructor
 * arguments. It then sets seven more dependencies through BaseViewModel_MembersInjector. The nine
 * providers are kept from create onward and queried again on each get(), so every call yields a
 * new, fully populated instance. The injection steps match
 * RatingViewModel_MembersInjector.injectMembers one for one.
 */
package com.talvelio.ui.main.home.drawerItems.rating;

import androidx.lifecycle.SavedStateHandle;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.RatingRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appLogManager.AppLogManager;
import com.talvelio.usecase.serverSelectionManager.ServerSelectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RatingViewModel_Factory implements Factory<RatingViewModel> {
  /**
   * There is one provider per dependency: the first two feed the constructor and the other seven
   * feed field injection.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RatingRepository> ratingRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppLogManager> appLogManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<ServerSelectionManager> serverSelectionManagerProvider;

  /**
   * The constructor is private, so instances come only through create, and the parameter order
   * here must match the order in which create passes them.
   */
  private RatingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RatingRepository> ratingRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppLogManager> appLogManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.ratingRepositoryProvider = ratingRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appLogManagerProvider = appLogManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.serverSelectionManagerProvider = serverSelectionManagerProvider;
  }

  @Override
  public RatingViewModel get() {
    // Constructor injection runs first, so the seven fields set below are not yet injected while
    // RatingViewModel's constructor runs, and code there cannot rely on them.
    RatingViewModel instance = newInstance(savedStateHandleProvider.get(), ratingRepositoryProvider.get());
    // Each of these seven calls takes a value from its provider at this moment and writes one
    // field; dropping a call would leave that dependency unset on the returned instance.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppLogManager(instance, appLogManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectServerSelectionManager(instance, serverSelectionManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; no dependency is requested until get() runs.
   */
  public static RatingViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RatingRepository> ratingRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppLogManager> appLogManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<ServerSelectionManager> serverSelectionManagerProvider) {
    return new RatingViewModel_Factory(savedStateHandleProvider, ratingRepositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appLogManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, serverSelectionManagerProvider);
  }

  /**
   * A plain constructor call, so callers can build a RatingViewModel without the field injection
   * that get() adds.
   */
  public static RatingViewModel newInstance(SavedStateHandle savedStateHandle,
      RatingRepository ratingRepository) {
    return new RatingViewModel(savedStateHandle, ratingRepository);
  }
}
