/*
 * Builds SamplePlayer objects from five dependencies taken from Dagger providers plus two values
 * the caller passes in at call time: a CoroutineScope and a Flow<Boolean>. create stores the five
 * providers. Each get call then reads every provider once, in the order of the SamplePlayer
 * constructor, and hands the results with the caller's scope and flow to newInstance, which calls
 * that constructor. Whether a provider returns a new or a shared object depends on how its type is
 * bound in the Dagger graph, not on this class.
 */
package com.talvelio.ui.main.wordBottomSheet;

import android.content.Context;

import com.talvelio.domain.usecase.ConvertToFullPartUrlUseCase;
import com.talvelio.domain.usecase.ConvertToFullSampleUrlUseCase;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class SamplePlayer_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider;

  private final Provider<ConvertToFullSampleUrlUseCase> convertToFullSampleUrlUseCaseProvider;

  /**
   * Private, so instances come only from create, which takes the providers in the same order.
   */
  private SamplePlayer_Factory(Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider,
      Provider<ConvertToFullSampleUrlUseCase> convertToFullSampleUrlUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.convertToFullPartUrlUseCaseProvider = convertToFullPartUrlUseCaseProvider;
    this.convertToFullSampleUrlUseCaseProvider = convertToFullSampleUrlUseCaseProvider;
  }

  /**
   * Not a Dagger Factory override, because the scope and network flow cannot come from the graph
   * and must be supplied on every call. Each call reads all five providers again before building
   * the player.
   */
  public SamplePlayer get(CoroutineScope scope, Flow<Boolean> networkCheck) {
    return newInstance(contextProvider.get(), downloadManagerProvider.get(), fileUtilProvider.get(), convertToFullPartUrlUseCaseProvider.get(), convertToFullSampleUrlUseCaseProvider.get(), scope, networkCheck);
  }

  public static SamplePlayer_Factory create(Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<ConvertToFullPartUrlUseCase> convertToFullPartUrlUseCaseProvider,
      Provider<ConvertToFullSampleUrlUseCase> convertToFullSampleUrlUseCaseProvider) {
    return new SamplePlayer_Factory(contextProvider, downloadManagerProvider, fileUtilProvider, convertToFullPartUrlUseCaseProvider, convertToFullSampleUrlUseCaseProvider);
  }

  /**
   * Static, so code that already holds the dependencies can build a SamplePlayer without
   * providers. The argument order must match the SamplePlayer constructor exactly.
   */
  public static SamplePlayer newInstance(Context context, DownloadManager downloadManager,
      FileUtil fileUtil, ConvertToFullPartUrlUseCase convertToFullPartUrlUseCase,
      ConvertToFullSampleUrlUseCase convertToFullSampleUrlUseCase, CoroutineScope scope,
      Flow<Boolean> networkCheck) {
    return new SamplePlayer(context, downloadManager, fileUtil, convertToFullPartUrlUseCase, convertToFullSampleUrlUseCase, scope, networkCheck);
  }
}
