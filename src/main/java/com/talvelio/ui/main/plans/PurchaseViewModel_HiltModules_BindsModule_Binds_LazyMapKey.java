/*
 * Holds the fully qualified class name used as BindsModule's lazy map key, together with a field
 * typed PurchaseViewModel.
 */
package com.talvelio.ui.main.plans;

public final class PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PurchaseViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.plans.PurchaseViewModel";
}
