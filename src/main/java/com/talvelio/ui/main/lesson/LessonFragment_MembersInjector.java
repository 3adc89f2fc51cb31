/*
 * Sets the purchaseRepository field of a LessonFragment. create wraps a provider in an injector,
 * and injectMembers takes one repository from it per call and passes it to the static setter,
 * which callers may also use directly.
 */
package com.talvelio.ui.main.lesson;

import com.talvelio.data.repository.PurchaseRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LessonFragment_MembersInjector implements MembersInjector<LessonFragment> {
  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private LessonFragment_MembersInjector(Provider<PurchaseRepository> purchaseRepositoryProvider) {
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
  }

  @Override
  public void injectMembers(LessonFragment instance) {
    injectPurchaseRepository(instance, purchaseRepositoryProvider.get());
  }

  public static MembersInjector<LessonFragment> create(
      Provider<PurchaseRepository> purchaseRepositoryProvider) {
    return new LessonFragment_MembersInjector(purchaseRepositoryProvider);
  }

  public static void injectPurchaseRepository(LessonFragment instance,
      PurchaseRepository purchaseRepository) {
    // Writes the field directly, so it must be visible in this package; a null argument is stored
    // as is.
    instance.purchaseRepository = purchaseRepository;
  }
}
