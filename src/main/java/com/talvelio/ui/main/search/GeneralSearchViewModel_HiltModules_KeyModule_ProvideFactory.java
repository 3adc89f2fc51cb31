/*
 * Supplies the constant true from KeyModule.provide as a boxed Boolean, and create hands out one
 * shared instance.
 */
package com.talvelio.ui.main.search;

import dagger.internal.Factory;

public final class GeneralSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GeneralSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GeneralSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the shared instance until create first reads INSTANCE, and
   * class initialization makes that creation happen once.
   */
  private static final class InstanceHolder {
    static final GeneralSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GeneralSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
