/*
 * Builds StreakOfferViewModel instances for Dagger from an AccountSession provider and a
 * PurchaseRepository provider. create stores both without resolving them. Each get call resolves
 * them in constructor order and passes the results to newInstance, which calls the constructor and
 * can also be used directly.
 */
package com.talvelio.ui.main.plans;

import com.talvelio.data.repository.AccountSession;
import com.talvelio.data.repository.PurchaseRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StreakOfferViewModel_Factory implements Factory<StreakOfferViewModel> {
  private final Provider<AccountSession> sessionProvider;

  private final Provider<PurchaseRepository> repositoryProvider;

  private StreakOfferViewModel_Factory(Provider<AccountSession> sessionProvider,
      Provider<PurchaseRepository> repositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StreakOfferViewModel get() {
    // Both providers are asked on every call, and the result is always a new StreakOfferViewModel.
    return newInstance(sessionProvider.get(), repositoryProvider.get());
  }

  public static StreakOfferViewModel_Factory create(Provider<AccountSession> sessionProvider,
      Provider<PurchaseRepository> repositoryProvider) {
    return new StreakOfferViewModel_Factory(sessionProvider, repositoryProvider);
  }

  public static StreakOfferViewModel newInstance(AccountSession session,
      PurchaseRepository repository) {
    return new StreakOfferViewModel(session, repository);
  }
}
