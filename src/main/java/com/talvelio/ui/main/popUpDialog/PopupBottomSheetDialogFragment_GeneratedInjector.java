/*
 * Declares the single method through which a Hilt component injects a
 * PopupBottomSheetDialogFragment.
 */
package com.talvelio.ui.main.popUpDialog;

public interface PopupBottomSheetDialogFragment_GeneratedInjector {
  void injectPopupBottomSheetDialogFragment(
      PopupBottomSheetDialogFragment popupBottomSheetDialogFragment);
}
