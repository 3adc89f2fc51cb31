/*
 * Supplies StudentProfileCache objects for Dagger. create keeps an AcademyApi provider and an
 * AccountSession provider. get resolves both and passes them to newInstance, which calls the cache
 * constructor, so each get yields a new cache.
 */
package com.talvelio.data.repository;

import com.talvelio.data.source.remote.api.AcademyApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StudentProfileCache_Factory implements Factory<StudentProfileCache> {
  private final Provider<AcademyApi> serviceProvider;

  private final Provider<AccountSession> accountsProvider;

  private StudentProfileCache_Factory(Provider<AcademyApi> serviceProvider,
      Provider<AccountSession> accountsProvider) {
    this.serviceProvider = serviceProvider;
    this.accountsProvider = accountsProvider;
  }

  @Override
  public StudentProfileCache get() {
    // The service is read before the session, which matches the constructor's parameter order.
    return newInstance(serviceProvider.get(), accountsProvider.get());
  }

  public static StudentProfileCache_Factory create(Provider<AcademyApi> serviceProvider,
      Provider<AccountSession> accountsProvider) {
    return new StudentProfileCache_Factory(serviceProvider, accountsProvider);
  }

  public static StudentProfileCache newInstance(AcademyApi service, AccountSession accounts) {
    return new StudentProfileCache(service, accounts);
  }
}
