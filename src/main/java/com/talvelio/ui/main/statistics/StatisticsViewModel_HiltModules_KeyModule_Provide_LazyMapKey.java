/*
 * Holds the class-name string for the provide map key, and a keepFieldType field that keeps
 * StatisticsViewModel referenced.
 */
package com.talvelio.ui.main.statistics;

public final class StatisticsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StatisticsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.statistics.StatisticsViewModel";
}
