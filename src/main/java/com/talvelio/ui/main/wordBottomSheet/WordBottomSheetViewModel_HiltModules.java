/*
 * Registers WordBottomSheetViewModel in Hilt's view model maps under a lazy class key. BindsModule
 * maps that key to the ViewModel binding itself, while KeyModule maps the same key to true.
 */
package com.talvelio.ui.main.wordBottomSheet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WordBottomSheetViewModel_HiltModules {
  private WordBottomSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WordBottomSheetViewModel.class)
    public abstract ViewModel binds(WordBottomSheetViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WordBottomSheetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
