/*
 * Declares one method for injecting the members of a given ReportBottomSheetDialogFragment.
 */
package com.talvelio.ui.main.part.report;

public interface ReportBottomSheetDialogFragment_GeneratedInjector {
  void injectReportBottomSheetDialogFragment(ReportBottomSheetDialogFragment reportBottomSheetDialogFragment);
}
