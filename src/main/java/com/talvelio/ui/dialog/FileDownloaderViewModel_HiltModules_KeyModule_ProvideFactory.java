/*
 * Supplies KeyModule's marker value to Dagger: get() and provide() both return
 * KeyModule.provide(), which is always true. create() hands out one shared instance, held in a
 * nested class that the JVM initializes on first use.
 */
package com.talvelio.ui.dialog;

import dagger.internal.Factory;

public final class FileDownloaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FileDownloaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FileDownloaderViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FileDownloaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FileDownloaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
