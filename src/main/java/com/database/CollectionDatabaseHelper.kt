/*
 * Opens and creates the SQLite file that holds the collection table. Call Initialize before use:
 * reading writableDatabase makes the platform run onCreate, onUpgrade or onDowngrade. A downgrade
 * sets the private error marker, and Initialize turns that marker into an
 * SQLFeatureNotSupportedException. Upgrades from earlier versions go to the listener passed in at
 * construction.
 */
package com.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.exception.ELog

import java.sql.SQLFeatureNotSupportedException

internal class CollectionDatabaseHelper(private val context: Context, private val onUpgradeListener: (Context, SQLiteDatabase, oldVersion: Int, newVersion: Int) -> Unit) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * A marker set only by onDowngrade just before it throws, so Initialize can tell a refused
     * downgrade apart from other RuntimeExceptions raised while opening.
     */
    private var error = ""
    override fun onCreate(database: SQLiteDatabase) {
        database.execSQL(DATABASE_CREATE)
    }

    /**
     * Version 0 is treated as an empty file and gets the creation script, which is harmless if the
     * table already exists because of IF NOT EXISTS. Every other older version goes to the
     * listener, so this class holds no migration steps of its own.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Called when the database needs to be upgraded. This method will only be called
        // if a database already exists on disk with an older version.
        if (oldVersion == 0) {
            ELog.Log("fixing empty c database")
            onCreate(db)
        } else
            onUpgradeListener(context, db, oldVersion, newVersion)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The marker must be set before throwing, because the exception escapes through
        // writableDatabase and only this field reaches Initialize.
        error = "code 1"
        throw RuntimeException("cannot downgrade app $oldVersion $newVersion")
    }

    fun Initialize() {
        // this also is needed to call onCreate
        try {
            // Reading the property opens the file and runs the version callbacks; the returned
            // handle is not kept.
            writableDatabase
        } catch (e: RuntimeException) {
            // An exception with no marker set is rethrown unchanged. One raised after onDowngrade
            // is caught here and replaced below.
            if (error.isEmpty()) throw e
        }
        if (error.isNotEmpty()) {
            if (error === "code 1") throw SQLFeatureNotSupportedException("cannot downgrade")
            throw Exception("Error copying database. $error")
        }
    }

    companion object {
        val TABLE_COLLECTION = "collection"

        /**
         * The schema below makes app and id together the primary key, so there is one row per
         * pair. last_visit must be set, while the collection and checksum text may be null.
         */
        val COLUMN_APP = "app"
        val COLUMN_ID = "id"
        val COLUMN_LAST_VISIT = "last_visit"
        val COLUMN_CHECKSUM = "checksum"
        val COLUMN_COLLECTION = "collection"

        private const val DATABASE_NAME = "eelcdb.db"
        /**
         * Raising this makes the platform call onUpgrade on an existing file with its stored
         * version as oldVersion.
         */
        val DATABASE_VERSION = 1

        fun GetDBName(): String {
            return DATABASE_NAME
        }

        // Database creation SQL statement
        internal val DATABASE_CREATE = "create table IF NOT EXISTS " + TABLE_COLLECTION + "(" +
                COLUMN_APP + " INTEGER NOT NULL, " +
                COLUMN_ID + " INTEGER NOT NULL, " +
                COLUMN_LAST_VISIT + " INTEGER NOT NULL, " +
                COLUMN_COLLECTION + " TEXT, " +
                COLUMN_CHECKSUM + " TEXT, " +
                "PRIMARY KEY (" + COLUMN_APP + ", " + COLUMN_ID + ") );"
    }
}
