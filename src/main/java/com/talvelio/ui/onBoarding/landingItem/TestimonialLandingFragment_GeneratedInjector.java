/*
 * Declares one method through which Dagger injects a TestimonialLandingFragment's dependencies.
 */
package com.talvelio.ui.onBoarding.landingItem;

public interface TestimonialLandingFragment_GeneratedInjector {
  void injectTestimonialLandingFragment(
      TestimonialLandingFragment testimonialLandingFragment);
}
