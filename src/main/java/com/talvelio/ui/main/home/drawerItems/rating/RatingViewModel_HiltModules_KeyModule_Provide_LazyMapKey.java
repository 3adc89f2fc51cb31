/*
 * Supplies RatingViewModel's class name as a string key for KeyModule's map entry.
 */
package com.talvelio.ui.main.home.drawerItems.rating;

public final class RatingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RatingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.home.drawerItems.rating.RatingViewModel";
}
