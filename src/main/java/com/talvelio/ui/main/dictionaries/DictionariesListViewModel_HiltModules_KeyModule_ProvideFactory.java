/*
 * Wraps KeyModule.provide() as a Factory<Boolean> that is shared as one instance.
 */
package com.talvelio.ui.main.dictionaries;

import dagger.internal.Factory;

public final class DictionariesListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true returned by provide().
    return provide();
  }

  public static DictionariesListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single instance in InstanceHolder. JVM class initialisation creates it on first
    // access, and the language guarantees that this happens exactly once, even across threads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DictionariesListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DictionariesListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DictionariesListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
