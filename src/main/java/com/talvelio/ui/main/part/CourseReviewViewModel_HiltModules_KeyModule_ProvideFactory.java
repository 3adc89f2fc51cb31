/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get boxes the constant true, and create
 * always returns the same shared instance.
 */
package com.talvelio.ui.main.part;

import dagger.internal.Factory;

public final class CourseReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CourseReviewViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // The holder class loads on the first create call. JVM class initialisation therefore builds
    // the single instance lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CourseReviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CourseReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CourseReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
