/*
 * Fills the imageLoader field of a LeitnerReviewFragment with an ImageLoaderManager from a
 * provider. create wraps the provider, and injectMembers asks it for a value on each call and
 * passes that value to the static setter.
 */
package com.talvelio.ui.main.leitner.review;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LeitnerReviewFragment_MembersInjector implements MembersInjector<LeitnerReviewFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private LeitnerReviewFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(LeitnerReviewFragment instance) {
    // Each call fetches a fresh value, so whether fragments share one ImageLoaderManager depends
    // on how the provider is bound.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<LeitnerReviewFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new LeitnerReviewFragment_MembersInjector(imageLoaderProvider);
  }

  /**
   * Assigns the field directly, so imageLoader must be visible from this package. Being static,
   * the setter can be called without an injector instance.
   */
  public static void injectImageLoader(LeitnerReviewFragment instance, ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
