/*
 * Declares a single callback that takes a CollectionPageFragment so its members can be filled in.
 */
package com.talvelio.ui.main.collectionJournal.ui;

public interface CollectionPageFragment_GeneratedInjector {
  void injectCollectionPageFragment(CollectionPageFragment collectionPageFragment);
}
