/*
 * Sets the imageLoader field of an existing InboxFragment to an ImageLoaderManager taken from a
 * Dagger provider. Each injectMembers call reads the provider once and passes the value to the
 * static setter.
 */
package com.talvelio.ui.main.home.inbox;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InboxFragment_MembersInjector implements MembersInjector<InboxFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private InboxFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(InboxFragment instance) {
    // Sharing one loader across fragments depends on the provider's scope, because get runs on
    // every injection.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<InboxFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new InboxFragment_MembersInjector(imageLoaderProvider);
  }

  public static void injectImageLoader(InboxFragment instance, ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
