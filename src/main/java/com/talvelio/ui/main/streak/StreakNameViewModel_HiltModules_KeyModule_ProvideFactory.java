/*
 * Supplies the boolean key-module entry for StreakNameViewModel. get and provide both delegate to
 * KeyModule.provide, and create returns one shared instance.
 */
package com.talvelio.ui.main.streak;

import dagger.internal.Factory;

public final class StreakNameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StreakNameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StreakNameViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create first touches it.
   */
  private static final class InstanceHolder {
    static final StreakNameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StreakNameViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
