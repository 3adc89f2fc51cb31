/*
 * Declares the entry point through which the dependency graph injects the members of a
 * SubscriptionBottomSheetDialogFragment.
 */
package com.talvelio.ui.main.plans.allSubscriptions;

public interface SubscriptionBottomSheetDialogFragment_GeneratedInjector {
  void injectSubscriptionBottomSheetDialogFragment(
      SubscriptionBottomSheetDialogFragment subscriptionBottomSheetDialogFragment);
}
