/*
 * Holds the class-name key for the BindsModule map entry, matching LeitnerReviewViewModel's
 * qualified name.
 */
package com.talvelio.ui.main.leitner.review;

public final class LeitnerReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LeitnerReviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.leitner.review.LeitnerReviewViewModel";
}
