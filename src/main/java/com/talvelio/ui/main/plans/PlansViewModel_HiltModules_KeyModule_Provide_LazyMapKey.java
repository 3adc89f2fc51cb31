package com.talvelio.ui.main.plans;

/**
 * Must match the BindsModule key string and PlansViewModel's fully qualified class name.
 */
public final class PlansViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Key name to use with the @LazyClassKey annotation.
   */
  public static String lazyClassKeyName = "com.talvelio.ui.main.plans.PlansViewModel";

  static PlansViewModel keepFieldType;
}
