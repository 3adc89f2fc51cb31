/*
 * Builds CourseReviewViewModel for Dagger. The four stored providers are each asked once per get
 * call, and their values go, in the same order, to newInstance and then to the constructor.
 * Nothing else is cached, so every get returns a new view model.
 */
package com.talvelio.ui.main.part;

import com.talvelio.data.repository.ConnectivityMonitor;
import com.talvelio.data.repository.PartRepository;
import com.talvelio.data.repository.RatingRepository;
import com.talvelio.usecase.accountManager.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CourseReviewViewModel_Factory implements Factory<CourseReviewViewModel> {
  private final Provider<PartRepository> partsProvider;

  private final Provider<RatingRepository> ratingsProvider;

  private final Provider<AccountManager> accountsProvider;

  private final Provider<ConnectivityMonitor> connectivityProvider;

  /**
   * Stores the providers without resolving them. Work is deferred until get.
   */
  private CourseReviewViewModel_Factory(Provider<PartRepository> partsProvider,
      Provider<RatingRepository> ratingsProvider, Provider<AccountManager> accountsProvider,
      Provider<ConnectivityMonitor> connectivityProvider) {
    this.partsProvider = partsProvider;
    this.ratingsProvider = ratingsProvider;
    this.accountsProvider = accountsProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public CourseReviewViewModel get() {
    // The provider order matches the constructor parameters: parts, ratings, accounts,
    // connectivity. A provider failure stops construction.
    return newInstance(partsProvider.get(), ratingsProvider.get(), accountsProvider.get(), connectivityProvider.get());
  }

  public static CourseReviewViewModel_Factory create(Provider<PartRepository> partsProvider,
      Provider<RatingRepository> ratingsProvider, Provider<AccountManager> accountsProvider,
      Provider<ConnectivityMonitor> connectivityProvider) {
    return new CourseReviewViewModel_Factory(partsProvider, ratingsProvider, accountsProvider, connectivityProvider);
  }

  /**
   * Takes values that are already resolved, bypassing the providers. The values are passed
   * straight to the constructor.
   */
  public static CourseReviewViewModel newInstance(PartRepository parts, RatingRepository ratings,
      AccountManager accounts, ConnectivityMonitor connectivity) {
    return new CourseReviewViewModel(parts, ratings, accounts, connectivity);
  }
}
