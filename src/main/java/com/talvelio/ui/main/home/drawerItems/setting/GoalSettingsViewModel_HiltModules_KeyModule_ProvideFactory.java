/*
 * Supplies true for GoalSettingsViewModel's KeyModule map entry. create() returns one shared
 * instance held in a lazily initialized nested class, and get() delegates to provide() and thus to
 * KeyModule.provide().
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import dagger.internal.Factory;

public final class GoalSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The holder class loads on the first create() call, so the single instance is built once,
   * lazily, with no locking code.
   */
  public static GoalSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns KeyModule.provide() directly, always true, without needing a factory instance.
   */
  public static boolean provide() {
    return GoalSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GoalSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GoalSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
