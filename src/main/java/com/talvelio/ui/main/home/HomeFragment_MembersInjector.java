/*
 * Sets the image loader, Gson and learning analytics fields of a HomeFragment from Dagger
 * providers. injectMembers asks each provider for one value, in a fixed order, and passes it to a
 * static setter that writes the field directly. The static setters can also be called on their own
 * with values already in hand.
 */
package com.talvelio.ui.main.home;

import com.google.gson.Gson;
import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  /**
   * Private, so instances come only through create.
   */
  private HomeFragment_MembersInjector(Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<Gson> gsonProvider, Provider<LearningAnalytics> learningAnalyticsProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.gsonProvider = gsonProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The providers are asked for values at injection time, not when the injector is built. Each
    // call to injectMembers calls get() again, so the provider decides whether the same object is
    // shared.
    injectImageLoader(instance, imageLoaderProvider.get());
    injectGson(instance, gsonProvider.get());
    injectLearningAnalytics(instance, learningAnalyticsProvider.get());
  }

  public static MembersInjector<HomeFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider, Provider<Gson> gsonProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider) {
    return new HomeFragment_MembersInjector(imageLoaderProvider, gsonProvider, learningAnalyticsProvider);
  }

  /**
   * Writes the field directly, so the field must be visible from this package.
   */
  public static void injectImageLoader(HomeFragment instance, ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectGson(HomeFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectLearningAnalytics(HomeFragment instance,
      LearningAnalytics learningAnalytics) {
    instance.learningAnalytics = learningAnalytics;
  }
}
