/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. get always yields true, and create
 * returns one shared instance.
 */
package com.talvelio.ui.main.part;

import dagger.internal.Factory;

public final class PartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Loading the holder class on first use gives lazy, once-only creation through class
    // initialisation.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
