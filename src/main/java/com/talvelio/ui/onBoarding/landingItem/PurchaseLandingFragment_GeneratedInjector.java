/*
 * Declares one method through which Dagger injects a PurchaseLandingFragment's dependencies.
 */
package com.talvelio.ui.onBoarding.landingItem;

public interface PurchaseLandingFragment_GeneratedInjector {
  void injectPurchaseLandingFragment(PurchaseLandingFragment purchaseLandingFragment);
}
