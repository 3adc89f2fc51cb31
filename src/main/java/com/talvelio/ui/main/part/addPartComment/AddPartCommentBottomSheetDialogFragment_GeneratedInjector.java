/*
 * Declares the single hook through which the injector fills the fields of an
 * AddPartCommentBottomSheetDialogFragment.
 */
package com.talvelio.ui.main.part.addPartComment;

public interface AddPartCommentBottomSheetDialogFragment_GeneratedInjector {
  void injectAddPartCommentBottomSheetDialogFragment(
      AddPartCommentBottomSheetDialogFragment addPartCommentBottomSheetDialogFragment);
}
