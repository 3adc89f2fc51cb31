/*
 * Builds the AcademyApi binding from a Gson instance, a base URL string and the AccountSession.
 * Unlike module factories that hold a module field, this one calls the single
 * NetworkModule.INSTANCE, so create() takes only the three providers. get() resolves them in order
 * and hands them to provideAcademyApi, which refuses a null result.
 */
package com.talvelio.di.module;

import com.google.gson.Gson;
import com.talvelio.data.repository.AccountSession;
import com.talvelio.data.source.remote.api.AcademyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAcademyApiFactory implements Factory<AcademyApi> {
    private final Provider<Gson> gsonProvider;

    /**
     * Typed only as String. Any other String binding with the same qualifier would be injected
     * here, so the qualifier at the binding site decides which URL is used.
     */
    private final Provider<String> urlProvider;

    private final Provider<AccountSession> accountSessionProvider;

    private NetworkModule_ProvideAcademyApiFactory(Provider<Gson> gsonProvider,
                                                   Provider<String> urlProvider,
                                                   Provider<AccountSession> accountSessionProvider) {
        this.gsonProvider = gsonProvider;
        this.urlProvider = urlProvider;
        this.accountSessionProvider = accountSessionProvider;
    }

    @Override
    public AcademyApi get() {
        // All three inputs are resolved on every call. Whether the API object is reused depends on
        // the binding's scope, not on this class.
        return provideAcademyApi(gsonProvider.get(), urlProvider.get(), accountSessionProvider.get());
    }

    public static NetworkModule_ProvideAcademyApiFactory create(
            Provider<Gson> gsonProvider,
            Provider<String> urlProvider,
            Provider<AccountSession> accountSessionProvider) {
        return new NetworkModule_ProvideAcademyApiFactory(gsonProvider, urlProvider, accountSessionProvider);
    }

    public static AcademyApi provideAcademyApi(Gson gson, String url,
                                               AccountSession accountSession) {
        // The module is reached through its static INSTANCE field rather than a stored reference,
        // and a null return throws.
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAcademyApi(gson, url, accountSession));
    }
}
