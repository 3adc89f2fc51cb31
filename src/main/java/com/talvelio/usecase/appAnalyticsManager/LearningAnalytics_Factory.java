/*
 * Builds LearningAnalytics objects for Dagger, one per get() call, from a Context and an
 * AccountManager drawn from the providers passed to create().
 */
package com.talvelio.usecase.appAnalyticsManager;

import android.content.Context;

import com.talvelio.usecase.accountManager.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LearningAnalytics_Factory implements Factory<LearningAnalytics> {
  private final Provider<Context> contextProvider;

  /**
   * Typed to the AccountManager interface, so which implementation arrives is decided by the
   * provider handed to create(), not by this factory.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private LearningAnalytics_Factory(Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public LearningAnalytics get() {
    // Both providers are queried on every call, in constructor parameter order.
    return newInstance(contextProvider.get(), accountManagerProvider.get());
  }

  public static LearningAnalytics_Factory create(Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new LearningAnalytics_Factory(contextProvider, accountManagerProvider);
  }

  public static LearningAnalytics newInstance(Context context, AccountManager accountManager) {
    return new LearningAnalytics(context, accountManager);
  }
}
