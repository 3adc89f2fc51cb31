/*
 * Registers LessonViewModel in two maps keyed by its class: one maps the key to the view model and
 * one maps the key to true, marking it as present.
 */
package com.talvelio.ui.main.lesson;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LessonViewModel_HiltModules {
  private LessonViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LessonViewModel.class)
    public abstract ViewModel binds(LessonViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Each call gives the same constant, so only the presence of this key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LessonViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
