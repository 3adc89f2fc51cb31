/*
 * Declares one method, injectAuthenticatorService, which takes the AuthenticatorService to inject
 * into.
 */
package com.talvelio.usecase.accountManager;

public interface AuthenticatorService_GeneratedInjector {
  void injectAuthenticatorService(AuthenticatorService authenticatorService);
}
