/*
 * Dagger factory for the LoginRegisterViewModel key flag: get goes through the static provide to
 * KeyModule.provide, so every call yields true.
 */
package com.talvelio.ui.auth;

import dagger.internal.Factory;

public final class LoginRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoginRegisterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoginRegisterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single shared instance is created on first use, and class initialization
   * makes that thread safe.
   */
  private static final class InstanceHolder {
    static final LoginRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginRegisterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
