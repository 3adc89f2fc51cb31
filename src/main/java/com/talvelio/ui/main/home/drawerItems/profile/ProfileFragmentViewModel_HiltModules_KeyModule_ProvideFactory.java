/*
 * Wraps KeyModule.provide as a Dagger Factory. Every create call returns one shared instance, and
 * get boxes the constant true.
 */
package com.talvelio.ui.main.home.drawerItems.profile;

import dagger.internal.Factory;

public final class ProfileFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileFragmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when INSTANCE is first read, so the shared factory is
   * created on the first create call.
   */
  private static final class InstanceHolder {
    static final ProfileFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
