/*
 * Fills three fields of an existing WordBottomSheetDialogFragment, which suits objects whose
 * constructor the injector does not call. create captures providers for an ImageLoaderManager, an
 * AppSettingManager and a PronunciationFactory. injectMembers reads each provider once and passes
 * the value to a static setter that writes the matching field directly. The setters are public and
 * static, so a caller that already holds a value can set a single field without any provider.
 */
package com.talvelio.ui.main.wordBottomSheet;

import com.talvelio.di.assistedFactory.PronunciationFactory;
import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WordBottomSheetDialogFragment_MembersInjector implements MembersInjector<WordBottomSheetDialogFragment> {
  private final Provider<ImageLoaderManager> imageLoaderProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<PronunciationFactory> pronunciationFactoryProvider;

  private WordBottomSheetDialogFragment_MembersInjector(
      Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.pronunciationFactoryProvider = pronunciationFactoryProvider;
  }

  public static MembersInjector<WordBottomSheetDialogFragment> create(
      Provider<ImageLoaderManager> imageLoaderProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<PronunciationFactory> pronunciationFactoryProvider) {
    return new WordBottomSheetDialogFragment_MembersInjector(imageLoaderProvider, appSettingManagerProvider, pronunciationFactoryProvider);
  }

  @Override
  public void injectMembers(WordBottomSheetDialogFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
    injectAppSettingManager(instance, appSettingManagerProvider.get());
    injectPronunciationFactory(instance, pronunciationFactoryProvider.get());
  }

  public static void injectImageLoader(WordBottomSheetDialogFragment instance,
      ImageLoaderManager imageLoader) {
    // A direct field write, which requires the fragment's fields to be visible from this package
    // rather than private.
    instance.imageLoader = imageLoader;
  }

  public static void injectAppSettingManager(WordBottomSheetDialogFragment instance,
      AppSettingManager appSettingManager) {
    instance.appSettingManager = appSettingManager;
  }

  public static void injectPronunciationFactory(WordBottomSheetDialogFragment instance,
      PronunciationFactory pronunciationFactory) {
    instance.pronunciationFactory = pronunciationFactory;
  }
}
