/*
 * Supplies the constant true for AppSettingViewModel's KeyModule map entry. create() always hands
 * back one shared instance, and get() delegates to provide(), which calls KeyModule.provide().
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import dagger.internal.Factory;

public final class AppSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the holder's single instance. The nested holder class is only initialized on first
   * access, so the instance is built lazily and only once.
   */
  public static AppSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Calls KeyModule.provide() directly, so the value is always true and no object is created.
   */
  public static boolean provide() {
    return AppSettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AppSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
