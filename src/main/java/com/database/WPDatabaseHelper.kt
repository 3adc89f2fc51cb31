/*
 * Opens the word database through SQLiteOpenHelper with a version built from DATABASE_VERSION and
 * a minor version. PreInitialize must run before the helper is constructed, because the
 * constructor reads minorVersion at that moment. It opens any existing file read-only, reads the
 * stored version and keeps the stored minor part only while the major part still matches.
 * Initialize then opens the database for writing. That step creates the table, hands upgrades to
 * the supplied listener, or fails with SQLFeatureNotSupportedException through onDowngrade and the
 * error field.
 */
package com.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteReadOnlyDatabaseException

import com.exception.ELog
import com.exception.EelException

import java.sql.SQLFeatureNotSupportedException

class WPDatabaseHelper(private val context: Context, private val onUpgradeListener: (Context, SQLiteDatabase, Int, Int) -> Unit):
    SQLiteOpenHelper(context, DATABASE_NAME, null, DatabaseUtil.CatDbVersion(
        DATABASE_VERSION,
        minorVersion
    )
) {
    companion object {
        var TABLE_WP = "wps"
            private set
        var TABLE_LINK = "links"
            private set
        var COLUMN_ID = "id"
            private set
        var COLUMN_TYPE = "type"
            private set
        var COLUMN_TEXT = "text"
            private set
        var COLUMN_STAT = "stat"
            private set
        var COLUMN_COMMENT = "comment"
            private set
        var COLUMN_LINK = "link"
            private set
        var COLUMN_LINK_TYPE = "link_type"
            private set

        private var DATABASE_NAME = "eeldb.db"
        var DATABASE_VERSION = 4
            private set
        var DATABASE_CREATE = ""
            private set
        var DATABASE_DELETE = "drop table IF EXISTS $TABLE_WP ;"
            private set
        /**
         * Starts at 0 and changes only when PreInitialize finds an existing file whose stored
         * major version equals DATABASE_VERSION.
         */
        private var minorVersion = 0
        private var majorVersion = 0

        init {
            // Rows are keyed by the pair of id and type, so the same id may appear once per type.
            // Because of COLLATE NOCASE, the text column compares case-insensitively.
            DATABASE_CREATE = "create table IF NOT EXISTS " +
                    "$TABLE_WP($COLUMN_ID INTEGER NOT NULL, " +
                    "$COLUMN_TYPE INTEGER NOT NULL, " +
                    "$COLUMN_TEXT TEXT NOT NULL COLLATE NOCASE, $COLUMN_STAT INTEGER NOT NULL, " +
                    "$COLUMN_COMMENT TEXT NOT NULL,  PRIMARY KEY ($COLUMN_ID, $COLUMN_TYPE));"

            DATABASE_DELETE = "drop table IF EXISTS $TABLE_WP ;"
        }

        // Reads the stored version of an existing database so the minor version can be kept;
        // a read-only failure is retried up to three times.
        @Throws(InterruptedException::class)
        fun PreInitialize(context: Context) {
            // Makes up to three attempts. A read-only failure waits one second and tries again,
            // while any other exception is logged and rethrown. If all three attempts fail
            // read-only, the loop ends with both versions left as they were.
            for (i in 0..2) {
                try {
                    val fileDb = context.getDatabasePath(DATABASE_NAME)
                    // When no file exists yet, nothing is opened and both versions keep their
                    // current values.
                    if (fileDb.exists()) {
                        val db = SQLiteDatabase.openDatabase(
                            fileDb.absolutePath, null,
                            SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS
                        )
                        val version = DatabaseUtil.GetDbVersion(db.version)
                        majorVersion = version.get(0)
                        minorVersion = version.get(1)

                        // For example, a stored major version of 3 against a DATABASE_VERSION of 4
                        // discards the stored minor, so the helper is built with minor 0.
                        if (majorVersion != DATABASE_VERSION) {
                            minorVersion = 0
                        }
                        db.close()
                    }
                    ELog.Log(
                        "wp db preinitialization done $majorVersion " +
                                " " + minorVersion + "  " + fileDb.exists()
                    )
                    break
                } catch (e: SQLiteReadOnlyDatabaseException) {
                    ELog.Log("*** wp db preinitialization failed (read only) $i ***")
                    ELog.Log(EelException.GetErrorInfo(e))
                    Thread.sleep(1000)
                } catch (e: Exception) {
                    ELog.Log("*** wp db preinitialization failed $i ***")
                    ELog.Log(EelException.GetErrorInfo(e))
                    throw e
                }
            }
        }

        fun GetDBName(): String {
            return DATABASE_NAME
        }
    }

    private var error = ""

    override fun onCreate(database: SQLiteDatabase) {
        database.execSQL(DATABASE_CREATE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // version 0 means the database file exists but has no schema yet
        if (oldVersion == 0) {
            ELog.Log("fixing empty w database")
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
            // Only a failure flagged by onDowngrade is held back for the check below; every other
            // RuntimeException is rethrown at once.
            if (error != "code 1") {
                throw e
            }
        }
        if (error.isNotEmpty()) {
            if (error == "code 1") {
                throw SQLFeatureNotSupportedException("cannot downgrade")
            } else {
                throw Exception("Error copying database. " + error)
            }
        }
    }

    /**
     * Drops the parts table from the given database; IF EXISTS makes this a no-op when that table
     * is absent.
     */
    fun RemovePartTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS parts")
    }
}
