/*
 * Names the PartViewModel class as the string key for KeyModule's lazy map entry.
 */
package com.talvelio.ui.main.part;

public final class PartViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.part.PartViewModel";

  static PartViewModel keepFieldType = null;
}
