/*
 * Gives the qualified ReportViewModel class name as the BindsModule lazy map key.
 */
package com.talvelio.ui.main.part.report;

public final class ReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReportViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.talvelio.ui.main.part.report.ReportViewModel";
}
