/*
 * Declares the single method that fills a PartCommentsFragment's injected fields.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet;

public interface PartCommentsFragment_GeneratedInjector {
  void injectPartCommentsFragment(PartCommentsFragment partCommentsFragment);
}
