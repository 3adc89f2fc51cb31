/*
 * Provides an ImageLoaderManager by passing a Context and MediaUrls to
 * ImageHelperModule.provideImageLoader. The module instance and both providers are fixed at
 * construction. Every get() resolves the two inputs, forwards them, and checks that the result is
 * not null. No loader is kept by this factory between calls.
 */
package com.talvelio.di.module;

import android.content.Context;

import com.talvelio.usecase.ImageLoaderManager;
import com.talvelio.usecase.MediaUrls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ImageHelperModule_ProvideImageLoaderFactory implements Factory<ImageLoaderManager> {
    private final ImageHelperModule module;

    private final Provider<Context> contextProvider;

    private final Provider<MediaUrls> mediaUrlsProvider;

    private ImageHelperModule_ProvideImageLoaderFactory(ImageHelperModule module,
                                                        Provider<Context> contextProvider,
                                                        Provider<MediaUrls> mediaUrlsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.mediaUrlsProvider = mediaUrlsProvider;
    }

    @Override
    public ImageLoaderManager get() {
        // Resolves context and then MediaUrls, so a failure in the context provider stops before
        // MediaUrls is requested.
        return provideImageLoader(module, contextProvider.get(), mediaUrlsProvider.get());
    }

    /**
     * Only a reference to the module and the providers is kept; no dependency is fetched until
     * get().
     */
    public static ImageHelperModule_ProvideImageLoaderFactory create(ImageHelperModule module,
                                                                     Provider<Context> contextProvider,
                                                                     Provider<MediaUrls> mediaUrlsProvider) {
        return new ImageHelperModule_ProvideImageLoaderFactory(module, contextProvider, mediaUrlsProvider);
    }

    public static ImageLoaderManager provideImageLoader(ImageHelperModule instance, Context context,
                                                        MediaUrls mediaUrls) {
        // checkNotNullFromProvides turns a null from the module into an exception, so callers
        // always receive a non-null loader.
        return Preconditions.checkNotNullFromProvides(instance.provideImageLoader(context, mediaUrls));
    }
}
