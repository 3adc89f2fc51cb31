/*
 * Exposes KeyModule.provide as a Factory of Boolean: create returns one shared instance, and get
 * boxes the result of provide.
 */
package com.talvelio.ui.main.plans;

import dagger.internal.Factory;

public final class PlansViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlansViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlansViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the shared instance only when create first touches it, and JVM class
   * initialization keeps it to one.
   */
  private static final class InstanceHolder {
    static final PlansViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlansViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
