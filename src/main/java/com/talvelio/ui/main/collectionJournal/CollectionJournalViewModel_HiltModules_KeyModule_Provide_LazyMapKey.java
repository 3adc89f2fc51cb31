/*
 * Stores the KeyModule entry's lazy key as the view model's fully qualified class name.
 */
package com.talvelio.ui.main.collectionJournal;

public final class CollectionJournalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CollectionJournalViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.collectionJournal.CollectionJournalViewModel";
}
