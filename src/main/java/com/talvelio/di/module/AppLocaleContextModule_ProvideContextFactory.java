/*
 * Binds a Context produced by AppLocaleContextModule.provideContext, which receives the
 * application Context from another provider. get() resolves that input and forwards it, and a null
 * result raises an exception rather than being returned.
 */
package com.talvelio.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppLocaleContextModule_ProvideContextFactory implements Factory<Context> {
    private final AppLocaleContextModule module;

    /**
     * Supplies the input Context; the one returned by get() is whatever the module builds from it.
     */
    private final Provider<Context> applicationContextProvider;

    private AppLocaleContextModule_ProvideContextFactory(AppLocaleContextModule module,
                                                         Provider<Context> applicationContextProvider) {
        this.module = module;
        this.applicationContextProvider = applicationContextProvider;
    }

    @Override
    public Context get() {
        // The application context is fetched on every call, and nothing is cached here.
        return provideContext(module, applicationContextProvider.get());
    }

    public static AppLocaleContextModule_ProvideContextFactory create(AppLocaleContextModule module,
                                                                      Provider<Context> applicationContextProvider) {
        return new AppLocaleContextModule_ProvideContextFactory(module, applicationContextProvider);
    }

    public static Context provideContext(AppLocaleContextModule instance,
                                         Context applicationContext) {
        // Throws if the module method returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideContext(applicationContext));
    }
}
