/*
 * Declares the single method that injects the members of a given
 * AddReportBottomSheetDialogFragment instance.
 */
package com.talvelio.ui.main.part.report;

public interface AddReportBottomSheetDialogFragment_GeneratedInjector {
  void injectAddReportBottomSheetDialogFragment(AddReportBottomSheetDialogFragment addReportBottomSheetDialogFragment);
}
