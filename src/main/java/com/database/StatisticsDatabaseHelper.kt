/*
 * Opens and versions the statistics SQLite database through SQLiteOpenHelper, using a create
 * statement assembled once in the companion init block from the column names. Reading
 * writableDatabase in Initialize triggers onCreate, onUpgrade or onDowngrade. onDowngrade records
 * an error code before throwing, and Initialize turns that code into a
 * SQLFeatureNotSupportedException. Upgrades from a real earlier version go to the listener passed
 * to the constructor.
 */
package com.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.exception.ELog

import java.sql.SQLFeatureNotSupportedException

class StatisticsDatabaseHelper(private val context: Context, private val onUpgradeListener: (Context, SQLiteDatabase, Int, Int) -> Unit):
    SQLiteOpenHelper(context, StatisticsDatabaseHelper.DATABASE_NAME, null,
        DATABASE_VERSION
    ) {
    /**
     * Set by onDowngrade so that Initialize can tell a downgrade apart from other
     * RuntimeExceptions raised while the database is opened.
     */
    private var error = ""

    override fun onCreate(database: SQLiteDatabase) {
        database.execSQL(DATABASE_CREATE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // version 0 means the database file exists but has no schema yet
        if (oldVersion == 0) {
            ELog.Log("fixing empty s database")
            onCreate(db)
        } else {
           onUpgradeListener(context, db, oldVersion, newVersion)
        }
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        error = "code 1"
        throw RuntimeException("cannot downgrade app ${oldVersion} ${newVersion}")
    }

    @Throws(Exception::class)
    fun Initialize() {
        try {
            this.writableDatabase
        } catch (e: RuntimeException) {
            // A downgrade failure is swallowed here because the error code is checked just below;
            // any other failure propagates unchanged.
            if (error.isEmpty()) throw e
        }
        if (error.isNotEmpty()) {
            if (error == "code 1") {
                throw SQLFeatureNotSupportedException("cannot downgrade")
            } else {
                throw Exception("Error copying database. " + error)
            }
        }
    }

    companion object {
        var TABLE_STATISTICS = "statistics"
            private set
        var COLUMN_DATE = "date"
            private set
        val COLUMN_WORD_COUNT = arrayOf("wcWhite", "wcYello",  "wcYellowToWhite")

        var COLUMN_LSTNTIME = "listen_time"
            private set
        var COLUMN_LSTNGOAL = "listen_goal"
            private set

        private var DATABASE_NAME = "eelsdb.db"
        var DATABASE_VERSION = 5
            private set
        var DATABASE_DELETE = "drop table IF EXISTS $TABLE_STATISTICS ;"
        var DATABASE_CREATE = "create table IF NOT EXISTS $TABLE_STATISTICS ($COLUMN_DATE INTEGER PRIMARY KEY NOT NULL "

        /**
         * Runs after the property initializers above, so DATABASE_CREATE already holds its prefix
         * when this block starts. Each word-count column appends ', name TEXT NOT NULL', giving
         * for example '... NOT NULL , wcWhite TEXT NOT NULL , wcYello TEXT NOT NULL ...'. The two
         * nullable listen columns and the closing ');' follow.
         */
        init {
            for (column in COLUMN_WORD_COUNT) {
                DATABASE_CREATE += ", $column"
                DATABASE_CREATE += " TEXT NOT NULL "
            }


            DATABASE_CREATE += ", $COLUMN_LSTNTIME TEXT "
            DATABASE_CREATE += ", $COLUMN_LSTNGOAL INTEGER "

            DATABASE_CREATE += ");"
        }

        fun GetDBName(): String {
            return DATABASE_NAME
        }

        fun GetVersion(): Int {
            return DATABASE_VERSION
        }
    }
}
