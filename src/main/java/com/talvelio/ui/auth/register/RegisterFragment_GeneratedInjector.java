package com.talvelio.ui.auth.register;

/**
 * A generated entry point for the Hilt-generated superclass of the {@link RegisterFragment}.
 */
public interface RegisterFragment_GeneratedInjector {
  /**
   * Hilt calls this to set the fragment's injected fields.
   */
  void injectRegisterFragment(RegisterFragment registerFragment) ;
}
