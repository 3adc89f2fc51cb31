/*
 * Declares how a Hilt component injects fields into WordBottomSheetDialogFragment.
 */
package com.talvelio.ui.main.wordBottomSheet;

public interface WordBottomSheetDialogFragment_GeneratedInjector {
  void injectWordBottomSheetDialogFragment(WordBottomSheetDialogFragment wordBottomSheetDialogFragment);
}
