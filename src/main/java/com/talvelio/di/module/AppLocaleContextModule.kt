/*
 * Exposes a Context marked with the @AppLocaleContext qualifier, derived from the application
 * context through Utils.changeContextLocale.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import android.content.Context

import com.talvelio.di.qualifire.AppLocaleContext
import com.talvelio.tools.utils.Utils

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(SingletonComponent::class)
class AppLocaleContextModule {

    /**
     * This binding is unscoped, so each injection calls changeContextLocale again instead of
     * reusing one result.
     */
    @AppLocaleContext
    @Provides
    fun provideContext(@ApplicationContext applicationContext: Context): Context {
        return Utils.changeContextLocale(applicationContext)
    }
}
