/*
 * Sets AiActivity's account session from a single provider. create() keeps the provider, and each
 * injectMembers call resolves it once and assigns the result through the static
 * injectAccountSession, which other code may also call directly.
 */
package com.talvelio.ui.main.ai;

import com.talvelio.data.repository.AccountSession;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AiActivity_MembersInjector implements MembersInjector<AiActivity> {
  private final Provider<AccountSession> accountSessionProvider;

  private AiActivity_MembersInjector(Provider<AccountSession> accountSessionProvider) {
    this.accountSessionProvider = accountSessionProvider;
  }

  @Override
  public void injectMembers(AiActivity instance) {
    injectAccountSession(instance, accountSessionProvider.get());
  }

  public static MembersInjector<AiActivity> create(
      Provider<AccountSession> accountSessionProvider) {
    return new AiActivity_MembersInjector(accountSessionProvider);
  }

  // Writes the activity field directly, so the field must be visible from this package; whatever
  // is passed, null included, is stored as is.
  public static void injectAccountSession(AiActivity instance, AccountSession accountSession) {
    instance.accountSession = accountSession;
  }
}
