/*
 * Supplies the AppAnalyticsManager binding by handing a Context and a LearningAnalytics to
 * AnalyticsModule.provideAnalytics. The two providers are stored at creation and queried only when
 * get() runs. The result then passes through a null check before it is returned, so the module
 * method must never return null. The factory keeps no instance between calls.
 */
package com.talvelio.di.module;

import android.content.Context;

import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AnalyticsModule_ProvideAnalyticsFactory implements Factory<AppAnalyticsManager> {
    private final AnalyticsModule module;

    private final Provider<Context> contextProvider;

    /**
     * Supplies the LearningAnalytics that the module method receives as sharedLearningAnalytics.
     * The type alone does not show that it is shared, so any sharing comes from this provider's
     * own binding.
     */
    private final Provider<LearningAnalytics> sharedLearningAnalyticsProvider;

    private AnalyticsModule_ProvideAnalyticsFactory(AnalyticsModule module,
                                                    Provider<Context> contextProvider,
                                                    Provider<LearningAnalytics> sharedLearningAnalyticsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sharedLearningAnalyticsProvider = sharedLearningAnalyticsProvider;
    }

    @Override
    public AppAnalyticsManager get() {
        // Each call queries both providers anew and in argument order: context first, then
        // learning analytics.
        return provideAnalytics(module, contextProvider.get(), sharedLearningAnalyticsProvider.get());
    }

    public static AnalyticsModule_ProvideAnalyticsFactory create(AnalyticsModule module,
                                                                 Provider<Context> contextProvider,
                                                                 Provider<LearningAnalytics> sharedLearningAnalyticsProvider) {
        return new AnalyticsModule_ProvideAnalyticsFactory(module, contextProvider, sharedLearningAnalyticsProvider);
    }

    public static AppAnalyticsManager provideAnalytics(AnalyticsModule instance, Context context,
                                                       LearningAnalytics sharedLearningAnalytics) {
        // A null from provideAnalytics makes checkNotNullFromProvides throw instead of returning.
        return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(context, sharedLearningAnalytics));
    }
}
