/*
 * Supplies WordBottomSheetViewModel instances to Dagger in two stages. get first builds the view
 * model through its constructor with five dependencies. It then sets five fields inherited from
 * BaseViewModel and finally the view model's own SamplePlayerFactory field, using the same static
 * setters the members injectors expose. Because the field values are read and written only after
 * the constructor returns, none of them are available while the constructor runs. create is the
 * only way to obtain this factory, and newInstance builds a bare view model with no field
 * injection at all.
 */
package com.talvelio.ui.main.wordBottomSheet;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.DictionaryRepository;
import com.talvelio.data.repository.LeitnerRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.di.assistedFactory.SamplePlayerFactory;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WordBottomSheetViewModel_Factory implements Factory<WordBottomSheetViewModel> {
  private final Provider<DictionaryRepository> dictionaryRepositoryProvider;

  private final Provider<LeitnerRepository> leitnerRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Kept apart from the constructor providers because the view model receives this value as a
   * field, not as a constructor argument.
   */
  private final Provider<SamplePlayerFactory> samplePlayerFactoryProvider;

  /**
   * Private, so the factory is obtained only through create, which takes the eleven providers in
   * this same order.
   */
  private WordBottomSheetViewModel_Factory(
      Provider<DictionaryRepository> dictionaryRepositoryProvider,
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<SamplePlayerFactory> samplePlayerFactoryProvider) {
    this.dictionaryRepositoryProvider = dictionaryRepositoryProvider;
    this.leitnerRepositoryProvider = leitnerRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.samplePlayerFactoryProvider = samplePlayerFactoryProvider;
  }

  @Override
  public WordBottomSheetViewModel get() {
    WordBottomSheetViewModel instance = newInstance(dictionaryRepositoryProvider.get(), leitnerRepositoryProvider.get(), downloadManagerProvider.get(), fileUtilProvider.get(), appSettingManagerProvider.get());
    // These five calls set fields declared in BaseViewModel. Dropping one leaves that field unset
    // on the returned view model.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // The last step; until it runs, samplePlayerFactory is unset on the instance.
    WordBottomSheetViewModel_MembersInjector.injectSamplePlayerFactory(instance, samplePlayerFactoryProvider.get());
    return instance;
  }

  /**
   * Of the eleven providers, the first five feed the constructor and the remaining six feed field
   * injection in get.
   */
  public static WordBottomSheetViewModel_Factory create(
      Provider<DictionaryRepository> dictionaryRepositoryProvider,
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<SamplePlayerFactory> samplePlayerFactoryProvider) {
    return new WordBottomSheetViewModel_Factory(dictionaryRepositoryProvider, leitnerRepositoryProvider, downloadManagerProvider, fileUtilProvider, appSettingManagerProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, samplePlayerFactoryProvider);
  }

  /**
   * Returns a view model with only its constructor dependencies. Its BaseViewModel fields and
   * samplePlayerFactory stay unset unless the caller injects them, for example through
   * WordBottomSheetViewModel_MembersInjector.
   */
  public static WordBottomSheetViewModel newInstance(DictionaryRepository dictionaryRepository,
      LeitnerRepository leitnerRepository, DownloadManager downloadManager, FileUtil fileUtil,
      AppSettingManager appSettingManager) {
    return new WordBottomSheetViewModel(dictionaryRepository, leitnerRepository, downloadManager, fileUtil, appSettingManager);
  }
}
