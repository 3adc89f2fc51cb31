/*
 * Declares the hook a component calls to inject an ExploreFragment.
 */
package com.talvelio.ui.main.explore;

public interface ExploreFragment_GeneratedInjector {
  void injectExploreFragment(ExploreFragment exploreFragment);
}
