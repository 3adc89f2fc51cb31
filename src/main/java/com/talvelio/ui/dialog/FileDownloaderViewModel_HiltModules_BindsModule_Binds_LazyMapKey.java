/*
 * Holds the view model's class name as a string key for BindsModule's lazily keyed map entry.
 */
package com.talvelio.ui.dialog;

public final class FileDownloaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FileDownloaderViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.dialog.FileDownloaderViewModel";
}
