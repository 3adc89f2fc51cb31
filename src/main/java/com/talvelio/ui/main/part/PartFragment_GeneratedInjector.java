/*
 * Declares the call through which a Hilt component fills a PartFragment's injected fields.
 */
package com.talvelio.ui.main.part;

public interface PartFragment_GeneratedInjector {
  void injectPartFragment(PartFragment partFragment);
}
