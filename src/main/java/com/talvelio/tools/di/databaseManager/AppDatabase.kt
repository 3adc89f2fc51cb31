/*
 * Declares the Room database: the fourteen entity classes that become its tables, the schema
 * version, the type converters, and a DAO getter for each data area, whose implementations Room
 * generates.
 */
package com.talvelio.tools.di.databaseManager

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.talvelio.data.entities.*
import com.talvelio.tools.di.databaseManager.dao.AppUsageLogDao
import com.talvelio.tools.di.databaseManager.dao.DefinitionDao
import com.talvelio.tools.di.databaseManager.dao.DictionaryDao
import com.talvelio.tools.di.databaseManager.dao.EntitiesDao
import com.talvelio.tools.di.databaseManager.dao.ExperienceDao
import com.talvelio.tools.di.databaseManager.dao.GeneralSearchHistoryDao
import com.talvelio.tools.di.databaseManager.dao.PartDao
import com.talvelio.tools.di.databaseManager.dao.PartStudiesDao
import com.talvelio.tools.di.databaseManager.dao.SessionStartDao
import com.talvelio.tools.di.databaseManager.dao.StatisticsDao
import com.talvelio.tools.di.databaseManager.dao.UserCollectionDao
import com.talvelio.tools.di.databaseManager.dao.UserPartDao
import com.talvelio.tools.di.databaseManager.dao.UserWordDao
import com.talvelio.tools.di.databaseManager.dao.VersionDao
import com.talvelio.tools.di.databaseManager.dao.WordDao

/**
 * Room refuses to open an existing database file whose schema changed unless the version was
 * raised and a migration or fallback is supplied.
 */
@Database(
    entities = [
        ExperienceEntity::class,
        UserCollectionEntity::class,
        UserWordEntity::class,
        UserPartEntity::class,
        PartStudiesEntity::class,
        StatisticsEntity::class,
        SessionStartEntity::class,
        VersionEntity::class,
        AppUsageLogEntity::class,
        GeneralSearchHistoryEntity::class,
        DictionaryEntity::class,
        WordDto::class,
        DefinitionEntity::class,
        PartDto::class
    ],
    version = DATABASE_VERSION
)
/**
 * Converters supplies conversions for field types that SQLite cannot store directly, and they
 * apply across every DAO of this database.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun experienceDao(): ExperienceDao
    abstract fun userCollectionDao(): UserCollectionDao
    abstract fun userWordDao(): UserWordDao
    abstract fun userPartDataDao(): UserPartDao
    abstract fun partStudiesDao(): PartStudiesDao
    abstract fun statisticsDao(): StatisticsDao
    abstract fun sessionStartDao(): SessionStartDao
    abstract fun versionDao(): VersionDao
    abstract fun appUsageLogDao(): AppUsageLogDao
    abstract fun generalSearchHistoryDao(): GeneralSearchHistoryDao
    abstract fun selectedDictionaryDao(): DictionaryDao
    abstract fun wordDao(): WordDao
    abstract fun definitionDao(): DefinitionDao
    abstract fun partDao(): PartDao
    /**
     * entitiesDao has no entity of its own; it reads several of the tables above.
     */
    abstract fun entitiesDao(): EntitiesDao
}

const val DATABASE_NAME = "talvelio-database"
/**
 * Private, so it serves only the annotation above; raise it on each schema change.
 */
private const val DATABASE_VERSION = 12
