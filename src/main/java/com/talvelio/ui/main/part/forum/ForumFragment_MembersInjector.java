/*
 * Sets the image loader on a ForumFragment: create wraps one provider, and each injectMembers call
 * asks it for an ImageLoaderManager and passes that to injectImageLoader, which writes the
 * fragment's field directly.
 */
package com.talvelio.ui.main.part.forum;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ForumFragment_MembersInjector implements MembersInjector<ForumFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private ForumFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(ForumFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<ForumFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new ForumFragment_MembersInjector(imageLoaderProvider);
  }

  public static void injectImageLoader(ForumFragment instance, ImageLoaderManager imageLoader) {
    // Assigns the field from another class, so imageLoader in ForumFragment must not be private.
    instance.imageLoader = imageLoader;
  }
}
