/*
 * Builds PurchaseViewModel instances for Dagger from four providers kept in final fields. create
 * stores the providers without resolving any of them. Each get call resolves all four in
 * constructor-parameter order and passes the results to newInstance, which calls the constructor.
 * Code that already holds the four dependencies can call newInstance directly and skip the
 * providers.
 */
package com.talvelio.ui.main.plans;

import androidx.lifecycle.SavedStateHandle;

import com.talvelio.data.repository.LocalPlayAccess;
import com.talvelio.data.repository.PurchaseRepository;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  private final Provider<PurchaseRepository> repositoryProvider;

  private final Provider<LearningAnalytics> analyticsProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LocalPlayAccess> localPlayAccessProvider;

  /**
   * Private, so instances come only through create, which keeps the four providers paired with the
   * right fields.
   */
  private PurchaseViewModel_Factory(Provider<PurchaseRepository> repositoryProvider,
      Provider<LearningAnalytics> analyticsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LocalPlayAccess> localPlayAccessProvider) {
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.localPlayAccessProvider = localPlayAccessProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // Each call builds a new PurchaseViewModel. The SavedStateHandle provider is asked on every
    // call, so each view model gets whatever handle the graph supplies at that moment rather than
    // one cached here.
    return newInstance(repositoryProvider.get(), analyticsProvider.get(), savedStateHandleProvider.get(), localPlayAccessProvider.get());
  }

  public static PurchaseViewModel_Factory create(Provider<PurchaseRepository> repositoryProvider,
      Provider<LearningAnalytics> analyticsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LocalPlayAccess> localPlayAccessProvider) {
    return new PurchaseViewModel_Factory(repositoryProvider, analyticsProvider, savedStateHandleProvider, localPlayAccessProvider);
  }

  /**
   * Argument order mirrors the PurchaseViewModel constructor, so a change to that constructor's
   * parameters has to be matched here and in get.
   */
  public static PurchaseViewModel newInstance(PurchaseRepository repository,
      LearningAnalytics analytics, SavedStateHandle savedStateHandle,
      LocalPlayAccess localPlayAccess) {
    return new PurchaseViewModel(repository, analytics, savedStateHandle, localPlayAccess);
  }
}
