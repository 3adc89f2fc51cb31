/*
 * Supplies KeyModule's true marker to Dagger as a Factory<Boolean>. create returns one shared
 * instance from a nested holder class whose static field is set on first use, and get delegates to
 * KeyModule.provide.
 */
package com.talvelio.ui.main.part.forum;

import dagger.internal.Factory;

public final class ForumViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForumViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForumViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ForumViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForumViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
