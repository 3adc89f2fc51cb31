/*
 * Sets the imageLoader field of a CollectionPageFragment. create wraps a Provider, and
 * injectMembers asks that provider for an ImageLoaderManager and passes it to injectImageLoader.
 */
package com.talvelio.ui.main.collectionJournal.ui;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CollectionPageFragment_MembersInjector implements MembersInjector<CollectionPageFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private CollectionPageFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(CollectionPageFragment instance) {
    // get() is called again on every injection, so the provider's scope decides whether fragments
    // share one loader.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<CollectionPageFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new CollectionPageFragment_MembersInjector(imageLoaderProvider);
  }

  public static void injectImageLoader(CollectionPageFragment instance,
      ImageLoaderManager imageLoader) {
    // This writes the field directly, so imageLoader must be visible to this class within the
    // package.
    instance.imageLoader = imageLoader;
  }
}
