/*
 * Sets the ImageLoaderManager field of an ExplanationLandingFragment from a stored provider.
 */
package com.talvelio.ui.onBoarding.landingItem;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ExplanationLandingFragment_MembersInjector implements MembersInjector<ExplanationLandingFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private ExplanationLandingFragment_MembersInjector(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<ExplanationLandingFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new ExplanationLandingFragment_MembersInjector(imageLoaderProvider);
  }

  @Override
  public void injectMembers(ExplanationLandingFragment instance) {
    // The provider is read on each injectMembers call, not when the injector is created.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * Static, so the assignment can be made without an injector object; it writes the field
   * directly, so imageLoader must stay visible to this package.
   */
  public static void injectImageLoader(ExplanationLandingFragment instance,
      ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
