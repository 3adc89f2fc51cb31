/*
 * Builds ImageLoaderManager objects for Dagger. The private constructor stores two providers and
 * create() wraps them in a factory. Each get() asks both providers for a value and hands the
 * Context and MediaUrls to newInstance, which runs the constructor, so every get() returns a new
 * manager.
 */
package com.talvelio.usecase;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageLoaderManager_Factory implements Factory<ImageLoaderManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaUrls> mediaUrlsProvider;

  private ImageLoaderManager_Factory(Provider<Context> contextProvider,
      Provider<MediaUrls> mediaUrlsProvider) {
    this.contextProvider = contextProvider;
    this.mediaUrlsProvider = mediaUrlsProvider;
  }

  @Override
  public ImageLoaderManager get() {
    return newInstance(contextProvider.get(), mediaUrlsProvider.get());
  }

  public static ImageLoaderManager_Factory create(Provider<Context> contextProvider,
      Provider<MediaUrls> mediaUrlsProvider) {
    return new ImageLoaderManager_Factory(contextProvider, mediaUrlsProvider);
  }

  public static ImageLoaderManager newInstance(Context context, MediaUrls mediaUrls) {
    return new ImageLoaderManager(context, mediaUrls);
  }
}
