/*
 * Supplies KeyModule's constant true entry through one shared, stateless factory. get() and
 * provide() both delegate to KeyModule.provide().
 */
package com.talvelio.ui.main.part.partInfoBottomSheet;

import dagger.internal.Factory;

public final class PartInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartInfoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the single instance until create() first reads it.
   */
  private static final class InstanceHolder {
    static final PartInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
