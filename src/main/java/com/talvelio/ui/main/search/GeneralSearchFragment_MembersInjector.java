/*
 * Fills the single injected field of a GeneralSearchFragment. injectMembers fetches an
 * ImageLoaderManager from the stored Provider and passes it to injectImageLoader, which assigns it
 * straight to the fragment's imageLoader field.
 */
package com.talvelio.ui.main.search;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GeneralSearchFragment_MembersInjector implements MembersInjector<GeneralSearchFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private GeneralSearchFragment_MembersInjector(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(GeneralSearchFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<GeneralSearchFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new GeneralSearchFragment_MembersInjector(imageLoaderProvider);
  }

  /**
   * Direct field write with no check, so imageLoader must be visible within the package, and a
   * null value would be stored as is.
   */
  public static void injectImageLoader(GeneralSearchFragment instance,
      ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
