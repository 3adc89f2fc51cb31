/*
 * Builds PartInfoViewModel instances in two phases. First, six dependencies are drawn from their
 * providers and passed to the constructor. Then five fields inherited from the base view model are
 * filled through BaseViewModel_MembersInjector. The eleven providers are kept for the factory's
 * lifetime, and each get() draws once from all of them. create() wires the factory, while
 * newInstance() performs only the constructor step, so a caller using it alone gets a view model
 * whose base fields are unset.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet;

import com.google.gson.Gson;
import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.ContentReportRepository;
import com.talvelio.data.repository.PartRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PartInfoViewModel_Factory implements Factory<PartInfoViewModel> {
  /**
   * The first six providers feed the constructor, and the last five feed the base-class fields in
   * get().
   */
  private final Provider<PartRepository> partRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<ContentReportRepository> contentReportsProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * Private, so factories are obtained only through create().
   */
  private PartInfoViewModel_Factory(Provider<PartRepository> partRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<ContentReportRepository> contentReportsProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider, Provider<Gson> gsonProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    this.partRepositoryProvider = partRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.contentReportsProvider = contentReportsProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
    this.gsonProvider = gsonProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
  }

  @Override
  public PartInfoViewModel get() {
    // Providers are read in the constructor's parameter order, and each is read once per get()
    // call.
    PartInfoViewModel instance = newInstance(partRepositoryProvider.get(), downloadManagerProvider.get(), fileUtilProvider.get(), contentReportsProvider.get(), learningAnalyticsProvider.get(), gsonProvider.get());
    // Field injection runs only after the constructor returns, so PartInfoViewModel's constructor
    // cannot use these five fields. They are set in this fixed order.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // The instance is fully populated here because all five injector calls above have finished.
    return instance;
  }

  public static PartInfoViewModel_Factory create(Provider<PartRepository> partRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<ContentReportRepository> contentReportsProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider, Provider<Gson> gsonProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider) {
    // Only stores the providers; no dependency is requested until get() is called.
    return new PartInfoViewModel_Factory(partRepositoryProvider, downloadManagerProvider, fileUtilProvider, contentReportsProvider, learningAnalyticsProvider, gsonProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider);
  }

  /**
   * Performs construction only and skips the base-class field injection that get() adds.
   */
  public static PartInfoViewModel newInstance(PartRepository partRepository,
      DownloadManager downloadManager, FileUtil fileUtil, ContentReportRepository contentReports,
      LearningAnalytics learningAnalytics, Gson gson) {
    return new PartInfoViewModel(partRepository, downloadManager, fileUtil, contentReports, learningAnalytics, gson);
  }
}
