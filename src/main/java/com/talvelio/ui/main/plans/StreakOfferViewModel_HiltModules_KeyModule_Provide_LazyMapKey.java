/*
 * Holds the fully qualified class name used as KeyModule's lazy map key, together with a field
 * typed StreakOfferViewModel.
 */
package com.talvelio.ui.main.plans;

public final class StreakOfferViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StreakOfferViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.plans.StreakOfferViewModel";
}
