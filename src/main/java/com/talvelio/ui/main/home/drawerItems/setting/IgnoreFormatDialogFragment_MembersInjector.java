/*
 * Sets the appSettingManager field of an IgnoreFormatDialogFragment that already exists, using an
 * AppSettingManager from Dagger. create wraps a provider. Each injectMembers call takes one value
 * from that provider and passes it to the static setter, which writes the field directly.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class IgnoreFormatDialogFragment_MembersInjector implements MembersInjector<IgnoreFormatDialogFragment> {
  private final Provider<AppSettingManager> appSettingManagerProvider;

  private IgnoreFormatDialogFragment_MembersInjector(
      Provider<AppSettingManager> appSettingManagerProvider) {
    this.appSettingManagerProvider = appSettingManagerProvider;
  }

  @Override
  public void injectMembers(IgnoreFormatDialogFragment instance) {
    // A new get() is made on every injection, so whether two fragments share one AppSettingManager
    // depends on how the provider is scoped.
    injectAppSettingManager(instance, appSettingManagerProvider.get());
  }

  public static MembersInjector<IgnoreFormatDialogFragment> create(
      Provider<AppSettingManager> appSettingManagerProvider) {
    return new IgnoreFormatDialogFragment_MembersInjector(appSettingManagerProvider);
  }

  public static void injectAppSettingManager(IgnoreFormatDialogFragment instance,
      AppSettingManager appSettingManager) {
    instance.appSettingManager = appSettingManager;
  }
}
