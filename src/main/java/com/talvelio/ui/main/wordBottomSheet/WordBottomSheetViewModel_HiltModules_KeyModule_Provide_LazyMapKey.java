/*
 * Holds the class name string used as the lazy map key for KeyModule's true entry.
 */
package com.talvelio.ui.main.wordBottomSheet;

public final class WordBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel";

  static WordBottomSheetViewModel keepFieldType;
}
