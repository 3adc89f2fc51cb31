/*
 * Sets the accountSession field of a BaseActivity from a Dagger Provider. injectMembers fetches a
 * value from the provider on each call and passes it to the static injectAccountSession. Other
 * code can also call injectAccountSession directly with an AccountSession it already holds.
 */
package com.talvelio.tools.base;

import androidx.viewbinding.ViewBinding;

import com.talvelio.data.repository.AccountSession;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseActivity_MembersInjector<U extends ViewBinding, VM extends BaseViewModel> implements MembersInjector<BaseActivity<U, VM>> {
  private final Provider<AccountSession> accountSessionProvider;

  private BaseActivity_MembersInjector(Provider<AccountSession> accountSessionProvider) {
    this.accountSessionProvider = accountSessionProvider;
  }

  @Override
  public void injectMembers(BaseActivity<U, VM> instance) {
    injectAccountSession(instance, accountSessionProvider.get());
  }

  public static <U extends ViewBinding, VM extends BaseViewModel> MembersInjector<BaseActivity<U, VM>> create(
      Provider<AccountSession> accountSessionProvider) {
    return new BaseActivity_MembersInjector<U, VM>(accountSessionProvider);
  }

  public static <U extends ViewBinding, VM extends BaseViewModel> void injectAccountSession(
      BaseActivity<U, VM> instance, AccountSession accountSession) {
    // Writes straight to the field, so that field must be visible from this package. A null
    // argument is stored as is.
    instance.accountSession = accountSession;
  }
}
