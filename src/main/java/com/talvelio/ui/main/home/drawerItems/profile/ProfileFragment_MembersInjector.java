/*
 * Injects an ImageLoaderManager into a ProfileFragment's imageLoader field. Each injectMembers
 * call takes a fresh value from the provider and hands it to the static setter.
 */
package com.talvelio.ui.main.home.drawerItems.profile;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private ProfileFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new ProfileFragment_MembersInjector(imageLoaderProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. It writes whatever is passed,
   * with no check for null.
   */
  public static void injectImageLoader(ProfileFragment instance, ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
