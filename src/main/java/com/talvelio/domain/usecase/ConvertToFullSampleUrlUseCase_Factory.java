/*
 * Constructs ConvertToFullSampleUrlUseCase with MediaUrls resolved from the stored provider
 * whenever get() runs. The factory holds only that provider, so each call returns a separate use
 * case built from the provider's current value.
 */
package com.talvelio.domain.usecase;

import com.talvelio.usecase.MediaUrls;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConvertToFullSampleUrlUseCase_Factory implements Factory<ConvertToFullSampleUrlUseCase> {
    private final Provider<MediaUrls> mediaUrlsProvider;

    private ConvertToFullSampleUrlUseCase_Factory(Provider<MediaUrls> mediaUrlsProvider) {
        this.mediaUrlsProvider = mediaUrlsProvider;
    }

    @Override
    public ConvertToFullSampleUrlUseCase get() {
        // No null check is applied here, unlike module-provided bindings.
        return newInstance(mediaUrlsProvider.get());
    }

    public static ConvertToFullSampleUrlUseCase_Factory create(
            Provider<MediaUrls> mediaUrlsProvider) {
        return new ConvertToFullSampleUrlUseCase_Factory(mediaUrlsProvider);
    }

    /**
     * Calls the constructor directly, so a change to its parameters must be mirrored here.
     */
    public static ConvertToFullSampleUrlUseCase newInstance(MediaUrls mediaUrls) {
        return new ConvertToFullSampleUrlUseCase(mediaUrls);
    }
}
