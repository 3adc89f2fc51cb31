/*
 * Builds the app's Room database once per process, registering a chain of schema migrations from
 * version 2 up to 27. Migrations 2 to 11 come from com.talvelio.tools.di and the later ones from
 * com.talvelio.data.source.local. Room applies registered steps in sequence when it opens an older
 * file. For example, upgrading a version 24 file to 27 runs 24_25, then 25_26, then 26_27.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import android.content.Context

import androidx.room.Room

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.tools.di.MIGRATION_10_11
import com.talvelio.tools.di.MIGRATION_11_12
import com.talvelio.data.source.local.MIGRATION_12_13
import com.talvelio.data.source.local.MIGRATION_13_14
import com.talvelio.data.source.local.MIGRATION_14_15
import com.talvelio.data.source.local.MIGRATION_15_16
import com.talvelio.data.source.local.MIGRATION_16_17
import com.talvelio.data.source.local.MIGRATION_17_18
import com.talvelio.data.source.local.MIGRATION_18_19
import com.talvelio.data.source.local.MIGRATION_19_20
import com.talvelio.data.source.local.MIGRATION_20_21
import com.talvelio.data.source.local.MIGRATION_21_22
import com.talvelio.data.source.local.MIGRATION_22_23
import com.talvelio.data.source.local.MIGRATION_23_24
import com.talvelio.data.source.local.MIGRATION_24_25
import com.talvelio.data.source.local.MIGRATION_25_26
import com.talvelio.data.source.local.MIGRATION_26_27
import com.talvelio.tools.di.MIGRATION_2_3
import com.talvelio.tools.di.MIGRATION_3_4
import com.talvelio.tools.di.MIGRATION_4_5
import com.talvelio.tools.di.MIGRATION_5_6
import com.talvelio.tools.di.MIGRATION_6_7
import com.talvelio.tools.di.MIGRATION_7_8
import com.talvelio.tools.di.MIGRATION_8_9
import com.talvelio.tools.di.MIGRATION_9_10

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

/**
 * An object module lets Dagger call provideAppDatabase without first creating a module instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Singleton
    @Provides
    fun provideAppDatabase(@ApplicationContext appContext:Context): AppDatabase {
        // The file name fixes which on-disk database is opened. Changing it would create a new,
        // empty database instead of migrating the existing one.
        return Room.databaseBuilder(appContext,AppDatabase::class.java,"nest-pilot-database")
            .addMigrations(
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_7_8,
                MIGRATION_8_9,
                MIGRATION_9_10,
                MIGRATION_10_11,
                MIGRATION_11_12,
                MIGRATION_12_13,
                MIGRATION_13_14,
                MIGRATION_14_15,
                MIGRATION_15_16,
                MIGRATION_16_17,
                MIGRATION_17_18,
                MIGRATION_18_19,
                MIGRATION_19_20,
                MIGRATION_20_21,
                MIGRATION_21_22,
                MIGRATION_22_23,
                MIGRATION_23_24,
                MIGRATION_24_25,
                MIGRATION_25_26,
                MIGRATION_26_27
            )
            .build()
    }
}
