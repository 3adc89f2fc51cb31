/*
 * Stores the map key as the class's fully qualified name; keepFieldType keeps that type
 * referenced.
 */
package com.talvelio.ui.main.explore;

public final class ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ExploreViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.talvelio.ui.main.explore.ExploreViewModel";
}
