/*
 * Registers ForumViewModel in Dagger's ViewModel multibinding maps. BindsModule adds the view
 * model under its class key, and KeyModule adds a true marker under the same class key to a
 * separate Boolean map.
 */
package com.talvelio.ui.main.part.forum;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForumViewModel_HiltModules {
  private ForumViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ForumViewModel.class)
    public abstract ViewModel binds(ForumViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForumViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
