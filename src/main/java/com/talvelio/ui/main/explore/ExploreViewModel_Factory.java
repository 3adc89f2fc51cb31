/*
 * Builds an ExploreViewModel for Dagger in two stages. First, four dependencies, including a
 * SavedStateHandle, go to the constructor. Then five BaseViewModel fields are set through
 * BaseViewModel_MembersInjector. Each dependency is held as a Provider and is fetched only when
 * get() runs, so every call queries each provider again. The constructor is private, so create()
 * is the only way to make the factory. newInstance() is the plain constructor call that get() also
 * uses.
 */
package com.talvelio.ui.main.explore;

import androidx.lifecycle.SavedStateHandle;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.LexemeDownloadScheduler;
import com.talvelio.data.repository.SearchRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExploreViewModel_Factory implements Factory<ExploreViewModel> {
  /**
   * The first four providers feed the constructor, in the order newInstance takes its parameters.
   */
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  /**
   * This is fetched at get() time like the others. A SavedStateHandle holds one view model's saved
   * state, so what this provider yields decides which state the new instance sees.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LexemeDownloadScheduler> lexemeDownloadsProvider;

  /**
   * The last five providers feed the field injections that run after construction.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private ExploreViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LexemeDownloadScheduler> lexemeDownloadsProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lexemeDownloadsProvider = lexemeDownloadsProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public ExploreViewModel get() {
    // The instance must exist before the field injections below can write into it. Each provider
    // is asked once per call, so sharing between instances depends on each provider's scoping.
    ExploreViewModel instance = newInstance(searchRepositoryProvider.get(), learningAnalyticsProvider.get(), savedStateHandleProvider.get(), lexemeDownloadsProvider.get());
    // These setters run after the constructor returns, so the ExploreViewModel constructor cannot
    // rely on these BaseViewModel fields.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point for wiring the factory. Providers must be passed in the constructor's exact
   * order.
   */
  public static ExploreViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LexemeDownloadScheduler> lexemeDownloadsProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new ExploreViewModel_Factory(searchRepositoryProvider, learningAnalyticsProvider, savedStateHandleProvider, lexemeDownloadsProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds the view model from ready-made dependencies. The BaseViewModel fields stay unset unless
   * the caller applies them, for example through ExploreViewModel_MembersInjector.
   */
  public static ExploreViewModel newInstance(SearchRepository searchRepository,
      LearningAnalytics learningAnalytics, SavedStateHandle savedStateHandle,
      LexemeDownloadScheduler lexemeDownloads) {
    return new ExploreViewModel(searchRepository, learningAnalytics, savedStateHandle, lexemeDownloads);
  }
}
