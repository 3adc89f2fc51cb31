/*
 * Holds the class name string used as the lazy map key for BindsModule's binding.
 */
package com.talvelio.ui.main.wordBottomSheet;

public final class WordBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel";

  static WordBottomSheetViewModel keepFieldType;
}
