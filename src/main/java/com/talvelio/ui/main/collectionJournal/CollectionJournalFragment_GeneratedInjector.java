/*
 * Declares one method that injects dependencies into a CollectionJournalFragment instance.
 */
package com.talvelio.ui.main.collectionJournal;

public interface CollectionJournalFragment_GeneratedInjector {
  void injectCollectionJournalFragment(CollectionJournalFragment collectionJournalFragment);
}
