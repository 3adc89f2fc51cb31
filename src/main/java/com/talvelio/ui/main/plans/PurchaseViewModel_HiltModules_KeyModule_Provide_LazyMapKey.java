/*
 * Holds the fully qualified class name used as KeyModule's lazy map key, together with a field
 * typed PurchaseViewModel.
 */
package com.talvelio.ui.main.plans;

public final class PurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PurchaseViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.plans.PurchaseViewModel";
}
