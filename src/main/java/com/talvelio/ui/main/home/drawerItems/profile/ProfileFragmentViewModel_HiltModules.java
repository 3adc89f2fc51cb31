/*
 * Registers ProfileFragmentViewModel in Hilt's view-model map. BindsModule maps the class key to
 * the injected instance as a ViewModel, and KeyModule maps the same key to true.
 */
package com.talvelio.ui.main.home.drawerItems.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileFragmentViewModel_HiltModules {
  private ProfileFragmentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete class as a ViewModel map entry whose key is resolved lazily from the
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProfileFragmentViewModel.class)
    public abstract ViewModel binds(ProfileFragmentViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileFragmentViewModel.class)
    public static boolean provide() {
      // A constant value; across entries of this kind only the key differs.
      return true;
    }
  }
}
