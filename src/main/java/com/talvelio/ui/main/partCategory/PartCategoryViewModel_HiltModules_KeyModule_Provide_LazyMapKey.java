/*
 * Gives the qualified PartCategoryViewModel class name as the KeyModule lazy map key.
 */
package com.talvelio.ui.main.partCategory;

public final class PartCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PartCategoryViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.talvelio.ui.main.partCategory.PartCategoryViewModel";
}
