package com.talvelio.ui.dialog;

/**
 * A generated entry point for the Hilt-generated superclass of the {@link WebViewBottomSheetFragment}.
 */
public interface WebViewBottomSheetFragment_GeneratedInjector {
  /**
   * Hilt calls this to set the bottom sheet's injected fields.
   */
  void injectWebViewBottomSheetFragment(WebViewBottomSheetFragment webViewBottomSheetFragment) ;
}
