/*
 * Registers CourseReviewViewModel for Hilt's view-model lookup. KeyModule contributes a true
 * marker, and BindsModule contributes the instance as a ViewModel. Both use the same lazy class
 * key, so the two map entries line up.
 */
package com.talvelio.ui.main.part;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CourseReviewViewModel_HiltModules {
  private CourseReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CourseReviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only exposes the constructed CourseReviewViewModel under the ViewModel type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CourseReviewViewModel.class)
    public abstract ViewModel binds(CourseReviewViewModel vm);
  }
}
