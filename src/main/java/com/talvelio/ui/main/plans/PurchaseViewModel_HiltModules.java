/*
 * Registers PurchaseViewModel in Hilt's view-model maps through two Dagger modules that share the
 * same lazy class key. BindsModule maps the key to the view-model binding, and KeyModule maps the
 * same key to true.
 */
package com.talvelio.ui.main.plans;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchaseViewModel_HiltModules {
  private PurchaseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds exposes the PurchaseViewModel binding as a ViewModel map entry, so no method body is
     * needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PurchaseViewModel.class)
    public abstract ViewModel binds(PurchaseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The entry is always true; its presence under the class key is what this map records.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PurchaseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
