/*
 * Supplies the KeyModule map value through a Boolean factory that returns one shared instance with
 * no state.
 */
package com.talvelio.ui.main.leitner.review;

import dagger.internal.Factory;

public final class LeitnerReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true returned by provide into a Boolean.
    return provide();
  }

  public static LeitnerReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder creates the single instance on first use, relying on Java class
    // initialization being thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LeitnerReviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LeitnerReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeitnerReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
