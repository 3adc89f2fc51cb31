/*
 * Builds fully wired LessonService objects for Dagger. The factory holds one Provider per
 * dependency. Each get() call constructs a fresh LessonService through newInstance and then fills
 * its fourteen fields through the static setters of LessonService_MembersInjector. Providers are
 * stored when the factory is created but not called until get(), so building the factory resolves
 * no dependencies. Callers must obtain the factory through create, since the constructor is
 * private, and then call get() once per LessonService they need.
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

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory so the graph can ask for a LessonService through get(). The class is
 * final and keeps no state beyond the providers passed in at creation.
 */
public final class LessonService_Factory implements Factory<LessonService> {
  /**
   * Each of the fourteen provider fields is assigned once in the constructor and never changed.
   * Each is read only inside get(), with one call per LessonService produced.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppRepository> appRepositoryProvider;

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
   * Private so that create is the one entry point. Every parameter type is distinct, so a swapped
   * argument in create fails to compile instead of wiring the wrong dependency.
   */
  private LessonService_Factory(Provider<AppDatabase> appDatabaseProvider,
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
   * Runs construction before injection, so LessonService's constructor cannot see any of these
   * dependencies; they become available only as the setters below run. If any provider.get()
   * throws, the partly filled instance is dropped and the exception reaches the caller.
   */
  @Override
  public LessonService get() {
    LessonService instance = newInstance();
    // Each provider is asked again on every get(). Whether two LessonService objects share an
    // AppDatabase or any other dependency therefore depends on how that provider is bound, not on
    // this factory. The order of these calls matches injectMembers in
    // LessonService_MembersInjector.
    LessonService_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    LessonService_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    LessonService_MembersInjector.injectAppRepository(instance, appRepositoryProvider.get());
    LessonService_MembersInjector.injectStatisticsRepository(instance, statisticsRepositoryProvider.get());
    LessonService_MembersInjector.injectLessonRepository(instance, lessonRepositoryProvider.get());
    LessonService_MembersInjector.injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    LessonService_MembersInjector.injectStudySyncRepository(instance, studySyncRepositoryProvider.get());
    LessonService_MembersInjector.injectPartRepository(instance, partRepositoryProvider.get());
    LessonService_MembersInjector.injectAppCrashlyticsManager(instance, appCrashlyticsManagerProvider.get());
    LessonService_MembersInjector.injectAppAnalyticsManager(instance, appAnalyticsManagerProvider.get());
    LessonService_MembersInjector.injectAppSettingManager(instance, appSettingManagerProvider.get());
    LessonService_MembersInjector.injectMediaUrls(instance, mediaUrlsProvider.get());
    LessonService_MembersInjector.injectFileUtil(instance, fileUtilProvider.get());
    LessonService_MembersInjector.injectMileStoneManager(instance, mileStoneManagerProvider.get());
    return instance;
  }

  /**
   * Returns a new factory on every call, wrapping the given providers without calling any of them.
   */
  public static LessonService_Factory create(Provider<AppDatabase> appDatabaseProvider,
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
    return new LessonService_Factory(appDatabaseProvider, accountManagerProvider, appRepositoryProvider, statisticsRepositoryProvider, lessonRepositoryProvider, authenticationRepositoryProvider, studySyncRepositoryProvider, partRepositoryProvider, appCrashlyticsManagerProvider, appAnalyticsManagerProvider, appSettingManagerProvider, mediaUrlsProvider, fileUtilProvider, mileStoneManagerProvider);
  }

  /**
   * A plain constructor call with no injection. A LessonService obtained here has none of its
   * fields set by this class until injectMembers or the static inject methods are applied to it.
   */
  public static LessonService newInstance() {
    return new LessonService();
  }
}
