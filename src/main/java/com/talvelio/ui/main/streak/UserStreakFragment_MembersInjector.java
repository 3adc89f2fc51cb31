/*
 * Fills the onboardingRepository and pushRegistration fields of a UserStreakFragment from two
 * Dagger providers. injectMembers fetches each dependency and writes it through the static inject
 * methods. Those methods assign the fragment's fields directly, so the fields must stay visible to
 * this package.
 */
package com.talvelio.ui.main.streak;

import com.talvelio.data.repository.OnboardingRepository;
import com.talvelio.tools.utils.notification.fcm.PushRegistration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UserStreakFragment_MembersInjector implements MembersInjector<UserStreakFragment> {
  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<PushRegistration> pushRegistrationProvider;

  private UserStreakFragment_MembersInjector(
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<PushRegistration> pushRegistrationProvider) {
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.pushRegistrationProvider = pushRegistrationProvider;
  }

  @Override
  public void injectMembers(UserStreakFragment instance) {
    // Fields are set one after another. If the second provider throws, the repository is already
    // assigned while pushRegistration is left as it was.
    injectOnboardingRepository(instance, onboardingRepositoryProvider.get());
    injectPushRegistration(instance, pushRegistrationProvider.get());
  }

  public static MembersInjector<UserStreakFragment> create(
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<PushRegistration> pushRegistrationProvider) {
    return new UserStreakFragment_MembersInjector(onboardingRepositoryProvider, pushRegistrationProvider);
  }

  public static void injectOnboardingRepository(UserStreakFragment instance,
      OnboardingRepository onboardingRepository) {
    // Overwrites any earlier value, and a null argument is stored as is.
    instance.onboardingRepository = onboardingRepository;
  }

  public static void injectPushRegistration(UserStreakFragment instance,
      PushRegistration pushRegistration) {
    instance.pushRegistration = pushRegistration;
  }
}
