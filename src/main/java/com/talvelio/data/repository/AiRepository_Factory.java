/*
 * Supplies AiRepository instances for dagger: each time get runs it asks the api, session and Gson
 * providers for a value and passes them to newInstance, which constructs a new AiRepository.
 * create is the public way to build the factory, since its constructor is private.
 */
package com.talvelio.data.repository;

import com.google.gson.Gson;
import com.talvelio.data.source.remote.api.AcademyApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AiRepository_Factory implements Factory<AiRepository> {
  private final Provider<AcademyApi> apiProvider;

  private final Provider<AccountSession> sessionProvider;

  private final Provider<Gson> gsonProvider;

  private AiRepository_Factory(Provider<AcademyApi> apiProvider,
      Provider<AccountSession> sessionProvider, Provider<Gson> gsonProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AiRepository get() {
    return newInstance(apiProvider.get(), sessionProvider.get(), gsonProvider.get());
  }

  public static AiRepository_Factory create(Provider<AcademyApi> apiProvider,
      Provider<AccountSession> sessionProvider, Provider<Gson> gsonProvider) {
    return new AiRepository_Factory(apiProvider, sessionProvider, gsonProvider);
  }

  /**
   * Usable directly when the three objects are already at hand, with no providers involved.
   */
  public static AiRepository newInstance(AcademyApi api, AccountSession session, Gson gson) {
    return new AiRepository(api, session, gson);
  }
}
