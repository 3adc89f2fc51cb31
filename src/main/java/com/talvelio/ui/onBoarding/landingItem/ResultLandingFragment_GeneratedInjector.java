/*
 * Declares one method through which Dagger injects a ResultLandingFragment's dependencies.
 */
package com.talvelio.ui.onBoarding.landingItem;

public interface ResultLandingFragment_GeneratedInjector {
  void injectResultLandingFragment(ResultLandingFragment resultLandingFragment);
}
