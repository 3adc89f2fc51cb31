/*
 * Creates ConvertToFullPartUrlUseCase through its constructor, passing the MediaUrls taken from
 * the stored provider on each get(). Because no instance is kept here, every call yields a new use
 * case.
 */
package com.talvelio.domain.usecase;

import com.talvelio.usecase.MediaUrls;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConvertToFullPartUrlUseCase_Factory implements Factory<ConvertToFullPartUrlUseCase> {
    private final Provider<MediaUrls> mediaUrlsProvider;

    private ConvertToFullPartUrlUseCase_Factory(Provider<MediaUrls> mediaUrlsProvider) {
        this.mediaUrlsProvider = mediaUrlsProvider;
    }

    @Override
    public ConvertToFullPartUrlUseCase get() {
        // Resolves MediaUrls at call time rather than at creation.
        return newInstance(mediaUrlsProvider.get());
    }

    public static ConvertToFullPartUrlUseCase_Factory create(
            Provider<MediaUrls> mediaUrlsProvider) {
        return new ConvertToFullPartUrlUseCase_Factory(mediaUrlsProvider);
    }

    /**
     * Usable outside the graph to build the use case with an explicit MediaUrls.
     */
    public static ConvertToFullPartUrlUseCase newInstance(MediaUrls mediaUrls) {
        return new ConvertToFullPartUrlUseCase(mediaUrls);
    }
}
