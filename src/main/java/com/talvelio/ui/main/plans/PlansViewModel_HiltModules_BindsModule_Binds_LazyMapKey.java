package com.talvelio.ui.main.plans;

/**
 * The key string must stay equal to PlansViewModel's fully qualified class name.
 */
public final class PlansViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Key name to use with the @LazyClassKey annotation.
   */
  public static String lazyClassKeyName = "com.talvelio.ui.main.plans.PlansViewModel";

  static PlansViewModel keepFieldType;
}
