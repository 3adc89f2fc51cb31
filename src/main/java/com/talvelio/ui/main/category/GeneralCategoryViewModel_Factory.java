/*
 * Builds GeneralCategoryViewModel instances in two steps. get() first constructs the view model
 * from the search repository and saved state through newInstance. It then fills five fields
 * inherited from the base view model through BaseViewModel_MembersInjector. Only two of the seven
 * providers reach the constructor; the other five arrive after construction, so those base fields
 * are still unset while the constructor runs. Each get() resolves every provider again and returns
 * a new instance.
 */
package com.talvelio.ui.main.category;

import androidx.lifecycle.SavedStateHandle;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.SearchRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GeneralCategoryViewModel_Factory implements Factory<GeneralCategoryViewModel> {
  // The first two providers feed the constructor; the last five feed inherited base-class fields.
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private GeneralCategoryViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public GeneralCategoryViewModel get() {
    // After this line the object exists but its five base fields are not yet assigned; any code in
    // the constructor that reads them sees them unset.
    GeneralCategoryViewModel instance = newInstance(searchRepositoryProvider.get(), savedStateHandleProvider.get());
    // The five base fields are set in the same order
    // GeneralCategoryViewModel_MembersInjector.injectMembers uses, so both paths leave the object
    // in the same state.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // The instance is returned only after all five assignments have run.
    return instance;
  }

  public static GeneralCategoryViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new GeneralCategoryViewModel_Factory(searchRepositoryProvider, savedStateHandleProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  // Builds the object from constructor arguments alone. A caller using it directly must set the
  // base fields itself, for example through the static setters on BaseViewModel_MembersInjector.
  public static GeneralCategoryViewModel newInstance(SearchRepository searchRepository,
      SavedStateHandle savedStateHandle) {
    return new GeneralCategoryViewModel(searchRepository, savedStateHandle);
  }
}
