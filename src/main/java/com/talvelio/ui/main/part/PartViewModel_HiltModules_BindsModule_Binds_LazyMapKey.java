/*
 * Names the PartViewModel class as the string key for BindsModule's lazy map entry.
 */
package com.talvelio.ui.main.part;

public final class PartViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.part.PartViewModel";

  static PartViewModel keepFieldType = null;
}
