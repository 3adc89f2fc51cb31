/*
 * Holds two Dagger modules keyed by the CollectionJournalViewModel class. BindsModule puts the
 * view model into a map of ViewModel bindings, and KeyModule puts a constant true into a Boolean
 * map under the same key.
 */
package com.talvelio.ui.main.collectionJournal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectionJournalViewModel_HiltModules {
  private CollectionJournalViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CollectionJournalViewModel.class)
    public abstract ViewModel binds(CollectionJournalViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CollectionJournalViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
