/*
 * Fills the dependency fields of a LessonService that already exists, under Dagger's
 * MembersInjector contract. An injector is made through create from fourteen providers.
 * injectMembers then calls each provider once and hands the result to a matching static inject
 * method, which writes a single field on the instance. LessonService_Factory.get() also calls
 * those static methods directly, so both paths write the same fields in the same order. The
 * setters write LessonService fields directly, so those fields must stay non-private and this
 * class must stay in LessonService's package.
 */
package com.talvelio.service.lessonPlayer;

import com.talvelio.data.repository.AppRepository;
import com.talvelio.data.repository.AuthenticationRepository;
import com.talvelio.data.repository.LessonRepository;
import com.talvelio.data.repository.PartRepository;
import com.talvelio.data.repository.StatisticsStudyRepository;
import com.talvelio.data.repository.StudySyncRepository;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.service.lessonPlayer.microManagers.IMileStoneManager;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.MediaUrls;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Unlike LessonService_Factory, it never constructs a LessonService; it works only on an instance
 * handed to injectMembers.
 */
public final class LessonService_MembersInjector implements MembersInjector<LessonService> {
  /**
   * Providers are kept unresolved until injectMembers runs, so creating the injector builds no
   * dependency.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  /**
   * Supplies StatisticsStudyRepository values, which injectStatisticsRepository writes to the
   * field named statisticsRepository.
   */
  private final Provider<StatisticsStudyRepository> statisticsRepositoryProvider;

  private final Provider<LessonRepository> lessonRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<StudySyncRepository> studySyncRepositoryProvider;

  private final Provider<PartRepository> partRepositoryProvider;

  private final Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider;

  private final Provider<AppAnalyticsManager> appAnalyticsManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<MediaUrls> mediaUrlsProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<IMileStoneManager> mileStoneManagerProvider;

  /**
   * Private like the factory's constructor, so create is the only way in. The fourteen distinct
   * parameter types let the compiler catch any argument placed in the wrong slot.
   */
  private LessonService_MembersInjector(Provider<AppDatabase> appDatabaseProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<StatisticsStudyRepository> statisticsRepositoryProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<StudySyncRepository> studySyncRepositoryProvider,
      Provider<PartRepository> partRepositoryProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider, Provider<MediaUrls> mediaUrlsProvider,
      Provider<FileUtil> fileUtilProvider, Provider<IMileStoneManager> mileStoneManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
    this.lessonRepositoryProvider = lessonRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.studySyncRepositoryProvider = studySyncRepositoryProvider;
    this.partRepositoryProvider = partRepositoryProvider;
    this.appCrashlyticsManagerProvider = appCrashlyticsManagerProvider;
    this.appAnalyticsManagerProvider = appAnalyticsManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.mediaUrlsProvider = mediaUrlsProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.mileStoneManagerProvider = mileStoneManagerProvider;
  }

  /**
   * Each call makes a new injector. It is returned typed as MembersInjector<LessonService>, so
   * callers holding it see only injectMembers.
   */
  public static MembersInjector<LessonService> create(Provider<AppDatabase> appDatabaseProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<StatisticsStudyRepository> statisticsRepositoryProvider,
      Provider<LessonRepository> lessonRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<StudySyncRepository> studySyncRepositoryProvider,
      Provider<PartRepository> partRepositoryProvider,
      Provider<AppCrashlyticsManager> appCrashlyticsManagerProvider,
      Provider<AppAnalyticsManager> appAnalyticsManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider, Provider<MediaUrls> mediaUrlsProvider,
      Provider<FileUtil> fileUtilProvider, Provider<IMileStoneManager> mileStoneManagerProvider) {
    return new LessonService_MembersInjector(appDatabaseProvider, accountManagerProvider, appRepositoryProvider, statisticsRepositoryProvider, lessonRepositoryProvider, authenticationRepositoryProvider, studySyncRepositoryProvider, partRepositoryProvider, appCrashlyticsManagerProvider, appAnalyticsManagerProvider, appSettingManagerProvider, mediaUrlsProvider, fileUtilProvider, mileStoneManagerProvider);
  }

  /**
   * Calling this twice on one instance asks every provider again and overwrites all fourteen
   * fields, replacing whatever objects the service held from the first call. A null instance fails
   * with NullPointerException at the first field write, after appDatabaseProvider.get() has
   * already run.
   */
  @Override
  public void injectMembers(LessonService instance) {
    // Each argument is evaluated before its setter runs, so provider calls and field writes
    // alternate. If a later provider throws, the fields set before it remain on the instance.
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectAppRepository(instance, appRepositoryProvider.get());
    injectStatisticsRepository(instance, statisticsRepositoryProvider.get());
    injectLessonRepository(instance, lessonRepositoryProvider.get());
    injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    injectStudySyncRepository(instance, studySyncRepositoryProvider.get());
    injectPartRepository(instance, partRepositoryProvider.get());
    injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    injectAppSettingManager(instance, appSettingManagerProvider.get());
    injectMediaUrls(instance, mediaUrlsProvider.get());
    injectFileUtil(instance, fileUtilProvider.get());
    injectMileStoneManager(instance, mileStoneManagerProvider.get());
  }

  /**
   * Writes the value as given with no null check, so a provider that yields null leaves the field
   * null. Every setter below behaves the same way.
   */
  public static void injectAppDatabase(LessonService instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectAccountManager(LessonService instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectAppRepository(LessonService instance, AppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  /**
   * Takes a StatisticsStudyRepository and writes it to the field statisticsRepository, matching
   * the statisticsRepositoryProvider field above.
   */
  public static void injectStatisticsRepository(LessonService instance,
      StatisticsStudyRepository statisticsRepository) {
    instance.statisticsRepository = statisticsRepository;
  }

  public static void injectLessonRepository(LessonService instance,
      LessonRepository lessonRepository) {
    instance.lessonRepository = lessonRepository;
  }

  public static void injectAuthenticationRepository(LessonService instance,
      AuthenticationRepository authenticationRepository) {
    instance.authenticationRepository = authenticationRepository;
  }

  public static void injectStudySyncRepository(LessonService instance,
      StudySyncRepository studySyncRepository) {
    instance.studySyncRepository = studySyncRepository;
  }

  public static void injectPartRepository(LessonService instance, PartRepository partRepository) {
    instance.partRepository = partRepository;
  }

  public static void injectAppCrashlyticsManager(LessonService instance,
      AppCrashlyticsManager appCrashlyticsManager) {
    instance.appCrashlyticsManager = appCrashlyticsManager;
  }

  public static void injectAppAnalyticsManager(LessonService instance,
      AppAnalyticsManager appAnalyticsManager) {
    instance.appAnalyticsManager = appAnalyticsManager;
  }

  public static void injectAppSettingManager(LessonService instance,
      AppSettingManager appSettingManager) {
    instance.appSettingManager = appSettingManager;
  }

  public static void injectMediaUrls(LessonService instance, MediaUrls mediaUrls) {
    instance.mediaUrls = mediaUrls;
  }

  /**
   * Like every setter here, it is public and static, so LessonService_Factory can call it without
   * an injector object.
   */
  public static void injectFileUtil(LessonService instance, FileUtil fileUtil) {
    instance.fileUtil = fileUtil;
  }

  /**
   * The parameter is typed as the IMileStoneManager interface, so any implementation bound to that
   * interface can be placed into the service's mileStoneManager field.
   */
  public static void injectMileStoneManager(LessonService instance,
      IMileStoneManager mileStoneManager) {
    instance.mileStoneManager = mileStoneManager;
  }
}
