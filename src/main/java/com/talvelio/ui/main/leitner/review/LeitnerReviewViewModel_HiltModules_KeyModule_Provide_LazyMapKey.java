/*
 * Holds the class-name key for the KeyModule map entry, matching the BindsModule key string.
 */
package com.talvelio.ui.main.leitner.review;

public final class LeitnerReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LeitnerReviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.leitner.review.LeitnerReviewViewModel";
}
