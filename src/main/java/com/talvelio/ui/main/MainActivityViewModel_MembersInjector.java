/*
 * Fills the seven injectable fields of an existing MainActivityViewModel. Five inherited fields go
 * through BaseViewModel_MembersInjector, and its own pronunciationFactory and imageLoader go
 * through the two static setters here. create stores the providers, and injectMembers resolves
 * each provider once per call and writes the results in a fixed order.
 * MainActivityViewModel_Factory.get() calls the same two static setters, so both paths set the
 * same fields in the same order.
 */
package com.talvelio.ui.main;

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

public final class MainActivityViewModel_MembersInjector implements MembersInjector<MainActivityViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<PronunciationFactory> pronunciationFactoryProvider;

  private final Provider<ImageLoaderManager> imageLoaderProvider;

  /**
   * Private, so instances come only from create, which exposes them typed as MembersInjector.
   */
  private MainActivityViewModel_MembersInjector(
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

  public static MembersInjector<MainActivityViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new MainActivityViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, pronunciationFactoryProvider, imageLoaderProvider);
  }

  /**
   * Each call asks every provider again, so repeating it on one instance replaces all seven fields
   * with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(MainActivityViewModel instance) {
    // Base-class fields come first; if any provider throws, every field after it, including the
    // two subclass fields, keeps its previous value.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // Uses this class's own setters, the same ones the factory calls after its base-class step.
    injectPronunciationFactory(instance, pronunciationFactoryProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * Writes the field directly, so pronunciationFactory must stay visible to this package; making
   * it private in MainActivityViewModel would break both this method and the factory's get().
   */
  public static void injectPronunciationFactory(MainActivityViewModel instance,
      PronunciationFactory pronunciationFactory) {
    instance.pronunciationFactory = pronunciationFactory;
  }

  /**
   * The same kind of direct write for imageLoader; nothing here checks the argument, so a null is
   * stored as given.
   */
  public static void injectImageLoader(MainActivityViewModel instance, ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
