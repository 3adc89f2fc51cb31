/*
 * Builds a LeitnerWordsListViewModel in two stages: the constructor receives the Leitner
 * repository, the settings manager and the SavedStateHandle, then five base-class fields are set
 * through BaseViewModel_MembersInjector. All eight dependencies come from providers held in final
 * fields and are resolved again on every get(). create wires the providers in, and newInstance is
 * the plain constructor call that get() and outside callers share.
 */
package com.talvelio.ui.main.leitner.wordsList;

import androidx.lifecycle.SavedStateHandle;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.LeitnerRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LeitnerWordsListViewModel_Factory implements Factory<LeitnerWordsListViewModel> {
  /**
   * Each provider stays unresolved until get() runs, so building the factory builds none of the
   * dependencies.
   */
  private final Provider<LeitnerRepository> leitnerRepositoryProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private LeitnerWordsListViewModel_Factory(Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.leitnerRepositoryProvider = leitnerRepositoryProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public LeitnerWordsListViewModel get() {
    // The constructor arguments are resolved first, because the object must exist before its
    // inherited fields can be assigned.
    LeitnerWordsListViewModel instance = newInstance(leitnerRepositoryProvider.get(), appSettingManagerProvider.get(), savedStateHandleProvider.get());
    // These five setters run after construction, so the ViewModel's constructor body cannot read
    // any of these base fields; they are still unset at that point.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // A new instance is returned on each call; this factory keeps no cache.
    return instance;
  }

  /**
   * Takes the providers in the order the private constructor expects and returns a new factory
   * each time; nothing is resolved yet.
   */
  public static LeitnerWordsListViewModel_Factory create(
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new LeitnerWordsListViewModel_Factory(leitnerRepositoryProvider, appSettingManagerProvider, savedStateHandleProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Creates the ViewModel without its base-class fields, so a caller using this directly must
   * inject those five fields itself, for example through
   * LeitnerWordsListViewModel_MembersInjector.
   */
  public static LeitnerWordsListViewModel newInstance(LeitnerRepository leitnerRepository,
      AppSettingManager appSettingManager, SavedStateHandle savedStateHandle) {
    return new LeitnerWordsListViewModel(leitnerRepository, appSettingManager, savedStateHandle);
  }
}
