/*
 * Sets the six injected fields of an already constructed WordBottomSheetViewModel. Five are
 * declared in BaseViewModel and are set through BaseViewModel_MembersInjector's static setters,
 * and one, samplePlayerFactory, is set by this class's own setter. create captures six providers,
 * and injectMembers reads each one per call, writing the base class fields first and the subclass
 * field last. WordBottomSheetViewModel_Factory.get calls the static injectSamplePlayerFactory
 * directly, so a change to that setter affects both paths.
 */
package com.talvelio.ui.main.wordBottomSheet;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.di.assistedFactory.SamplePlayerFactory;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WordBottomSheetViewModel_MembersInjector implements MembersInjector<WordBottomSheetViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<SamplePlayerFactory> samplePlayerFactoryProvider;

  /**
   * Private, so instances come only from create, which takes the six providers in this same order.
   */
  private WordBottomSheetViewModel_MembersInjector(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<SamplePlayerFactory> samplePlayerFactoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.samplePlayerFactoryProvider = samplePlayerFactoryProvider;
  }

  public static MembersInjector<WordBottomSheetViewModel> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<SamplePlayerFactory> samplePlayerFactoryProvider) {
    return new WordBottomSheetViewModel_MembersInjector(authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, samplePlayerFactoryProvider);
  }

  @Override
  public void injectMembers(WordBottomSheetViewModel instance) {
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // Runs after the base class fields, the same order WordBottomSheetViewModel_Factory.get uses.
    injectSamplePlayerFactory(instance, samplePlayerFactoryProvider.get());
  }

  /**
   * Public and static so that WordBottomSheetViewModel_Factory can reuse it. It writes the field
   * directly, which requires the field to be visible within this package.
   */
  public static void injectSamplePlayerFactory(WordBottomSheetViewModel instance,
      SamplePlayerFactory samplePlayerFactory) {
    instance.samplePlayerFactory = samplePlayerFactory;
  }
}
