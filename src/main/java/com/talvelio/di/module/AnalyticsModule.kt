/*
 * Provides one app-wide AppAnalyticsManager, constructed from the application context and a
 * LearningAnalytics that Hilt must be able to supply elsewhere in the graph.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import android.content.Context

import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class AnalyticsModule {

    @Singleton
    @Provides
    fun provideAnalytics(@ApplicationContext context: Context,
                         sharedLearningAnalytics: LearningAnalytics
    ): AppAnalyticsManager {
        // @ApplicationContext gives the process-wide context, which outlives any activity and so
        // suits a singleton holder.
        return AppAnalyticsManager(context,sharedLearningAnalytics)
    }
}
