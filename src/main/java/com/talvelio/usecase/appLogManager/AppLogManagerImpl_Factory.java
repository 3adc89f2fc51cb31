/*
 * Builds AppLogManagerImpl objects by passing the context to the constructor and then setting the
 * file manager field through the members injector as a lazy handle. Each get call yields a new
 * instance.
 */
package com.talvelio.usecase.appLogManager;

import android.content.Context;

import com.talvelio.tools.utils.FileManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppLogManagerImpl_Factory implements Factory<AppLogManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<FileManager> fileManagerProvider;

  private AppLogManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public AppLogManagerImpl get() {
    AppLogManagerImpl instance = newInstance(contextProvider.get());
    // Injection must follow construction because it writes a field of the finished object. The
    // file manager provider is not called here, only on the first lazy access.
    AppLogManagerImpl_MembersInjector.injectFileManager(instance, DoubleCheck.lazy(fileManagerProvider));
    return instance;
  }

  public static AppLogManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider) {
    return new AppLogManagerImpl_Factory(contextProvider, fileManagerProvider);
  }

  public static AppLogManagerImpl newInstance(Context context) {
    return new AppLogManagerImpl(context);
  }
}
