package com.talvelio.ui.main;

/**
 * A generated entry point for the Hilt-generated superclass of the {@link MainActivity}.
 */
public interface MainActivity_GeneratedInjector {
  /**
   * Hilt calls this to set the activity's injected fields.
   */
  void injectMainActivity(MainActivity mainActivity) ;
}
