/*
 * Registers PartInfoViewModel in the ViewModel map under a lazily resolved class key. BindsModule
 * binds the view model into the map, and KeyModule contributes a matching true entry under the
 * same key.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PartInfoViewModel_HiltModules {
  private PartInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PartInfoViewModel.class)
    public abstract ViewModel binds(PartInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartInfoViewModel.class)
    public static boolean provide() {
      // The value is constant; only the presence of the key carries meaning.
      return true;
    }
  }
}
