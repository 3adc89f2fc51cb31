/*
 * Wraps KeyModule.provide as a Dagger Factory, so the map entry for WordBottomSheetViewModel
 * always yields true.
 */
package com.talvelio.ui.main.wordBottomSheet;

import dagger.internal.Factory;

public final class WordBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WordBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WordBottomSheetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single instance is created the first time create touches this class. Because
   * the factory holds no state, every caller can share that one object.
   */
  private static final class InstanceHolder {
    static final WordBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WordBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
