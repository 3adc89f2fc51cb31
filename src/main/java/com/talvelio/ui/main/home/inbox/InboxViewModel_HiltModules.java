/*
 * Two Dagger modules register InboxViewModel under the same lazy class key. KeyModule contributes
 * a boolean true to a map, and BindsModule contributes the view model as a ViewModel to another
 * map. The outer class and both modules have private constructors, so none of them is instantiated
 * by callers.
 */
package com.talvelio.ui.main.home.inbox;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InboxViewModel_HiltModules {
  private InboxViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InboxViewModel.class)
    public static boolean provide() {
      // The map value here is always true, so the key itself is what this entry carries.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InboxViewModel.class)
    public abstract ViewModel binds(InboxViewModel vm);
  }
}
