/*
 * Declares one method that injects the fields of a given StorageDialogFragment.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs;

public interface StorageDialogFragment_GeneratedInjector {
  void injectStorageDialogFragment(StorageDialogFragment storageDialogFragment);
}
