/*
 * Injects the seven fields of an existing LeitnerReviewViewModel. Five are declared on the base
 * view model and set through BaseViewModel_MembersInjector, and two belong to the view model
 * itself and are set through the static setters here. injectMembers reads one value from each
 * provider per call, so each injected object comes from whatever binding backs that provider.
 * LeitnerReviewViewModel_Factory also calls these static setters: it constructs the view model
 * first, then makes the same assignments in the same order without building this injector.
 */
package com.talvelio.ui.main.leitner.review;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.di.assistedFactory.PronunciationFactory;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LeitnerReviewViewModel_MembersInjector implements MembersInjector<LeitnerReviewViewModel> {
  /**
   * These providers supply the base-class fields, in the order of the first five calls in
   * injectMembers.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * These providers supply fields declared directly on LeitnerReviewViewModel.
   */
  private final Provider<PronunciationFactory> pronunciationFactoryProvider;

  private final Provider<ImageLoaderManager> imageLoaderProvider;

  /**
   * Private, so instances come only from create, which passes its arguments in this exact order.
   */
  private LeitnerReviewViewModel_MembersInjector(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.pronunciationFactoryProvider = pronunciationFactoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(LeitnerReviewViewModel instance) {
    // Base fields are set before subclass fields. Nothing checks whether the instance was already
    // injected, so a second call replaces every field with fresh provider values.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    injectPronunciationFactory(instance, pronunciationFactoryProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<LeitnerReviewViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new LeitnerReviewViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, pronunciationFactoryProvider, imageLoaderProvider);
  }

  /**
   * Assigns the field directly, so pronunciationFactory must be visible from this package. A null
   * argument is stored as is.
   */
  public static void injectPronunciationFactory(LeitnerReviewViewModel instance,
      PronunciationFactory pronunciationFactory) {
    instance.pronunciationFactory = pronunciationFactory;
  }

  /**
   * Assigns imageLoader directly in the same way. The fragment's injector has its own setter for
   * its field of the same type.
   */
  public static void injectImageLoader(LeitnerReviewViewModel instance, ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
