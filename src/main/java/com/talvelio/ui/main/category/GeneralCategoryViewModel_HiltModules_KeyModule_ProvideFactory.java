/*
 * Supplies the KeyModule flag as a Dagger Factory. create() returns a single shared instance kept
 * in a nested holder class, which the JVM initialises only on first access to INSTANCE. get()
 * boxes the primitive returned by KeyModule.provide(), which is always true.
 */
package com.talvelio.ui.main.category;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GeneralCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GeneralCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Delegates to the module rather than returning a literal, so the module method stays the single
  // source of the value.
  public static boolean provide() {
    return GeneralCategoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GeneralCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GeneralCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
