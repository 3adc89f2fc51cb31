/*
 * Supplies KeyModule's constant true as a Boolean, and create hands out one shared factory
 * instance.
 */
package com.talvelio.ui.main.leitner.main;

import dagger.internal.Factory;

public final class LeitnerMainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LeitnerMainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LeitnerMainViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization builds INSTANCE once, on the first create call, without any locking
   * in this code.
   */
  private static final class InstanceHolder {
    static final LeitnerMainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeitnerMainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
