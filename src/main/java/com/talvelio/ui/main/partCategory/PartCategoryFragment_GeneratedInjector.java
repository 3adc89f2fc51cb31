/*
 * Declares one method for injecting the members of a given PartCategoryFragment.
 */
package com.talvelio.ui.main.partCategory;

public interface PartCategoryFragment_GeneratedInjector {
  void injectPartCategoryFragment(PartCategoryFragment partCategoryFragment);
}
