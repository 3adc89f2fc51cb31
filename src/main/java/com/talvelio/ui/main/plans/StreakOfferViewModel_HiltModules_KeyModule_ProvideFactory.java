/*
 * Serves the KeyModule map value for StreakOfferViewModel as a stateless Dagger Factory. get and
 * the static provide both delegate to KeyModule.provide, so every call returns true. create always
 * hands back the same shared instance.
 */
package com.talvelio.ui.main.plans;

import dagger.internal.Factory;

public final class StreakOfferViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StreakOfferViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's single instance instead of allocating one per request, since the
    // factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StreakOfferViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building the shared factory until create first touches it, relying on
   * JVM class initialization to run once.
   */
  private static final class InstanceHolder {
    static final StreakOfferViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StreakOfferViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
