/*
 * Registers GeneralSearchViewModel with Hilt's view model maps. BindsModule maps its class key to
 * the instance as a ViewModel, and KeyModule adds a true entry under the same key. Both modules
 * and the outer class have private constructors, so none of them is instantiated.
 */
package com.talvelio.ui.main.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GeneralSearchViewModel_HiltModules {
  private GeneralSearchViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GeneralSearchViewModel.class)
    public abstract ViewModel binds(GeneralSearchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GeneralSearchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
