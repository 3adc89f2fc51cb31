@file:JvmName("AppDatabaseKt")

package com.talvelio.data.source.local

/**
 * Name of the on-disk database file; changing it opens a separate, empty database.
 */
const val DATABASE_NAME = "nest-pilot-database"

private const val DATABASE_VERSION = 27
