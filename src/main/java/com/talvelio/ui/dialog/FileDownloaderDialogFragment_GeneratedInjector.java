package com.talvelio.ui.dialog;

/**
 * A generated entry point for the Hilt-generated superclass of the {@link FileDownloaderDialogFragment}.
 */
public interface FileDownloaderDialogFragment_GeneratedInjector {
  /**
   * Hilt calls this to set the dialog fragment's injected fields.
   */
  void injectFileDownloaderDialogFragment(FileDownloaderDialogFragment fileDownloaderDialogFragment) ;
}
