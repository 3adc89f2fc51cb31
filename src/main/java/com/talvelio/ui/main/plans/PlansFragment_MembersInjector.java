/*
 * Sets the imageLoader field of a PlansFragment from a Dagger provider. create only stores the
 * provider. Each injectMembers call then asks the provider for an ImageLoaderManager and passes it
 * to the static setter, which can also be called directly.
 */
package com.talvelio.ui.main.plans;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PlansFragment_MembersInjector implements MembersInjector<PlansFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private PlansFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(PlansFragment instance) {
    // The provider is resolved when injection happens, not when this injector is built, so the
    // binding's scope decides whether fragments share one loader.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<PlansFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new PlansFragment_MembersInjector(imageLoaderProvider);
  }

  public static void injectImageLoader(PlansFragment instance, ImageLoaderManager imageLoader) {
    // A plain field write, so imageLoader must be non-private and visible from this package.
    instance.imageLoader = imageLoader;
  }
}
