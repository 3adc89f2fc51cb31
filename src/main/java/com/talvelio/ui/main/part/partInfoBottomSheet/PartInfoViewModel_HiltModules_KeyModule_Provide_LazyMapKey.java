/*
 * Holds the class-name string used as the lazy map key for KeyModule.provide.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet;

public final class PartInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PartInfoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.part.partInfoBottomSheet.PartInfoViewModel";
}
