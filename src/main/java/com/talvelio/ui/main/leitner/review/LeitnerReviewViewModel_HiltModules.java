/*
 * Registers LeitnerReviewViewModel in two maps keyed by its class. BindsModule exposes the
 * instance as a ViewModel, and KeyModule maps the same key to true.
 */
package com.talvelio.ui.main.leitner.review;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LeitnerReviewViewModel_HiltModules {
  /**
   * Private constructor keeps this class a holder for the nested modules only.
   */
  private LeitnerReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LeitnerReviewViewModel.class)
    public abstract ViewModel binds(LeitnerReviewViewModel viewmodel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LeitnerReviewViewModel.class)
    public static boolean provide() {
      // The value is always true, so the entry records the key itself.
      return true;
    }
  }
}
