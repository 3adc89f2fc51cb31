/*
 * Registers SearchWordViewModel in two Hilt multibinding maps, both keyed by its class through
 * LazyClassKey. KeyModule records the class with a true flag, and BindsModule maps the same key to
 * the view model instance.
 */
package com.talvelio.ui.main.searchWord;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SearchWordViewModel_HiltModules {
  /**
   * Serves only as a container for the nested modules and is never instantiated.
   */
  private SearchWordViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchWordViewModel.class)
    public static boolean provide() {
      // The value carries no information; only the entry's presence under this key matters.
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SearchWordViewModel.class)
    public abstract ViewModel binds(SearchWordViewModel vm);
  }
}
