/*
 * Supplies KeyModule's true marker to Dagger as a Factory<Boolean>. create returns one shared
 * instance kept in a nested holder class, whose static field is set when the holder is first used.
 * get delegates to KeyModule.provide.
 */
package com.talvelio.ui.main.part.addPartComment;

import dagger.internal.Factory;

public final class AddPartCommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddPartCommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns the primitive value, which get boxes into a Boolean.
   */
  public static boolean provide() {
    return AddPartCommentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddPartCommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddPartCommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
