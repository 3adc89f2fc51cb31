/*
 * Names the CourseReviewViewModel class as the string key for KeyModule's lazy map entry.
 */
package com.talvelio.ui.main.part;

public final class CourseReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.part.CourseReviewViewModel";

  static CourseReviewViewModel keepFieldType = null;
}
