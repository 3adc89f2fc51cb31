/*
 * Declares the hook that injects dependencies into a GeneralCategoryFragment.
 */
package com.talvelio.ui.main.category;

public interface GeneralCategoryFragment_GeneratedInjector {
  void injectGeneralCategoryFragment(GeneralCategoryFragment generalCategoryFragment);
}
