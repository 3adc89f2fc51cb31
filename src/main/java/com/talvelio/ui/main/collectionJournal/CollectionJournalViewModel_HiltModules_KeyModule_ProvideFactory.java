/*
 * Factory for KeyModule's Boolean map entry; get() delegates to KeyModule.provide(), which always
 * returns true.
 */
package com.talvelio.ui.main.collectionJournal;

import dagger.internal.Factory;

public final class CollectionJournalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollectionJournalViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Takes no arguments and returns one shared instance, which the InstanceHolder class builds
    // lazily on first access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectionJournalViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CollectionJournalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectionJournalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
