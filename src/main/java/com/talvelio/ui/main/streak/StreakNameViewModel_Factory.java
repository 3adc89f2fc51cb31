/*
 * Builds StreakNameViewModel objects for Dagger. get pulls an OnboardingRepository from the stored
 * provider and hands it to the constructor through newInstance.
 */
package com.talvelio.ui.main.streak;

import com.talvelio.data.repository.OnboardingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StreakNameViewModel_Factory implements Factory<StreakNameViewModel> {
  private final Provider<OnboardingRepository> repositoryProvider;

  private StreakNameViewModel_Factory(Provider<OnboardingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StreakNameViewModel get() {
    // Each call builds a fresh view model, and whether the repository is shared depends only on
    // how its provider is bound.
    return newInstance(repositoryProvider.get());
  }

  public static StreakNameViewModel_Factory create(
      Provider<OnboardingRepository> repositoryProvider) {
    return new StreakNameViewModel_Factory(repositoryProvider);
  }

  public static StreakNameViewModel newInstance(OnboardingRepository repository) {
    return new StreakNameViewModel(repository);
  }
}
