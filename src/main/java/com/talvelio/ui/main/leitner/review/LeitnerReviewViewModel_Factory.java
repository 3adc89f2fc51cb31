/*
 * Builds LeitnerReviewViewModel instances by pulling one value from each of fifteen providers. get
 * first constructs the view model through newInstance with the eight constructor dependencies. It
 * then sets five base-class fields through BaseViewModel_MembersInjector and two of the view
 * model's own fields through LeitnerReviewViewModel_MembersInjector. create fixes the providers,
 * and the factory keeps them for its lifetime, so every get re-queries them; whether dependencies
 * are shared depends on each provider's binding. The seven injected fields are not yet set while
 * the constructor runs, so the view model is only complete once get returns.
 */
package com.talvelio.ui.main.leitner.review;

import androidx.lifecycle.SavedStateHandle;

import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.LeitnerRepository;
import com.talvelio.data.repository.LessonRepository;
import com.talvelio.data.repository.PartRepository;
import com.talvelio.data.repository.PurchaseRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.di.assistedFactory.PronunciationFactory;
import com.talvelio.tools.base.BaseViewModel_MembersInjector;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LeitnerReviewViewModel_Factory implements Factory<LeitnerReviewViewModel> {
  /**
   * The first eight providers feed the constructor, and get reads them in the order of its
   * parameters.
   */
  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<LessonRepository> lessonRepositoryProvider;

  private final Provider<LeitnerRepository> leitnerRepositoryProvider;

  private final Provider<PartRepository> partRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  /**
   * Queried afresh on each get like every other provider, and its value is passed to the
   * constructor as the last argument.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The next five providers supply fields declared on the base view model, which are assigned
   * after construction.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  /**
   * These last two providers feed fields declared on LeitnerReviewViewModel itself.
   */
  private final Provider<PronunciationFactory> pronunciationFactoryProvider;

  private final Provider<ImageLoaderManager> imageLoaderProvider;

  /**
   * Private, so instances come only from create. The parameter order here must match create,
   * because create forwards its arguments positionally.
   */
  private LeitnerReviewViewModel_Factory(Provider<FileUtil> fileUtilProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<PartRepository> partRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider) {
    this.fileUtilProvider = fileUtilProvider;
    this.lessonRepositoryProvider = lessonRepositoryProvider;
    this.leitnerRepositoryProvider = leitnerRepositoryProvider;
    this.partRepositoryProvider = partRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.pronunciationFactoryProvider = pronunciationFactoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public LeitnerReviewViewModel get() {
    // Constructor dependencies are fetched left to right and passed positionally. Each get call
    // creates a new view model rather than returning a cached one.
    LeitnerReviewViewModel instance = newInstance(fileUtilProvider.get(), lessonRepositoryProvider.get(), leitnerRepositoryProvider.get(), partRepositoryProvider.get(), downloadManagerProvider.get(), appSettingManagerProvider.get(), purchaseRepositoryProvider.get(), savedStateHandleProvider.get());
    // Base-class fields are set before subclass fields, in the same order as injectMembers in
    // LeitnerReviewViewModel_MembersInjector, so both paths leave the view model in the same
    // state.
    BaseViewModel_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    BaseViewModel_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    // Uses the static setters directly instead of a MembersInjector instance, so no second set of
    // providers is needed.
    LeitnerReviewViewModel_MembersInjector.injectPronunciationFactory(instance, pronunciationFactoryProvider.get());
    LeitnerReviewViewModel_MembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    // Returned only after all seven field assignments have run.
    return instance;
  }

  /**
   * Takes providers rather than values, so nothing is resolved until get runs. A null provider is
   * stored without complaint and only fails with a NullPointerException when get calls it.
   */
  public static LeitnerReviewViewModel_Factory create(Provider<FileUtil> fileUtilProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<LeitnerRepository> leitnerRepositoryProvider,
      Provider<PartRepository> partRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider,
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new LeitnerReviewViewModel_Factory(fileUtilProvider, lessonRepositoryProvider, leitnerRepositoryProvider, partRepositoryProvider, downloadManagerProvider, appSettingManagerProvider, purchaseRepositoryProvider, savedStateHandleProvider, authenticationRepositoryProvider, accountManagerProvider, appDatabaseProvider, appAnalyticsManagerProvider, appCrashlyticsManagerProvider, pronunciationFactoryProvider, imageLoaderProvider);
  }

  /**
   * Calls the constructor with plain values and does no field injection, so a view model from here
   * lacks the seven injected fields until a caller sets them.
   */
  public static LeitnerReviewViewModel newInstance(FileUtil fileUtil, LessonRepository lessonRepository,
      LeitnerRepository leitnerRepository, PartRepository partRepository,
      DownloadManager downloadManager, AppSettingManager appSettingManager,
      PurchaseRepository purchaseRepository, SavedStateHandle savedStateHandle) {
    return new LeitnerReviewViewModel(fileUtil, lessonRepository, leitnerRepository, partRepository, downloadManager, appSettingManager, purchaseRepository, savedStateHandle);
  }
}
