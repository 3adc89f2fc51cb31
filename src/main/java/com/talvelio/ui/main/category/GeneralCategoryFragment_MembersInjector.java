/*
 * Sets GeneralCategoryFragment's image loader from one provider. create() keeps the provider, and
 * each injectMembers call resolves it and assigns the result through the static injectImageLoader,
 * which other code can also call directly.
 */
package com.talvelio.ui.main.category;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GeneralCategoryFragment_MembersInjector implements MembersInjector<GeneralCategoryFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private GeneralCategoryFragment_MembersInjector(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(GeneralCategoryFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<GeneralCategoryFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new GeneralCategoryFragment_MembersInjector(imageLoaderProvider);
  }

  // Assigns the package-visible field directly, so whatever value is passed, null included,
  // replaces any earlier loader.
  public static void injectImageLoader(GeneralCategoryFragment instance,
      ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
