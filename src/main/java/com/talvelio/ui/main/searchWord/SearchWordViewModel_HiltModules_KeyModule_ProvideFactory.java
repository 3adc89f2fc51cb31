/*
 * Exposes KeyModule.provide as a Factory<Boolean>. create returns one shared instance held in a
 * nested holder class, and get delegates to the static provide, so it always yields true.
 */
package com.talvelio.ui.main.searchWord;

import dagger.internal.Factory;

public final class SearchWordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchWordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchWordViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized when InstanceHolder is first touched, which is the first create call, and reused
     * after that.
     */
    static final SearchWordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchWordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
