/*
 * Gives the qualified PartCategoryViewModel class name as the BindsModule lazy map key.
 */
package com.talvelio.ui.main.partCategory;

public final class PartCategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PartCategoryViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.talvelio.ui.main.partCategory.PartCategoryViewModel";
}
