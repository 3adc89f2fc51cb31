/*
 * Supplies AppRepository instances for dagger by pairing three providers with the AppRepository
 * constructor. create keeps the session content, account session and API providers; get reads them
 * in that order on each call and passes the results to newInstance, which returns a new
 * AppRepository.
 */
package com.talvelio.data.repository;

import com.talvelio.data.source.remote.api.AcademyApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppRepository_Factory implements Factory<AppRepository> {
  private final Provider<SessionContentRepository> sessionContentProvider;

  private final Provider<AccountSession> accountSessionProvider;

  private final Provider<AcademyApi> academyApiProvider;

  private AppRepository_Factory(Provider<SessionContentRepository> sessionContentProvider,
      Provider<AccountSession> accountSessionProvider, Provider<AcademyApi> academyApiProvider) {
    this.sessionContentProvider = sessionContentProvider;
    this.accountSessionProvider = accountSessionProvider;
    this.academyApiProvider = academyApiProvider;
  }

  @Override
  public AppRepository get() {
    // Nothing is cached here, so two get calls build two separate AppRepository objects; whether
    // their dependencies are shared depends only on what the providers return.
    return newInstance(sessionContentProvider.get(), accountSessionProvider.get(), academyApiProvider.get());
  }

  public static AppRepository_Factory create(
      Provider<SessionContentRepository> sessionContentProvider,
      Provider<AccountSession> accountSessionProvider, Provider<AcademyApi> academyApiProvider) {
    return new AppRepository_Factory(sessionContentProvider, accountSessionProvider, academyApiProvider);
  }

  public static AppRepository newInstance(SessionContentRepository sessionContent,
      AccountSession accountSession, AcademyApi academyApi) {
    return new AppRepository(sessionContent, accountSession, academyApi);
  }
}
