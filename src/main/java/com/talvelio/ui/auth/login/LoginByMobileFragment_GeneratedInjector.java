package com.talvelio.ui.auth.login;

/**
 * Injection entry point for {@link LoginByMobileFragment}.
 */
public interface LoginByMobileFragment_GeneratedInjector {
  /**
   * The implementer fills injected fields on the given fragment instance.
   */
  void injectLoginByMobileFragment(LoginByMobileFragment loginByMobileFragment);

}
