/*
 * Declares the app's Room database. The entity classes in the annotation become its tables, the
 * shared type converters apply to all of them, and Room generates the concrete subclass that
 * implements every abstract DAO accessor. Callers reach the tables through the DAOs those
 * accessors return. The schema version is a private constant at the end of this file and goes
 * together with the entity list: changing an entity's columns means raising that number.
 */
package com.talvelio.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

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
import com.talvelio.data.source.local.entities.ActivityAnswerEntity
import com.talvelio.data.source.local.entities.AppUsageLogEntity
import com.talvelio.data.source.local.entities.AudioContentEntity
import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.local.entities.CollectionCoverInfoEntity
import com.talvelio.data.source.local.entities.CourseStateEntity
import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.data.source.local.entities.DefinitionEntity
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.data.source.local.entities.ExperienceEntity
import com.talvelio.data.source.local.entities.GeneralSearchHistoryEntity
import com.talvelio.data.source.local.entities.LessonCompletionEntity
import com.talvelio.data.source.local.entities.LessonContentEntity
import com.talvelio.data.source.local.entities.LexemeExampleEntity
import com.talvelio.data.source.local.entities.MediacastProgressEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.PartStudiesEntity
import com.talvelio.data.source.local.entities.SessionCompletionEntity
import com.talvelio.data.source.local.entities.SessionStartEntity
import com.talvelio.data.source.local.entities.StatisticsEntity
import com.talvelio.data.source.local.entities.StudySyncVersionEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.local.entities.UserPartEntity
import com.talvelio.data.source.local.entities.UserWordEntity
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.local.entities.VideoContentEntity
import com.talvelio.data.source.local.entities.WordEntity
import com.talvelio.tools.utils.DataTypeConverters

/**
 * Each class here must be a Room entity. Its position in the list has no effect, but the whole
 * set, together with the version below, defines the schema Room checks when the database opens.
 * Some entities, such as LessonContentEntity or ActivityAnswerEntity, have no accessor of their
 * own DAO type below.
 */
@Database(
    entities = [
        GeneralSearchHistoryEntity::class,
        DefinitionEntity::class,
        VersionEntity::class,
        AppUsageLogEntity::class,
        AudioContentEntity::class,
        CollectionCoverInfoEntity::class,
        ExperienceEntity::class,
        LessonContentEntity::class,
        PartEntity::class,
        PartStudiesEntity::class,
        DictionaryEntity::class,
        SessionStartEntity::class,
        StatisticsEntity::class,
        UserCollectionEntity::class,
        UserPartEntity::class,
        UserWordEntity::class,
        VideoContentEntity::class,
        WordEntity::class,
        StudySyncVersionEntity::class,
        LessonCompletionEntity::class,
        SessionCompletionEntity::class,
        CatalogCacheEntity::class,
        CourseStateEntity::class,
        DailyExperienceEntity::class,
        MediacastProgressEntity::class,
        LexemeExampleEntity::class,
        ActivityAnswerEntity::class,
    ],
    version = DATABASE_VERSION
)
/**
 * Room applies these converters to every entity and DAO in this database, so a field type that
 * SQLite cannot store directly needs a matching converter pair in DataTypeConverters.
 */
@TypeConverters(DataTypeConverters::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * These accessors have no body because Room writes the implementations in its generated
     * subclass, so adding a DAO only takes a new abstract method here. The name differs from its
     * DictionaryDao return type.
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

    /**
     * Returns UserPartDao even though the accessor name has the longer form.
     */
    abstract fun userPartDataDao(): UserPartDao

    abstract fun userCollectionDao(): UserCollectionDao

    abstract fun versionDao(): VersionDao

    abstract fun entitiesDao(): EntitiesDao

    abstract fun appUsageLogDao(): AppUsageLogDao

    abstract fun catalogCacheDao(): CatalogCacheDao

    abstract fun generalSearchHistoryDao(): GeneralSearchHistoryDao
}

/**
 * Public, unlike the version, so that code outside this file can refer to the database by this
 * name.
 */
const val DATABASE_NAME = "nest-pilot-database"

/**
 * Room compares this number with the version stored on the device when it opens the database. If
 * any entity above changes its schema and this number is not raised, Room refuses to open the
 * existing database.
 */
private const val DATABASE_VERSION = 27
