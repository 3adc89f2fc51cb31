/*
 * Sets the imageLoader field of a SubscriptionPageFragment from a Dagger provider. create only
 * stores the provider. Each injectMembers call asks the provider for an ImageLoaderManager and
 * passes it to the static setter, which can also be called directly with a loader the caller
 * already holds.
 */
package com.talvelio.ui.main.plans.allSubscriptions;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SubscriptionPageFragment_MembersInjector implements MembersInjector<SubscriptionPageFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private SubscriptionPageFragment_MembersInjector(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(SubscriptionPageFragment instance) {
    // The provider is resolved at injection time, not when this injector is built, so the
    // binding's scope decides whether pages share one loader.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<SubscriptionPageFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new SubscriptionPageFragment_MembersInjector(imageLoaderProvider);
  }

  public static void injectImageLoader(SubscriptionPageFragment instance,
      ImageLoaderManager imageLoader) {
    // A plain field write, so imageLoader must be non-private and visible from this package.
    instance.imageLoader = imageLoader;
  }
}
