/*
 * Defines the parts table layout at version 6 and opens the database file through
 * SQLiteOpenHelper. A new file gets DATABASE_CREATE. An upgrade from stored version 0 also creates
 * the table, while any other upgrade is passed to the listener supplied by PartDatabase. A
 * downgrade records an error marker and throws, and Initialize turns that marker into a specific
 * exception.
 */
package com.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.exception.ELog
import java.sql.SQLFeatureNotSupportedException

class PartDatabaseHelper(
    private val context: Context,
    private val onUpgradeListener: (Context, SQLiteDatabase, Int, Int) -> Unit
    ) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    private var error: String = ""
    companion object {
        val TABLE_PART = "parts";
        val COLUMN_APP = "app";
        val COLUMN_ID = "id"
        val COLUMN_LSTNTIME = "lstnTime"
        val COLUMN_LAST_VISIT = "lastVisit"
        val COLUMN_PLAYER_POS = "playerPos"

        val DATABASE_VERSION = 6
        private val DATABASE_NAME = "eelpdb.db";

        internal val DATABASE_CREATE =
            "create table IF NOT EXISTS " + TABLE_PART + "(" +
                    COLUMN_APP + " INTEGER NOT NULL, " +
                    COLUMN_ID + " INTEGER NOT NULL, " +
                    COLUMN_LSTNTIME + " REAL not null, " +
                    COLUMN_LAST_VISIT + " INT not null," +
                    COLUMN_PLAYER_POS + " INT not null," +
                    "PRIMARY KEY (" + COLUMN_APP + ", " + COLUMN_ID + ") );"

        fun GetDBName(): String {
            return DATABASE_NAME
        }
    }


    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(DATABASE_CREATE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A stored version of 0 is treated as an empty file, and the current table is created
        // instead of migrating.
        if (oldVersion == 0) {
            ELog.Log("fixing empty p database");
            onCreate(db);
        } else {
            onUpgradeListener(context, db, oldVersion, newVersion);
        }
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The marker lets Initialize tell this failure apart from other runtime errors.
        error = "code 1"
        throw RuntimeException("cannot downgrade app $oldVersion $newVersion")
    }


    /**
     * Reading writableDatabase opens the file now, so create, upgrade or downgrade run during this
     * call. A RuntimeException with no marker is rethrown unchanged, and the "code 1" marker
     * becomes SQLFeatureNotSupportedException.
     */
    fun Initialize() {
        try {
            writableDatabase
        } catch (e: RuntimeException) {
            if (error.isEmpty()) throw e
        }
        if (error.isNotEmpty()) {
            if (error == "code 1")
                throw SQLFeatureNotSupportedException("cannot downgrade")
            else
                throw Exception("Error copying database. $error")
        }
    }
}
