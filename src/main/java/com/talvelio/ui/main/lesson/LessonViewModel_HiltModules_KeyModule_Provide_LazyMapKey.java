/*
 * Stores LessonViewModel's full class name as a string map key.
 */
package com.talvelio.ui.main.lesson;

public final class LessonViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.lesson.LessonViewModel";

  /**
   * Typed as LessonViewModel and never assigned here.
   */
  static LessonViewModel keepFieldType;
}
