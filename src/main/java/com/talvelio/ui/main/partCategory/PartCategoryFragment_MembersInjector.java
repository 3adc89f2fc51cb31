/*
 * Sets the ImageLoaderManager field of a PartCategoryFragment. injectMembers pulls one value from
 * the Provider and passes it to injectImageLoader, which assigns the field directly.
 */
package com.talvelio.ui.main.partCategory;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PartCategoryFragment_MembersInjector implements MembersInjector<PartCategoryFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private PartCategoryFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<PartCategoryFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new PartCategoryFragment_MembersInjector(imageLoaderProvider);
  }

  @Override
  public void injectMembers(PartCategoryFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * Static, so an ImageLoaderManager can be assigned without any Provider. It writes the field
   * exactly as given, null included, and overwrites any earlier value.
   */
  public static void injectImageLoader(PartCategoryFragment instance,
      ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
