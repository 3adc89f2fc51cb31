package com.talvelio.ui.auth.otp;

/**
 * Injection entry point for {@link OTPFragment}.
 */
public interface OTPFragment_GeneratedInjector {
  /**
   * The implementer fills injected fields on the given fragment instance.
   */
  void injectOTPFragment(OTPFragment oTPFragment);

}
