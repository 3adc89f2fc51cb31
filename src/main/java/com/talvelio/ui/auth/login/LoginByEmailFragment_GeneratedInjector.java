package com.talvelio.ui.auth.login;

/**
 * Injection entry point for {@link LoginByEmailFragment}.
 */
public interface LoginByEmailFragment_GeneratedInjector {
  /**
   * The implementer fills injected fields on the given fragment instance.
   */
  void injectLoginByEmailFragment(LoginByEmailFragment loginByEmailFragment);

}
