/*
 * Builds a PopupBottomSheetDialogFragment in two steps: newInstance calls the no-argument
 * constructor, then get fills the imageLoader and appSettingManager fields through the static
 * setters of PopupBottomSheetDialogFragment_MembersInjector. Each value is drawn from its stored
 * Provider, and create is the only way to build the factory because the constructor is private.
 */
package com.talvelio.ui.main.popUpDialog;

import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PopupBottomSheetDialogFragment_Factory implements Factory<PopupBottomSheetDialogFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private PopupBottomSheetDialogFragment_Factory(
      Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<AppSettingManager> appSettingManagerProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
  }

  @Override
  public PopupBottomSheetDialogFragment get() {
    // The fields are set only after construction, so the fragment's constructor sees both still
    // unset, and each get call asks both providers again.
    PopupBottomSheetDialogFragment instance = newInstance();
    PopupBottomSheetDialogFragment_MembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    PopupBottomSheetDialogFragment_MembersInjector.injectAppSettingManager(instance, appSettingManagerProvider.get());
    return instance;
  }

  public static PopupBottomSheetDialogFragment_Factory create(
      Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<AppSettingManager> appSettingManagerProvider) {
    return new PopupBottomSheetDialogFragment_Factory(imageLoaderProvider, appSettingManagerProvider);
  }

  public static PopupBottomSheetDialogFragment newInstance() {
    return new PopupBottomSheetDialogFragment();
  }
}
