/*
 * Opens and creates the SQLite file that holds the leitner and store tables, which share one
 * column layout keyed by id and type. Call Initialize before use: reading writableDatabase makes
 * the platform create both tables or pass upgrades from earlier versions to the listener. On a
 * downgrade it sets a marker that Initialize turns into an SQLFeatureNotSupportedException.
 */
package com.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.exception.ELog

import java.sql.SQLFeatureNotSupportedException

internal class LeitnerDatabaseHelper(private val context: Context, private val onUpgradeListener: (Context, SQLiteDatabase, oldVersion: Int, newVersion: Int) -> Unit) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Set only by onDowngrade, so Initialize can separate a refused downgrade from other failures
     * while opening.
     */
    private var error = ""
    /**
     * Both tables are created in the same call, so a newly created file has both.
     */
    override fun onCreate(database: SQLiteDatabase) {
        database.execSQL(DATABASE_CREATE)
        database.execSQL(DATABASE_STORE_CREATE)
    }

    /**
     * Version 0 gets the full creation script, and IF NOT EXISTS keeps it from failing on a table
     * that is already present. Any other older version, for example 3, reaches the listener as
     * oldVersion 3 and newVersion 6.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Called when the database needs to be upgraded. This method will only be called
        // if a database already exists on disk with an older version.
        if (oldVersion == 0) {
            ELog.Log("fixing empty l database")
            onCreate(db)
        } else
            onUpgradeListener(context, db, oldVersion, newVersion)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The marker must be set before throwing, because the exception escapes through
        // writableDatabase.
        error = "code 1"
        throw RuntimeException("cannot downgrade app $oldVersion $newVersion")
    }

    fun Initialize() {
        // this also is needed to call onCreate
        try {
            writableDatabase
        } catch (e: RuntimeException) {
            // Exceptions without a marker are rethrown unchanged. A downgrade failure is caught
            // here and replaced below.
            if (error.isEmpty()) throw e
        }
        if (error.isNotEmpty()) {
            if (error === "code 1") throw SQLFeatureNotSupportedException("cannot downgrade")
            throw Exception("Error copying database. $error")
        }
    }

    /**
     * Returns the version this helper opens with, the value the listener receives as newVersion.
     */
    fun GetVersion(): Int {
        return DATABASE_VERSION
    }

    companion object {
        val TABLE_LEITNER = "leitner"
        val TABLE_STORE = "store"

        // Database fields
        val COLUMN_DATE = "date"
        val COLUMN_TYPE = "type"
        val COLUMN_ID = "id"
        val COLUMN_WRONG_ANSWER = "wrong_answer"
        val COLUMN_RIGHT_ANSWER = "right_answer"
        val COLUMN_ADDRESS = "address"
        val COLUMN_SENTENCE = "sentence"

        private const val DATABASE_NAME = "eelldb.db"
        /**
         * Raising this makes the platform call onUpgrade on an existing file with its stored
         * version as oldVersion.
         */
        val DATABASE_VERSION = 6
        /**
         * Drop statements for the two tables; IF EXISTS lets them run even when a table is absent.
         */
        var DATABASE_DELETE = "drop table IF EXISTS $TABLE_LEITNER ;"
        var DATABASE_STORE_DELETE = "drop table IF EXISTS $TABLE_STORE ;"

        /**
         * This must be declared before the create statements, because companion initializers run
         * in order and placed after them it would still be null when concatenated. Rows are unique
         * per id and type pair; sentence is required, and address may be null.
         */
        private val columnDefinitions = " (" +
                COLUMN_ID + " INTEGER NOT NULL, " +
                COLUMN_TYPE + " INTEGER NOT NULL, " +
                COLUMN_DATE + " INTEGER NOT NULL, " +
                COLUMN_RIGHT_ANSWER + " INTEGER NOT NULL, " +
                COLUMN_WRONG_ANSWER + " INTEGER NOT NULL, " +
                COLUMN_ADDRESS + " TEXT, " +
                COLUMN_SENTENCE + " TEXT NOT NULL, " +
                " PRIMARY KEY (" + COLUMN_ID + ", " + COLUMN_TYPE + "));"

        fun GetDBName(): String {
            return DATABASE_NAME
        }

        // Database creation SQL statement
        var DATABASE_CREATE: String? = "create table IF NOT EXISTS " + TABLE_LEITNER + columnDefinitions

        var DATABASE_STORE_CREATE: String? = "create table IF NOT EXISTS " + TABLE_STORE + columnDefinitions
    }
}
