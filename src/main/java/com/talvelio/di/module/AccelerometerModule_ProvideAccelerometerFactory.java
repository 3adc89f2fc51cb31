/*
 * Supplies an AccelerometerHelper to the Dagger graph by delegating to
 * AccelerometerModule.provideAccelerometer. The factory holds the module instance and two
 * providers. Each get() pulls a Context and an AppCrashlyticsManager from those providers, then
 * passes them through the static provideAccelerometer, which rejects a null result. The factory
 * itself caches nothing, so any sharing of the helper comes from how the binding is scoped
 * elsewhere.
 */
package com.talvelio.di.module;

import android.content.Context;

import com.talvelio.usecase.AccelerometerHelper;
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AccelerometerModule_ProvideAccelerometerFactory implements Factory<AccelerometerHelper> {
    private final AccelerometerModule module;

    private final Provider<Context> appContextProvider;

    private final Provider<AppCrashlyticsManager> crashlyticsManagerProvider;

    /**
     * Private so that instances are made only through create().
     */
    private AccelerometerModule_ProvideAccelerometerFactory(AccelerometerModule module,
                                                            Provider<Context> appContextProvider,
                                                            Provider<AppCrashlyticsManager> crashlyticsManagerProvider) {
        this.module = module;
        this.appContextProvider = appContextProvider;
        this.crashlyticsManagerProvider = crashlyticsManagerProvider;
    }

    @Override
    public AccelerometerHelper get() {
        // Both dependencies are resolved on every call, context first and then the crash reporter.
        return provideAccelerometer(module, appContextProvider.get(), crashlyticsManagerProvider.get());
    }

    /**
     * Nothing is resolved here. The providers are only stored until get() runs.
     */
    public static AccelerometerModule_ProvideAccelerometerFactory create(AccelerometerModule module,
                                                                         Provider<Context> appContextProvider,
                                                                         Provider<AppCrashlyticsManager> crashlyticsManagerProvider) {
        return new AccelerometerModule_ProvideAccelerometerFactory(module, appContextProvider, crashlyticsManagerProvider);
    }

    public static AccelerometerHelper provideAccelerometer(AccelerometerModule instance,
                                                           Context appContext, AppCrashlyticsManager crashlyticsManager) {
        // checkNotNullFromProvides throws if the module method returns null, so a null helper
        // never enters the graph.
        return Preconditions.checkNotNullFromProvides(instance.provideAccelerometer(appContext, crashlyticsManager));
    }
}
