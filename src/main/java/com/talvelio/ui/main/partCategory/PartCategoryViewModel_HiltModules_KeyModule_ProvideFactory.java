/*
 * Supplies the KeyModule map value for PartCategoryViewModel as a Dagger Factory of Boolean. Both
 * get and provide return KeyModule.provide, which is always true. create returns one shared
 * instance that InstanceHolder builds on first access.
 */
package com.talvelio.ui.main.partCategory;

import dagger.internal.Factory;

public final class PartCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartCategoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PartCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
