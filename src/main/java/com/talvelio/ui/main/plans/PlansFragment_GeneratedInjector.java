/*
 * Declares the entry point through which the dependency graph fills the injected fields of a
 * PlansFragment.
 */
package com.talvelio.ui.main.plans;

public interface PlansFragment_GeneratedInjector {
  void injectPlansFragment(PlansFragment plansFragment);
}
