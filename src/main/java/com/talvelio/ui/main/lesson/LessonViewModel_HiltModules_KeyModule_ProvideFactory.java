/*
 * Hands out a single shared factory whose get() always returns true, as KeyModule.provide() does.
 */
package com.talvelio.ui.main.lesson;

import dagger.internal.Factory;

public final class LessonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LessonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LessonViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE when create() first touches this holder class, and only once.
   */
  private static final class InstanceHolder {
    static final LessonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LessonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
