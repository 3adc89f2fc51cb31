/*
 * Declares the entry point through which the dependency graph fills the fields of a
 * SubscriptionPageFragment.
 */
package com.talvelio.ui.main.plans.allSubscriptions;

public interface SubscriptionPageFragment_GeneratedInjector {
  void injectSubscriptionPageFragment(
      SubscriptionPageFragment subscriptionPageFragment);
}
