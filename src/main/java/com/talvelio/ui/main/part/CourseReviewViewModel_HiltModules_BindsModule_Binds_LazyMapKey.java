/*
 * Names the CourseReviewViewModel class as the string key for BindsModule's lazy map entry.
 */
package com.talvelio.ui.main.part;

public final class CourseReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.part.CourseReviewViewModel";

  static CourseReviewViewModel keepFieldType = null;
}
