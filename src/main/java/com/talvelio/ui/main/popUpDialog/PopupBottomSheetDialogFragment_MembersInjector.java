/*
 * Sets the two injected fields, imageLoader and appSettingManager, on an existing
 * PopupBottomSheetDialogFragment. injectMembers pulls one value from each Provider and hands it to
 * the matching static setter. PopupBottomSheetDialogFragment_Factory.get calls the same setters,
 * so both paths assign the fields the same way.
 */
package com.talvelio.ui.main.popUpDialog;

import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PopupBottomSheetDialogFragment_MembersInjector implements MembersInjector<PopupBottomSheetDialogFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private PopupBottomSheetDialogFragment_MembersInjector(
      Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<AppSettingManager> appSettingManagerProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
  }

  @Override
  public void injectMembers(PopupBottomSheetDialogFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
    injectAppSettingManager(instance, appSettingManagerProvider.get());
  }

  public static MembersInjector<PopupBottomSheetDialogFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<AppSettingManager> appSettingManagerProvider) {
    return new PopupBottomSheetDialogFragment_MembersInjector(imageLoaderProvider, appSettingManagerProvider);
  }

  /**
   * Writes the field directly, so imageLoader must not be private in the fragment; the value is
   * stored as given, with no null check.
   */
  public static void injectImageLoader(PopupBottomSheetDialogFragment instance,
      ImageLoaderManager imageLoader) {
    instance.imageLoader = imageLoader;
  }

  /**
   * Same direct write as injectImageLoader, so appSettingManager needs the same non-private
   * access.
   */
  public static void injectAppSettingManager(PopupBottomSheetDialogFragment instance,
      AppSettingManager appSettingManager) {
    instance.appSettingManager = appSettingManager;
  }
}
