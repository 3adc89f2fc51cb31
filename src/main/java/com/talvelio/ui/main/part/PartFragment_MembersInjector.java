/*
 * Fills PartFragment's imageLoader field from a stored provider. injectMembers resolves the
 * provider once per call and delegates to the static setter, which callers can also use with a
 * ready value.
 */
package com.talvelio.ui.main.part;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PartFragment_MembersInjector implements MembersInjector<PartFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private PartFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(PartFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<PartFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new PartFragment_MembersInjector(imageLoaderProvider);
  }

  /**
   * Writes the field directly. The value is set only after the fragment exists, so it cannot be
   * relied on while the fragment is being constructed.
   */
  public static void injectImageLoader(PartFragment instance, ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
