/*
 * Declares the single method that fills a PartInfoFragment's injected fields.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet;

public interface PartInfoFragment_GeneratedInjector {
  void injectPartInfoFragment(PartInfoFragment partInfoFragment);
}
