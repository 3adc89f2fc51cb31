/*
 * Builds AddPartCommentViewModel instances for Dagger. create stores six providers, and each get
 * call constructs a new view model, passing a RatingRepository to its constructor. It then sets
 * five members declared on the base class through BaseViewModel_MembersInjector. Constructor
 * arguments are resolved first and base-class members afterwards, so the view model's constructor
 * runs before any of those five members is assigned.
 */
package com.talvelio.ui.main.part.addPartComment;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.RatingRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The providers are kept rather than resolved here, so every get call asks each provider again for
 * its value.
 */
public final class AddPartCommentViewModel_Factory implements Factory<AddPartCommentViewModel> {
  private final Provider<RatingRepository> ratingRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so create is the way to obtain a factory; it only stores the providers and fetches
   * nothing yet.
   */
  private AddPartCommentViewModel_Factory(Provider<RatingRepository> ratingRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.ratingRepositoryProvider = ratingRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public AddPartCommentViewModel get() {
    // The constructor takes only the rating repository; the five base-class members are assigned
    // after it has returned, so constructor code cannot see them set by this factory.
    AddPartCommentViewModel instance = newInstance(ratingRepositoryProvider.get());
    // Each of the five providers is queried once per view model, in this fixed order:
    // AuthenticationRepository, AccountManager, AppDatabase, AppAnalyticsManager,
    // AppCrashlyticsManager.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    return instance;
  }

  /**
   * Resolves none of the providers, so a missing dependency surfaces only when get runs, not when
   * the factory is built.
   */
  public static AddPartCommentViewModel_Factory create(
      Provider<RatingRepository> ratingRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    return new AddPartCommentViewModel_Factory(ratingRepositoryProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Builds the view model from an already resolved repository and skips the member injection that
   * get adds afterwards.
   */
  public static AddPartCommentViewModel newInstance(RatingRepository ratingRepository) {
    return new AddPartCommentViewModel(ratingRepository);
  }
}
