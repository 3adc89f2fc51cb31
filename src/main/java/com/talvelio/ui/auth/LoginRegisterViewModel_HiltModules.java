/*
 * Registers LoginRegisterViewModel with Dagger map multibindings: BindsModule adds the instance to
 * a ViewModel map, and KeyModule adds a true flag, both under the same lazy class key.
 */
package com.talvelio.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginRegisterViewModel_HiltModules {
  private LoginRegisterViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoginRegisterViewModel.class)
    public abstract ViewModel binds(LoginRegisterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so this map entry records only that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LoginRegisterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
