/*
 * Sets the fileManager field of an existing AppLogManagerImpl to a lazy handle over the file
 * manager provider. It is used on its own and by AppLogManagerImpl_Factory after construction.
 */
package com.talvelio.usecase.appLogManager;

import com.talvelio.tools.utils.FileManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppLogManagerImpl_MembersInjector implements MembersInjector<AppLogManagerImpl> {
  private final Provider<FileManager> fileManagerProvider;

  private AppLogManagerImpl_MembersInjector(Provider<FileManager> fileManagerProvider) {
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public void injectMembers(AppLogManagerImpl instance) {
    injectFileManager(instance, DoubleCheck.lazy(fileManagerProvider));
  }

  public static MembersInjector<AppLogManagerImpl> create(
      Provider<FileManager> fileManagerProvider) {
    return new AppLogManagerImpl_MembersInjector(fileManagerProvider);
  }

  public static void injectFileManager(AppLogManagerImpl instance,
      Lazy<FileManager> fileManager) {
    // Because this assigns the field directly, fileManager cannot be private in AppLogManagerImpl.
    // The handle resolves the provider on its first get and keeps that value.
    instance.fileManager = fileManager;
  }
}
