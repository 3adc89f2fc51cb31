/*
 * Declares the entry point through which the dependency graph fills the fields of a
 * BillBottomSheetDialogFragment.
 */
package com.talvelio.ui.main.plans.bill;

public interface BillBottomSheetDialogFragment_GeneratedInjector {
  void injectBillBottomSheetDialogFragment(
      BillBottomSheetDialogFragment billBottomSheetDialogFragment);
}
