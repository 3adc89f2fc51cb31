/*
 * Abstract base for SQLite wrappers. Subclasses supply opening, closing, initialization, file
 * removal and table-specific erase and query, while the shared helpers here all work through the
 * `database` handle. That handle is lateinit, so a subclass's Open must assign it before any
 * helper runs. OverwriteData empties a table, copies every row of a cursor into it, then hands
 * control to the subclass's Initialize.
 */
package com.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.exception.ELog

abstract class BaseDatabase
{
    // Only subclasses can change this flag, normally in their Open and Close.
    var isOpened = false
        protected set

    // Reading this before a subclass assigns it throws UninitializedPropertyAccessException.
    lateinit var database: SQLiteDatabase

    abstract fun Open( context: Context )
    abstract fun Close()
    abstract fun Initialize( VersionUpdate: ((Int, Int, String?) -> Unit)? )
    abstract fun RemoveFile( context: Context )

    fun BeginTransaction() { database.beginTransaction() }
    // Marks the transaction successful unconditionally, so every transaction closed here commits
    // and there is no rollback path.
    fun EndTransaction()
    {
        database.setTransactionSuccessful()
        database.endTransaction()
    }

    abstract fun erase()
    fun erase( table: String )
    {
        database.execSQL( "DELETE FROM $table" )
    }

    fun Vacume()
    {
        database.execSQL( "VACUUM" )
    }

    // Closes first so the file is not held open while Android deletes it; the boolean result is
    // only logged.
    protected fun DeleteFile( context: Context, name: String)
    {
        Close()

        val deleted = context.deleteDatabase( name )
        ELog.Log( "Deleting database $name  $deleted" )
    }

    abstract fun queryTable( which: Int ): Cursor
    fun queryTable( table: String ): Cursor
    {
        val selectQuery = "SELECT * FROM $table"
        return database.rawQuery( selectQuery, null )
    }

    // Rows are copied by column name, so the cursor's column names must match the target table's
    // columns. BLOB cells are copied as bytes and all others as strings. An empty cursor leaves
    // the table empty, and Initialize still runs.
    fun OverwriteData( table: String, cursor: Cursor, VersionUpdate: ((Int, Int, String?) -> Unit)? )
    {
        database.execSQL( "DELETE FROM $table" )

        val values = ContentValues()

        if ( cursor.moveToFirst() )
        {
            do
            {
                // The same ContentValues is reused for every row, so it is cleared to stop a
                // previous row's values from carrying over.
                values.clear()
                var i = 0
                cursor.columnNames.forEach {
                    if ( cursor.getType( i ) == Cursor.FIELD_TYPE_BLOB )
                        values.put( it, cursor.getBlob( i ) )
                    else
                        values.put( it, cursor.getString( i ) )
                    ++i
                }

                database.insert( table, null, values )
            }
            while (cursor.moveToNext())
        }

        Initialize( VersionUpdate )
    }

    fun CheckpointIfWALEnabled()
    {
        val cursor = database.rawQuery( "PRAGMA journal_mode;", null )
        if ( !cursor.moveToFirst() ) {
            cursor.close()
            return
        }

        val journalMode = cursor.getString( 0 ).lowercase()
        if ( journalMode == "wal" )
        {
            // A TRUNCATE checkpoint writes the WAL contents into the main database file and
            // truncates the WAL file to zero bytes.
            val innerCursor = database.rawQuery( "PRAGMA wal_checkpoint(TRUNCATE);", null )
            innerCursor.count // must be run to do anything
            innerCursor.close()
        }

        cursor.close()
    }
}
