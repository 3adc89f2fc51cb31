package com.talvelio.data.source.local

import androidx.room.RoomDatabase

import com.talvelio.data.source.local.dao.AppUsageLogDao
import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.local.dao.DefinitionDao
import com.talvelio.data.source.local.dao.DictionaryDao
import com.talvelio.data.source.local.dao.EntitiesDao
import com.talvelio.data.source.local.dao.ExperienceDao
import com.talvelio.data.source.local.dao.GeneralSearchHistoryDao
import com.talvelio.data.source.local.dao.LexemeExampleDao
import com.talvelio.data.source.local.dao.PartDao
import com.talvelio.data.source.local.dao.PartStudiesDao
import com.talvelio.data.source.local.dao.SessionStartDao
import com.talvelio.data.source.local.dao.StatisticsDao
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.dao.UserCollectionDao
import com.talvelio.data.source.local.dao.UserPartDao
import com.talvelio.data.source.local.dao.UserWordDao
import com.talvelio.data.source.local.dao.VersionDao
import com.talvelio.data.source.local.dao.WordDao

/**
 * The concrete subclass comes from Room's builder, so callers reach DAOs only through these
 * accessors, never by constructing them.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * Accessor names need not match their DAO types, as here and with userPartDataDao, so look up
     * by return type.
     */
    abstract fun selectedDictionaryDao(): DictionaryDao

    abstract fun studyProgressDao(): StudyProgressDao

    abstract fun partStudiesDao(): PartStudiesDao

    abstract fun statisticsDao(): StatisticsDao

    abstract fun definitionDao(): DefinitionDao

    abstract fun wordDao(): WordDao

    abstract fun lexemeExampleDao(): LexemeExampleDao

    abstract fun userWordDao(): UserWordDao

    abstract fun experienceDao(): ExperienceDao

    abstract fun sessionStartDao(): SessionStartDao

    abstract fun partDao(): PartDao

    abstract fun userPartDataDao(): UserPartDao

    abstract fun userCollectionDao(): UserCollectionDao

    abstract fun versionDao(): VersionDao

    abstract fun entitiesDao(): EntitiesDao

    abstract fun appUsageLogDao(): AppUsageLogDao

    abstract fun catalogCacheDao(): CatalogCacheDao

    abstract fun generalSearchHistoryDao(): GeneralSearchHistoryDao
}
