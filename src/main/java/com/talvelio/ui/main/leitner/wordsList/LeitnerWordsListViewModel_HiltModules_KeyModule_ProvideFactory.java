/*
 * Supplies the KeyModule map value through one shared Factory whose get() always returns true.
 */
package com.talvelio.ui.main.leitner.wordsList;

import dagger.internal.Factory;

public final class LeitnerWordsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LeitnerWordsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single shared instance; the holder class is initialized only on the first call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LeitnerWordsListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LeitnerWordsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeitnerWordsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
