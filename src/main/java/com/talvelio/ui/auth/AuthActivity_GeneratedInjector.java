/*
 * Declares the method through which an AuthActivity instance receives injected dependencies.
 */
package com.talvelio.ui.auth;

public interface AuthActivity_GeneratedInjector {
  void injectAuthActivity(AuthActivity authActivity);
}
