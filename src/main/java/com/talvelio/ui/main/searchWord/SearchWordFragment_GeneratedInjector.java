/*
 * Contract through which the injection component fills the members of a SearchWordFragment.
 */
package com.talvelio.ui.main.searchWord;

public interface SearchWordFragment_GeneratedInjector {
  void injectSearchWordFragment(SearchWordFragment searchWordFragment);
}
