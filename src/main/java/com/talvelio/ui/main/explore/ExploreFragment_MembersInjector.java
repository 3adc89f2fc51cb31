/*
 * Sets ExploreFragment's imageLoader field from a provider. This can happen through injectMembers
 * or through a static setter that needs no injector instance.
 */
package com.talvelio.ui.main.explore;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ExploreFragment_MembersInjector implements MembersInjector<ExploreFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private ExploreFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<ExploreFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new ExploreFragment_MembersInjector(imageLoaderProvider);
  }

  @Override
  public void injectMembers(ExploreFragment instance) {
    // Fetches a value from the provider on each call, then assigns it.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static void injectImageLoader(ExploreFragment instance, ImageLoaderManager imageLoader) {
    // Writes the field directly, so imageLoader must not be private and must be reachable from
    // this package.
    instance.imageLoader = imageLoader;
  }
}
