/*
 * Holds the same key name as the BindsModule key class, for KeyModule's Boolean entry.
 */
package com.talvelio.ui.main.explore;

public final class ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExploreViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.talvelio.ui.main.explore.ExploreViewModel";
}
