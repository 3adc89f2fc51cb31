/*
 * Registers GeneralCategoryViewModel in Hilt's view-model maps through two modules. BindsModule
 * maps the class key to the view model as a ViewModel, so a lookup by that key returns an instance
 * from its factory. KeyModule maps the same key to true, marking the class as present.
 * LazyClassKey uses the class name string as the key instead of the Class object.
 */
package com.talvelio.ui.main.category;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GeneralCategoryViewModel_HiltModules {
  private GeneralCategoryViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // @Binds has no body: Dagger maps this key to the existing GeneralCategoryViewModel binding,
    // typed as ViewModel.
    @Binds
    @IntoMap
    @LazyClassKey(GeneralCategoryViewModel.class)
    @SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
    })
    public abstract ViewModel binds(GeneralCategoryViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GeneralCategoryViewModel.class)
    @SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
    })
    public static boolean provide() {
      // Only the presence of the key matters; the value itself carries nothing.
      return true;
    }
  }
}
