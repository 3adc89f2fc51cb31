/*
 * Provides one app-wide ImageLoaderManager, built from the application context and a MediaUrls
 * instance that Hilt must resolve elsewhere in the graph.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import android.content.Context

import com.talvelio.usecase.ImageLoaderManager
import com.talvelio.usecase.MediaUrls

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ImageHelperModule {

    @Singleton
    @Provides
    fun provideImageLoader(
        @ApplicationContext context: Context,
        mediaUrls: MediaUrls
    ): ImageLoaderManager {
        // The shared instance is created once, on first injection, and then reused.
        return ImageLoaderManager(context, mediaUrls)
    }
}
