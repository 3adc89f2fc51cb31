/*
 * Keeps one row per app and id with a listen time, last-visit value and player position in a local
 * SQLite table, and moves older table layouts forward to that form. Open restores a backup file if
 * one is present, then builds PartDatabaseHelper with the onUpgrade lambda, which the helper runs
 * when the stored version is older than the current one. After Open, GetPart, GetParts and
 * UpdatePart read and write through the inherited database field, and each read turns a cursor row
 * into PartVariableData through CursorToPart. Close must only follow a successful Open, because it
 * closes both the database and the helper.
 */
package com.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.manage.UserAccountManager
import com.talvelio.common.util.FileManager
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZApplication
import org.json.JSONObject
import java.io.File

class PartDatabase : BaseDatabase() {
    private lateinit var dbHelper: PartDatabaseHelper

    companion object {

        fun GetDBName(): String {
            return PartDatabaseHelper.GetDBName()
        }

        fun GetHelperVersion(): Int {
            return PartDatabaseHelper.DATABASE_VERSION
        }

        /**
         * The version checks add up rather than exclude each other: a version 3 file goes through
         * all three blocks in order, and a version 5 file goes through only the last one. All
         * steps run inside one transaction, which is committed at the end.
         */
        private val onUpgrade: (context: Context, db: SQLiteDatabase, oldV: Int, newV: Int) -> Unit = { context, db, oldV, newV ->
            ELog.Log("Upgrading p database")
            if(oldV < newV){
                db.beginTransaction()
                // Rebuilds the table so that it gains a lstnTime column, and copies every old row
                // with lstnTime set to 0.
                if (oldV <= 3) {
                    db.execSQL("ALTER TABLE parts RENAME TO parts_old;")
                    db.execSQL("create table IF NOT EXISTS parts (id INTEGER PRIMARY KEY NOT NULL, wordList BLOB not null, lstnTime REAL not null);")
                    db.execSQL("INSERT INTO parts (id, wordList , lstnTime) SELECT id, wordList, 0 AS lstnTime FROM parts_old;");
                    db.execSQL("DROP TABLE parts_old;")
                }
                // Drops the wordList column by copying only id and lstnTime into a fresh table.
                if (oldV <= 4) {
                    db.execSQL("ALTER TABLE parts RENAME TO parts_old;")
                    db.execSQL("create table IF NOT EXISTS parts (id INTEGER PRIMARY KEY NOT NULL, lstnTime REAL not null);")
                    db.execSQL("INSERT INTO parts (id, lstnTime) SELECT id, lstnTime FROM parts_old;")
                    db.execSQL("DROP TABLE parts_old;")
                }
                if (oldV <= 5) {
                    // The ids are read before the table is rebuilt below, because the rebuild
                    // keeps only rows with lstnTime above 0 and would lose some of them. For
                    // example, id 5000 stores 5, and id 5001 is skipped.
                    val appsToFetch = ArrayList<Long>()
                    //ids divisible by 1000 mark collections whose brief is fetched again after the migration
                    val c = db.query(PartDatabaseHelper.TABLE_PART, null, null, null, null, null, null)
                    c.moveToFirst()
                    while (!c.isAfterLast) {
                        val idx = c.getLong(c.getColumnIndex(PartDatabaseHelper.COLUMN_ID))
                        if (idx % 1000 == 0L)
                            appsToFetch.add(idx / 1000L)

                        c.moveToNext()
                    }
                    c.close()

                    db.execSQL("ALTER TABLE parts RENAME TO _parts_old;")
                    db.execSQL("CREATE table parts (app INTEGER NOT NULL, id INTEGER NOT NULL, lstnTime REAL not null, lastVisit INT not null, playerPos INT not null, PRIMARY KEY (app, id));")
                    // Every surviving row is assigned app 1, and lastVisit and playerPos start at
                    // 0. Rows with lstnTime 0 are dropped.
                    db.execSQL("INSERT INTO parts (app, lastVisit, playerPos, id, lstnTime) SELECT 1 AS app, 0 AS lastVisit, 0 AS playerPos, id, lstnTime FROM _parts_old WHERE lstnTime > 0;")
                    db.execSQL("DROP TABLE _parts_old;")

                    // Requests are sent only when login data exists. Each one asks for id it*1000,
                    // which restores the stored value (5 becomes "5000"). A successful response is
                    // read as UTF-8 JSON, built into PartData.PartCommon for ZApplication.appNum,
                    // and passed to DatabaseManager.AddCollectionToDb. A parse failure is logged
                    // along with the raw response and is not rethrown.
                    if (UserAccountManager.LoginDataAvailable()) {
                        appsToFetch.forEach {
                            val rv = NetworkIO(
                                "get collection brief (db)",
                                "collection.php",
                                "GET",
                                returnType = NetworkIO.RETURN_BYTE_ARRAY,
                                getParameters = hashMapOf(Pair("id", (it * 1000L).toString()), Pair("brief", "1")),
                                onFinish = { res, resData ->
                                    if (res) {
                                        try {
                                            val partStr =
                                                String((resData), Charsets.UTF_8)
                                            val json = JSONObject(partStr)
                                            val appData =
                                                PartData.PartCommon(json, ZApplication.appNum)
                                            DatabaseManager.AddCollectionToDb(appData, false)
                                        } catch (ex: Exception) {
                                            ELog.Log("*** holding collections failed (db) ***");
                                            ELog.Log(String((resData), Charsets.UTF_8))
                                            ELog.Log(EelException.GetErrorInfo(ex))
                                        }
                                    }

                                })
                            rv.Start()
                        }
                    }
                }

                db.setTransactionSuccessful()
                db.endTransaction()
            }

        }

        /**
         * Columns are looked up by name, so the order in which SELECT * returns them does not
         * matter. All four columns must exist, which holds only for the version 6 layout.
         */
        private fun CursorToPart(cursor: Cursor): PartVariableData {
            val id = cursor.getInt(cursor.getColumnIndex(PartDatabaseHelper.COLUMN_ID))
            val lstnTime =
                cursor.getFloat(cursor.getColumnIndex(PartDatabaseHelper.COLUMN_LSTNTIME))
            val lstVisit =
                cursor.getInt(cursor.getColumnIndex(PartDatabaseHelper.COLUMN_LAST_VISIT))
            val plyrPos =
                cursor.getLong(cursor.getColumnIndex(PartDatabaseHelper.COLUMN_PLAYER_POS))
            return PartVariableData(id, lstnTime, lstVisit, plyrPos)
        }
    }

    override fun Open(context: Context) {
        // If a backup file exists, it replaces the live file before the helper opens it.
        val bkpDb = context.getDatabasePath(DatabaseUtil.GetBackupDbName(GetDBName()))
        if (bkpDb.exists()) {
            try {
                // Closing may throw when dbHelper has not been assigned yet, for example on the
                // first Open. The error is ignored so that the restore still goes ahead.
                dbHelper.close()
            } catch (ex: Exception) {
            }
            ELog.Log("Restore p database")
            val dbPath = context.getDatabasePath(GetDBName())
            FileManager.CopyFile(bkpDb, dbPath)
            // The backup is deleted so that the restore happens only once.
            bkpDb.delete()
            try {
                // The journal, WAL and shm side files belong to the replaced file. They are
                // deleted so that SQLite does not apply them to the restored copy.
                File(dbPath.parent, "${dbPath.name}-journal").delete()
            } catch (ex: Exception) {
            }
            try {
                File(dbPath.parent, "${dbPath.name}-wal").delete()
                File(dbPath.parent, "${dbPath.name}-shm").delete()
            } catch (ex: Exception) {
            }
        }

        dbHelper = PartDatabaseHelper(context, onUpgrade)
        // This call may throw when the stored version is newer than DATABASE_VERSION. In that case
        // database and isOpened stay unset.
        dbHelper.Initialize()
        database = dbHelper.writableDatabase
        isOpened = true
    }



    /**
     * The lookup returns the single row for the app and id, or null when the cursor is empty.
     * Because app and id form the primary key, the break only stops after that one row.
     */
    fun GetPart(app: Int, id: Int): PartVariableData? {
        var part: PartVariableData? = null
        val c = database.rawQuery(
            "SELECT * FROM ${PartDatabaseHelper.TABLE_PART} WHERE ${PartDatabaseHelper.COLUMN_APP}=? AND ${PartDatabaseHelper.COLUMN_ID}=?",
            arrayOf(app.toString(), id.toString())
        )
        c.moveToFirst()
        while (!c.isAfterLast) {
            part = CursorToPart(c)

            break
        }
        c.close()
        return part
    }

    /**
     * onFound is first called for each stored row, then with null data for each requested id that
     * has no row. item counts up from 1, and total is ids.size, or the row count when ids is null,
     * in which case every row of the app is returned. For example, ids [1,2,3] with rows for 1 and
     * 3 give (1,data,1,3), (3,data,2,3) and (2,null,3,3).
     */
    fun GetParts(
        app: Int,
        ids: IntArray?,
        onFound: (id: Int, data: PartVariableData?, item: Int, total: Int) -> Unit
    ) {
        val strIds = (ids?.joinToString(","))
        var curCount = 0
        val retIds = ArrayList<Int>(ids?.size ?: 0)
        val cursor =
            if (ids == null)
                database.rawQuery(
                    "SELECT * FROM ${PartDatabaseHelper.TABLE_PART} " +
                            "WHERE ${PartDatabaseHelper.COLUMN_APP} = ?",
                    arrayOf(app.toString())
                )
            else {
                database.rawQuery(
                    "SELECT * FROM ${PartDatabaseHelper.TABLE_PART} " +
                            "WHERE ${PartDatabaseHelper.COLUMN_APP} = ? AND ${PartDatabaseHelper.COLUMN_ID} IN( " +
                            ids.joinToString(",") + " )",
                    arrayOf(app.toString())
                )

            }

        val count = ids?.size ?: cursor.count
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            curCount++
            val it = CursorToPart(cursor)
            retIds.add(it.id)
            onFound(it.id, it, curCount, count)
            cursor.moveToNext()
        }
        cursor.close()
        ids?.run {
            val idsWithoutDb = ids.toCollection(ArrayList())
            // minus removes every occurrence of each found id. A missing id that was listed twice
            // is still reported twice.
            idsWithoutDb.minus(retIds).forEach {
                curCount++
                onFound(it, null, curCount, count)
            }
        }
    }


    /**
     * REPLACE overwrites the row with the same app and id, or inserts one if none exists. Values
     * are bound as strings.
     */
    fun UpdatePart(app: Int, part: PartVariableData) {
        database.execSQL(
            "REPLACE INTO ${PartDatabaseHelper.TABLE_PART} " +
                    "(${PartDatabaseHelper.COLUMN_APP}, ${PartDatabaseHelper.COLUMN_ID}, ${PartDatabaseHelper.COLUMN_LSTNTIME}, " +
                    "${PartDatabaseHelper.COLUMN_LAST_VISIT}, ${PartDatabaseHelper.COLUMN_PLAYER_POS}) " +
                    "values (?,?,?,?,?)",
            arrayOf(
                app.toString(),
                part.id.toString(),
                part.lstnTime.toString(),
                part.lastVisit.toString(),
                part.playerPos.toString()
            )
        )
    }


    /**
     * Reports the user_version stored in the open file.
     */
    fun GetVersion(): Int {
        return database.version
    }

    override fun erase() {
        super.erase(PartDatabaseHelper.TABLE_PART)
    }


    override fun Initialize(function: ((Int, Int, String?) -> Unit)?) {
    }

    override fun Close() {
        database.close()
        dbHelper.close()
        isOpened = false
    }


    override fun queryTable(type: Int): Cursor {
        return super.queryTable(PartDatabaseHelper.TABLE_PART)
    }


    override fun RemoveFile(context: Context) {
        DeleteFile(context, GetDBName())
    }

}
