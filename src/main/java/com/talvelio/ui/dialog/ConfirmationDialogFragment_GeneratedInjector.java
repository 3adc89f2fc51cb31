package com.talvelio.ui.dialog;

/**
 * A generated entry point for the Hilt-generated superclass of the {@link ConfirmationDialogFragment}.
 */
public interface ConfirmationDialogFragment_GeneratedInjector {
  /**
   * Hilt calls this to set the dialog fragment's injected fields.
   */
  void injectConfirmationDialogFragment(ConfirmationDialogFragment confirmationDialogFragment) ;
}
