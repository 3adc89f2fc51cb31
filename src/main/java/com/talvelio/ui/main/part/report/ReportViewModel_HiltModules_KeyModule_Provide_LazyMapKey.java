/*
 * Gives the qualified ReportViewModel class name as the KeyModule lazy map key.
 */
package com.talvelio.ui.main.part.report;

public final class ReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReportViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.talvelio.ui.main.part.report.ReportViewModel";
}
