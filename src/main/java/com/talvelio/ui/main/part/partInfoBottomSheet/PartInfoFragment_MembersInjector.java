/*
 * Sets a PartInfoFragment's imageLoader field from a provider. It works either through a
 * MembersInjector built by create() or by calling the static setter directly with an object
 * already in hand.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PartInfoFragment_MembersInjector implements MembersInjector<PartInfoFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private PartInfoFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(PartInfoFragment instance) {
    // The provider is asked on every call, so the object each fragment receives depends on how
    // that provider shares or creates instances.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<PartInfoFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new PartInfoFragment_MembersInjector(imageLoaderProvider);
  }

  /**
   * Assigns the field directly, so imageLoader cannot be private in PartInfoFragment.
   */
  public static void injectImageLoader(PartInfoFragment instance, ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
