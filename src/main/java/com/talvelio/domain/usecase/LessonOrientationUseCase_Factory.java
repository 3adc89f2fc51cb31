/*
 * Builds LessonOrientationUseCase from a Context and an AccelerometerHelper, both taken from
 * providers stored at creation. The AccelerometerHelper provider may itself be backed by the
 * AccelerometerModule factory. In that case each get() here can trigger that module's
 * provideAccelerometer, unless the helper binding is scoped.
 */
package com.talvelio.domain.usecase;

import android.content.Context;

import com.talvelio.usecase.AccelerometerHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LessonOrientationUseCase_Factory implements Factory<LessonOrientationUseCase> {
    private final Provider<Context> contextProvider;

    private final Provider<AccelerometerHelper> accelerometerHelperProvider;

    private LessonOrientationUseCase_Factory(Provider<Context> contextProvider,
                                             Provider<AccelerometerHelper> accelerometerHelperProvider) {
        this.contextProvider = contextProvider;
        this.accelerometerHelperProvider = accelerometerHelperProvider;
    }

    @Override
    public LessonOrientationUseCase get() {
        // Context is resolved before the accelerometer helper, matching the constructor's
        // parameter order.
        return newInstance(contextProvider.get(), accelerometerHelperProvider.get());
    }

    /**
     * Stores the providers only, so a cycle or missing binding surfaces on get() rather than here.
     */
    public static LessonOrientationUseCase_Factory create(Provider<Context> contextProvider,
                                                          Provider<AccelerometerHelper> accelerometerHelperProvider) {
        return new LessonOrientationUseCase_Factory(contextProvider, accelerometerHelperProvider);
    }

    /**
     * Returns a new use case per call with no null checks on either argument.
     */
    public static LessonOrientationUseCase newInstance(Context context,
                                                       AccelerometerHelper accelerometerHelper) {
        return new LessonOrientationUseCase(context, accelerometerHelper);
    }
}
