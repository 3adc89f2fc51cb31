/*
 * Registers PartViewModel with Hilt's view-model lookup. KeyModule adds a true marker, and
 * BindsModule maps the same lazy class key to the instance as ViewModel.
 */
package com.talvelio.ui.main.part;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PartViewModel_HiltModules {
  private PartViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Retypes the constructed PartViewModel as a ViewModel for the map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PartViewModel.class)
    public abstract ViewModel binds(PartViewModel vm);
  }
}
