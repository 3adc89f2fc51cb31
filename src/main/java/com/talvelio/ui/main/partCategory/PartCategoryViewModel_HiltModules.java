/*
 * Registers PartCategoryViewModel in Dagger's class-keyed view-model map. BindsModule puts the
 * instance, typed as ViewModel, under the lazy PartCategoryViewModel class key, and KeyModule puts
 * the value true under that same key.
 */
package com.talvelio.ui.main.partCategory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PartCategoryViewModel_HiltModules {
  private PartCategoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PartCategoryViewModel.class)
    public abstract ViewModel binds(PartCategoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartCategoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
