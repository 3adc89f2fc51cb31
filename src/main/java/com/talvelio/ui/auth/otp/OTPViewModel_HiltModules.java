/*
 * Registers OTPViewModel with Dagger map multibindings: BindsModule adds the instance to a
 * ViewModel map, and KeyModule adds a true flag, both under the OTPViewModel lazy class key.
 */
package com.talvelio.ui.auth.otp;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OTPViewModel_HiltModules {
  private OTPViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OTPViewModel.class)
    public abstract ViewModel binds(OTPViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so the entry records only that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OTPViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
