/*
 * Registers LeitnerRemoveWordsViewModel in two map multibindings keyed by its class. BindsModule
 * maps the key to the view model itself, and KeyModule maps the same key to the constant true.
 */
package com.talvelio.ui.main.leitner.remove;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LeitnerRemoveWordsViewModel_HiltModules {
  private LeitnerRemoveWordsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        LeitnerRemoveWordsViewModel.class
    )
    public abstract ViewModel binds(LeitnerRemoveWordsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        LeitnerRemoveWordsViewModel.class
    )
    public static boolean provide() {
      // The constant true is the only value this entry can hold.
      return true;
    }
  }
}
