/*
 * Declares the method through which a Hilt component injects a GeneralSearchFragment.
 */
package com.talvelio.ui.main.search;

public interface GeneralSearchFragment_GeneratedInjector {
  void injectGeneralSearchFragment(GeneralSearchFragment generalSearchFragment);
}
