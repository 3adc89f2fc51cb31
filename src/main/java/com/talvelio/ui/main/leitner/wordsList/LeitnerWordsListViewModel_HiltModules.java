/*
 * Registers LeitnerWordsListViewModel in two maps keyed by its class: BindsModule maps the key to
 * the ViewModel itself, and KeyModule maps the same key to true, marking it as present.
 */
package com.talvelio.ui.main.leitner.wordsList;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LeitnerWordsListViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private LeitnerWordsListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LeitnerWordsListViewModel.class)
    public abstract ViewModel binds(LeitnerWordsListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LeitnerWordsListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
