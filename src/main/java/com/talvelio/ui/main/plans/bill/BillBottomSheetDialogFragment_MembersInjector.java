/*
 * Sets the imageLoader field of a BillBottomSheetDialogFragment from a Dagger provider. create
 * only stores the provider. Each injectMembers call asks the provider for an ImageLoaderManager
 * and passes it to the static setter, which can also be called directly with a loader the caller
 * already holds.
 */
package com.talvelio.ui.main.plans.bill;

import com.talvelio.usecase.ImageLoaderManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BillBottomSheetDialogFragment_MembersInjector implements MembersInjector<BillBottomSheetDialogFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private BillBottomSheetDialogFragment_MembersInjector(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(BillBottomSheetDialogFragment instance) {
    // The provider is resolved at injection time, not when this injector is built, so the
    // binding's scope decides whether each sheet gets its own loader or a shared one.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<BillBottomSheetDialogFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider) {
    return new BillBottomSheetDialogFragment_MembersInjector(imageLoaderProvider);
  }

  public static void injectImageLoader(BillBottomSheetDialogFragment instance,
      ImageLoaderManager imageLoader) {
    // A plain field write, so imageLoader must be non-private and visible from this package.
    instance.imageLoader = imageLoader;
  }
}
