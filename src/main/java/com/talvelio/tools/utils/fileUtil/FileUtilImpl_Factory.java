/*
 * Supplies FileUtilImpl objects to Dagger. create() stores one provider per constructor
 * dependency: the Context, AppSettingManager, FileManager, AccountManager and
 * ConvertToFullPartUrlUseCase. Each get() resolves all five in that order and hands them to
 * newInstance, which calls the constructor. Whether the FileManager passed in is shared or fresh
 * depends on what fileManagerProvider returns; when it is backed by FileManager_Factory.get(),
 * each call builds a new one.
 */
package com.talvelio.tools.utils.fileUtil;

import android.content.Context;

import com.talvelio.domain.usecase.ConvertToFullPartUrlUseCase;
import com.talvelio.tools.utils.FileManager;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileUtilImpl_Factory implements Factory<FileUtilImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider;

  /**
   * All five providers are kept in final fields and are only read later by get(); nothing here
   * calls them.
   */
  private FileUtilImpl_Factory(
      Provider<Context> appContextProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.convertToFullPartUrlUseCaseProvider = convertToFullPartUrlUseCaseProvider;
  }

  @Override
  public FileUtilImpl get() {
    // Each provider is asked once per get() call, in the constructor's parameter order, so a
    // provider that throws stops construction before the later providers are touched.
    return newInstance(
        appContextProvider.get(),
        appSettingManagerProvider.get(),
        fileManagerProvider.get(),
        accountManagerProvider.get(),
        convertToFullPartUrlUseCaseProvider.get());
  }

  /**
   * The only way to obtain this factory; arguments must follow the same five-parameter order as
   * the constructor.
   */
  public static FileUtilImpl_Factory create(
      Provider<Context> appContextProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider) {
    return new FileUtilImpl_Factory(appContextProvider, appSettingManagerProvider, fileManagerProvider, accountManagerProvider, convertToFullPartUrlUseCaseProvider);
  }

  /**
   * Lets callers build a FileUtilImpl from already-resolved values without any providers; get()
   * routes through here too.
   */
  public static FileUtilImpl newInstance(Context appContext,
      AppSettingManager appSettingManager, FileManager fileManager,
      AccountManager accountManager,
      ConvertToFullPartUrlUseCase convertToFullPartUrlUseCase) {
    return new FileUtilImpl(appContext, appSettingManager, fileManager, accountManager, convertToFullPartUrlUseCase);
  }
}
