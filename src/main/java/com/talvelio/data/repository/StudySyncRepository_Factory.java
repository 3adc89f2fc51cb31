/*
 * Wires StudySyncRepository into Dagger from thirteen dependencies: the remote API, the local
 * database, the account session, session content, statistics, SessionAnalytics, LearningAnalytics,
 * connectivity, a sync scheduler, pacing, EnglishLexemeSeed, the profile cache and a Gson
 * instance. create stores one provider per dependency without resolving any of them. get resolves
 * all thirteen in constructor order and hands them to newInstance, which calls the repository
 * constructor. The argument order in the constructor, create and newInstance must stay the same as
 * the repository's constructor signature.
 */
package com.talvelio.data.repository;

import com.google.gson.Gson;
import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.data.source.remote.api.AcademyApi;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StudySyncRepository_Factory implements Factory<StudySyncRepository> {
  /**
   * Each field holds the provider for one constructor argument. None is read until get runs, so
   * the repository's dependencies are made when the repository is requested, not when the factory
   * is built.
   */
  private final Provider<AcademyApi> apiProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<AccountSession> sessionProvider;

  private final Provider<SessionContentRepository> contentProvider;

  private final Provider<StatisticsStudyRepository> statisticsProvider;

  private final Provider<SessionAnalytics> sessionAnalyticsProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private final Provider<ConnectivityMonitor> connectivityProvider;

  private final Provider<ProgressSyncScheduler> schedulerProvider;

  private final Provider<StudySyncPacing> pacingProvider;

  private final Provider<EnglishLexemeSeed> englishLexemeSeedProvider;

  private final Provider<StudentProfileCache> profilesProvider;

  private final Provider<Gson> gsonProvider;

  private StudySyncRepository_Factory(Provider<AcademyApi> apiProvider,
      Provider<AppDatabase> databaseProvider, Provider<AccountSession> sessionProvider,
      Provider<SessionContentRepository> contentProvider,
      Provider<StatisticsStudyRepository> statisticsProvider,
      Provider<SessionAnalytics> sessionAnalyticsProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<ConnectivityMonitor> connectivityProvider,
      Provider<ProgressSyncScheduler> schedulerProvider, Provider<StudySyncPacing> pacingProvider,
      Provider<EnglishLexemeSeed> englishLexemeSeedProvider,
      Provider<StudentProfileCache> profilesProvider, Provider<Gson> gsonProvider) {
    this.apiProvider = apiProvider;
    this.databaseProvider = databaseProvider;
    this.sessionProvider = sessionProvider;
    this.contentProvider = contentProvider;
    this.statisticsProvider = statisticsProvider;
    this.sessionAnalyticsProvider = sessionAnalyticsProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
    this.connectivityProvider = connectivityProvider;
    this.schedulerProvider = schedulerProvider;
    this.pacingProvider = pacingProvider;
    this.englishLexemeSeedProvider = englishLexemeSeedProvider;
    this.profilesProvider = profilesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StudySyncRepository get() {
    // All thirteen providers are asked on every call, in the constructor's parameter order. A
    // repository shares objects with an earlier one only when a provider hands back the same
    // instance.
    return newInstance(apiProvider.get(), databaseProvider.get(), sessionProvider.get(), contentProvider.get(), statisticsProvider.get(), sessionAnalyticsProvider.get(), learningAnalyticsProvider.get(), connectivityProvider.get(), schedulerProvider.get(), pacingProvider.get(), englishLexemeSeedProvider.get(), profilesProvider.get(), gsonProvider.get());
  }

  public static StudySyncRepository_Factory create(Provider<AcademyApi> apiProvider,
      Provider<AppDatabase> databaseProvider, Provider<AccountSession> sessionProvider,
      Provider<SessionContentRepository> contentProvider,
      Provider<StatisticsStudyRepository> statisticsProvider,
      Provider<SessionAnalytics> sessionAnalyticsProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<ConnectivityMonitor> connectivityProvider,
      Provider<ProgressSyncScheduler> schedulerProvider, Provider<StudySyncPacing> pacingProvider,
      Provider<EnglishLexemeSeed> englishLexemeSeedProvider,
      Provider<StudentProfileCache> profilesProvider, Provider<Gson> gsonProvider) {
    // The providers are stored as given, with no null check. A null provider would fail only
    // later, when get dereferences it.
    return new StudySyncRepository_Factory(apiProvider, databaseProvider, sessionProvider, contentProvider, statisticsProvider, sessionAnalyticsProvider, learningAnalyticsProvider, connectivityProvider, schedulerProvider, pacingProvider, englishLexemeSeedProvider, profilesProvider, gsonProvider);
  }

  /**
   * Takes ready objects, so code outside injection can build the repository directly. No argument
   * is checked before the constructor runs.
   */
  public static StudySyncRepository newInstance(AcademyApi api, AppDatabase database,
      AccountSession session, SessionContentRepository content, StatisticsStudyRepository statistics,
      SessionAnalytics sessionAnalytics, LearningAnalytics learningAnalytics,
      ConnectivityMonitor connectivity, ProgressSyncScheduler scheduler, StudySyncPacing pacing,
      EnglishLexemeSeed englishLexemeSeed, StudentProfileCache profiles, Gson gson) {
    return new StudySyncRepository(api, database, session, content, statistics, sessionAnalytics, learningAnalytics, connectivity, scheduler, pacing, englishLexemeSeed, profiles, gson);
  }
}
