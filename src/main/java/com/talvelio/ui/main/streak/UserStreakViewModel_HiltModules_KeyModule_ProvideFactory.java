/*
 * Supplies the boolean key-module entry for UserStreakViewModel. get and provide both delegate to
 * KeyModule.provide, and create returns one shared instance.
 */
package com.talvelio.ui.main.streak;

import dagger.internal.Factory;

public final class UserStreakViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserStreakViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserStreakViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create first touches it.
   */
  private static final class InstanceHolder {
    static final UserStreakViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserStreakViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
