/*
 * Builds DownloadManagerImpl objects for Dagger from four providers: a Context, an AccountManager
 * and two use case objects. create() stores the providers in a factory. Each get() reads all four
 * in turn and passes them to newInstance, which runs the constructor, so each call returns a new
 * DownloadManagerImpl.
 */
package com.talvelio.usecase.downloadManager;

import android.content.Context;

import com.talvelio.domain.usecase.ConvertToFullPartUrlUseCase;
import com.talvelio.domain.usecase.ConvertToFullSampleUrlUseCase;
import com.talvelio.usecase.accountManager.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadManagerImpl_Factory implements Factory<DownloadManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider;

  private final Provider<ConvertToFullSampleUrlUseCase> convertToFullSampleUrlUseCaseProvider;

  private DownloadManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider,
      Provider<ConvertToFullSampleUrlUseCase> convertToFullSampleUrlUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.convertToFullPartUrlUseCaseProvider = convertToFullPartUrlUseCaseProvider;
    this.convertToFullSampleUrlUseCaseProvider = convertToFullSampleUrlUseCaseProvider;
  }

  @Override
  public DownloadManagerImpl get() {
    // Providers are read left to right in the constructor's parameter order, and a provider that
    // throws here aborts the build before any DownloadManagerImpl exists.
    return newInstance(contextProvider.get(), accountManagerProvider.get(), convertToFullPartUrlUseCaseProvider.get(), convertToFullSampleUrlUseCaseProvider.get());
  }

  public static DownloadManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider,
      Provider<ConvertToFullSampleUrlUseCase> convertToFullSampleUrlUseCaseProvider) {
    return new DownloadManagerImpl_Factory(contextProvider, accountManagerProvider, convertToFullPartUrlUseCaseProvider, convertToFullSampleUrlUseCaseProvider);
  }

  /**
   * Argument order must match DownloadManagerImpl's constructor, and get() goes through this
   * method rather than calling the constructor itself. A change to that constructor therefore
   * needs matching updates here, in get(), and in create()'s parameters.
   */
  public static DownloadManagerImpl newInstance(Context context, AccountManager accountManager,
      ConvertToFullPartUrlUseCase convertToFullPartUrlUseCase,
      ConvertToFullSampleUrlUseCase convertToFullSampleUrlUseCase) {
    return new DownloadManagerImpl(context, accountManager, convertToFullPartUrlUseCase, convertToFullSampleUrlUseCase);
  }
}
