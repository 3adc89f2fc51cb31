/*
 * Keeps collection records in one table managed by CollectionDatabaseHelper, each stored as JSON
 * text keyed by app number and id, with a last-visit time and a checksum. Open must run first: it
 * restores any pending backup copy over the database file, removes leftover journal, WAL and SHM
 * files, then creates the helper and takes a writable handle. GetCollections parses rows into
 * PartData.PartCommon, most recently visited first, and skips rows that fail to parse. Checksums
 * are read grouped by app and id, and are written separately from the JSON.
 */
package com.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.exception.ELog
import com.exception.EelException
import com.talvelio.common.util.FileManager

import java.io.File

import org.json.JSONObject

class CollectionDatabase : BaseDatabase()
{
    companion object
    {
        fun GetDBName(): String = CollectionDatabaseHelper.GetDBName()

        fun GetHelperVersion(): Int = CollectionDatabaseHelper.DATABASE_VERSION

        // JSONObject throws on malformed text, and this method throws AssertionError when the id
        // inside the JSON differs from the id column; GetCollections catches both cases.
        private fun CursorToCollection( cursor: Cursor ): PartData.PartCommon
        {
            val id = cursor.getInt( cursor.getColumnIndex( CollectionDatabaseHelper.COLUMN_ID ) )
            val app = cursor.getInt( cursor.getColumnIndex( CollectionDatabaseHelper.COLUMN_APP ) )
            val jsonStr = cursor.getString( cursor.getColumnIndex( CollectionDatabaseHelper.COLUMN_COLLECTION ) )
            val collection = PartData.PartCommon( JSONObject( jsonStr ), app )
            if ( collection.id != id )
                throw AssertionError( "Wrong id" )
            return collection
        }

        // Only logs, so upgrades go through without any schema change from this class.
        private val OnUpgrade = { context: Context, db: SQLiteDatabase, from: Int, to: Int ->
            ELog.Log( "Upgrading c database" )
        }
    }

    private lateinit var dbHelper: CollectionDatabaseHelper
    private val maxNumRecents = 10

    override fun Open( context: Context )
    {
        // a pending backup file replaces the current database before opening
        val backupFile = context.getDatabasePath( DatabaseUtil.GetBackupDbName( CollectionDatabaseHelper.GetDBName() ) )
        if ( backupFile.exists() )
        {
            // On the first Open, dbHelper is not yet assigned; the
            // UninitializedPropertyAccessException that results is swallowed by this empty catch.
            try { dbHelper.close() }
            catch ( e: Exception ) { }

            ELog.Log( "Restore c database" )
            val dbFile = context.getDatabasePath( CollectionDatabaseHelper.GetDBName() )
            FileManager.CopyFile( backupFile, dbFile )
            backupFile.delete()

            // Leftover journal, WAL and SHM files belonged to the replaced file; they are removed
            // so SQLite does not apply them to the restored copy.
            try { File( dbFile.parent, dbFile.name + "-journal" ).delete() }
            catch ( e: Exception ) { }

            try
            {
                File( dbFile.parent, dbFile.name + "-wal" ).delete()
                File( dbFile.parent, dbFile.name + "-shm" ).delete()
            }
            catch ( e: Exception ) { }
        }

        // A new helper is created on every Open, after any restore has finished.
        dbHelper = CollectionDatabaseHelper( context, OnUpgrade )
        dbHelper.Initialize()

        database = dbHelper.writableDatabase
        isOpened = true
    }

    fun GetCollections( appNum: Int? = null ): Array<PartData.PartCommon>
    {
        val collections = mutableListOf<PartData.PartCommon>()
        val restrict = if ( appNum != null ) "WHERE ${CollectionDatabaseHelper.COLUMN_APP} = $appNum" else ""
        val cursor = database.rawQuery( "SELECT * FROM ${CollectionDatabaseHelper.TABLE_COLLECTION} " +
                " $restrict ORDER BY ${CollectionDatabaseHelper.COLUMN_LAST_VISIT} DESC ", null )

        // On an empty result, isAfterLast is already true, so the loop body never runs and an
        // empty array is returned.
        cursor.moveToFirst()

        while ( !cursor.isAfterLast )
        {
            // A bad row is logged and skipped instead of aborting the whole list.
            try
            {
                val collection = CursorToCollection( cursor )
                collections.add( collection )
            }
            catch ( e: Exception )
            {
                ELog.Log( "*** error parsing collection in db ***" )
                ELog.Log( EelException.GetErrorInfo( e ) )
            }
            cursor.moveToNext()
        }
        cursor.close()

        return collections.toTypedArray()
    }

    fun AddCollection( collection: PartData.PartCommon, overwrite: Boolean )
    {
        // With overwrite, only the JSON of an existing row matched by app and id changes, and last
        // visit and checksum are kept. If no row matches, nothing is written.
        if ( overwrite )
        {
            val values = ContentValues()
            values.put( CollectionDatabaseHelper.COLUMN_COLLECTION, collection.toJsonString() )

            database.update(
                CollectionDatabaseHelper.TABLE_COLLECTION, values,
                "${CollectionDatabaseHelper.COLUMN_APP} = ? AND ${CollectionDatabaseHelper.COLUMN_ID} = ?",
                arrayOf( collection.appNum.toString(), collection.id.toString() )
            )
        }
        else
        {
            // If this conflicts with a unique constraint, REPLACE deletes the old row. The new row
            // then lacks the previous checksum, because that column is not listed.
            database.execSQL(
                "INSERT OR REPLACE INTO ${CollectionDatabaseHelper.TABLE_COLLECTION} ( " +
                        "${CollectionDatabaseHelper.COLUMN_APP}, " +
                        "${CollectionDatabaseHelper.COLUMN_ID}, " +
                        "${CollectionDatabaseHelper.COLUMN_COLLECTION}, " +
                        "${CollectionDatabaseHelper.COLUMN_LAST_VISIT}" +
                        ") VALUES (?, ?, ?, ?) ;",
                arrayOf<Any>(
                    collection.appNum,
                    collection.id,
                    collection.toJsonString(),
                    System.currentTimeMillis() / 1000
                )
            )
        }
    }

    fun RemoveCollection( appNum: Int, id: Int  )
    {
        database.delete(
            CollectionDatabaseHelper.TABLE_COLLECTION,
            "${CollectionDatabaseHelper.COLUMN_APP}=? AND "  +
                    "${CollectionDatabaseHelper.COLUMN_ID}=?",
            arrayOf( appNum.toString(), id.toString() )
        )
    }

    /**
     * Returns app number → (id → checksum); apps with no kept rows are absent from the outer map.
     */
    fun GetChecksums( appNum: Int? = null, restricted: IntArray? = null ): Map<Int, Map<Int, String>>
    {
        val restrict = if ( appNum != null ) "WHERE ${CollectionDatabaseHelper.COLUMN_APP}=${appNum}" else ""

        val cursor = database.rawQuery( "SELECT " +
                "${CollectionDatabaseHelper.COLUMN_ID}, " +
                "${CollectionDatabaseHelper.COLUMN_APP}, " +
                "${CollectionDatabaseHelper.COLUMN_CHECKSUM} " +
                "FROM ${CollectionDatabaseHelper.TABLE_COLLECTION} $restrict", null )

        val sums = hashMapOf<Int, HashMap<Int, String>>()

        cursor.moveToFirst()

        while ( !cursor.isAfterLast )
        {
            val id = cursor.getInt( cursor.getColumnIndex( CollectionDatabaseHelper.COLUMN_ID ) )
            val app = cursor.getInt( cursor.getColumnIndex( CollectionDatabaseHelper.COLUMN_APP ) )
            val sum = cursor.getString( cursor.getColumnIndex( CollectionDatabaseHelper.COLUMN_CHECKSUM ) )

            // with a restriction list, only listed ids of the given app are kept
            var avoid = false
            if ( restricted != null )
            {
                // Passing restricted requires a non-null appNum, otherwise `!!` throws. For
                // example, with appNum 3 and restricted [5, 7], the row (3, 7) is kept and the row
                // (3, 9) is dropped.
                if ( id in restricted && app == appNum!! ) Unit
                else avoid = true
            }

            if ( !avoid )
            {
                // An app's inner map is created the first time one of its rows is kept.
                if ( !sums.containsKey( app ) ) sums[app] = hashMapOf()
                sums[app]!![id] = sum
            }

            cursor.moveToNext()
        }

        cursor.close()

        return sums
    }

    /**
     * Updates only the checksum column; if no row matches app and id, nothing changes.
     */
    fun UpdateChecksum( appNum: Int, id: Int, checksum: String  )
    {
        val values = ContentValues()
        values.put( CollectionDatabaseHelper.COLUMN_CHECKSUM, checksum )

        database.update(
            CollectionDatabaseHelper.TABLE_COLLECTION, values,
            "${CollectionDatabaseHelper.COLUMN_APP} = ? AND ${CollectionDatabaseHelper.COLUMN_ID} = ?",
            arrayOf( appNum.toString(), id.toString() )
        )
    }

    fun GetVersion() = database.version

    /**
     * Relies on Open having assigned both database and dbHelper.
     */
    override fun Close()
    {
        database.close()
        dbHelper.close()
        isOpened = false
    }

    override fun erase() = erase( CollectionDatabaseHelper.TABLE_COLLECTION )

    /**
     * `which` is ignored, because this class has only the collection table.
     */
    override fun queryTable( which: Int): Cursor = queryTable( CollectionDatabaseHelper.TABLE_COLLECTION )

    override fun RemoveFile( context: Context ) = DeleteFile( context, CollectionDatabaseHelper.GetDBName() )

    /**
     * Empty, so OverwriteData on this class ends right after the row copy.
     */
    override fun Initialize( VersionUpdate: ((Int, Int, String?) -> Unit)? ) { }
}
