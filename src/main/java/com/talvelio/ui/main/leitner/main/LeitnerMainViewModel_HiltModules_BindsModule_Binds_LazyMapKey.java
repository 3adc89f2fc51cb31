/*
 * Records LeitnerMainViewModel's fully qualified name as a string, matching the BindsModule
 * entry's class key.
 */
package com.talvelio.ui.main.leitner.main;

public final class LeitnerMainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.leitner.main.LeitnerMainViewModel";

  static LeitnerMainViewModel keepFieldType;
}
