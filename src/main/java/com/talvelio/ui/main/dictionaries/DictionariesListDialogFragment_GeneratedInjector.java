/*
 * Declares the hook a component calls to inject DictionariesListDialogFragment's dependencies.
 */
package com.talvelio.ui.main.dictionaries;

public interface DictionariesListDialogFragment_GeneratedInjector {
  void injectDictionariesListDialogFragment(
      DictionariesListDialogFragment dictionariesListDialogFragment);
}
