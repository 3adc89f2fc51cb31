/*
 * Keeps the Leitner review rows in an SQLite database and mirrors the active table in a static
 * in-memory map keyed by WPId. The companion's onUpgrade lambda migrates old schemas step by step
 * inside one transaction, and it is passed to LeitnerDatabaseHelper when Open builds the helper.
 * Open must run before Initialize, which loads every row into the map. After that, the get, add,
 * update and remove methods read the map, and the write methods change both the map and the
 * database. RemoveLeitner can move a row into the store table before deleting it.
 */
package com.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.database.LeitnerDatabaseHelper.Companion.COLUMN_ADDRESS
import com.database.LeitnerDatabaseHelper.Companion.COLUMN_DATE
import com.database.LeitnerDatabaseHelper.Companion.COLUMN_ID
import com.database.LeitnerDatabaseHelper.Companion.COLUMN_RIGHT_ANSWER
import com.database.LeitnerDatabaseHelper.Companion.COLUMN_SENTENCE
import com.database.LeitnerDatabaseHelper.Companion.COLUMN_TYPE
import com.database.LeitnerDatabaseHelper.Companion.COLUMN_WRONG_ANSWER
import com.database.LeitnerDatabaseHelper.Companion.TABLE_LEITNER
import com.database.LeitnerDatabaseHelper.Companion.TABLE_STORE
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.talvelio.common.util.FileManager
import java.io.File
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.json.JSONObject

class LeitnerDatabase : BaseDatabase() {
    companion object {
        /**
         * Shared by every instance because it lives in the companion; it stays null until
         * Initialize runs, and every method that uses !! on it throws before then.
         */
        @Volatile private var leitners: HashMap<WPId, LeitnerData>? = null

        /**
         * Each step runs only when oldV is at or below its number, so a database at version 2 gets
         * steps 2 through 5 in order, and every step sees the schema the earlier steps left.
         */
        private val onUpgrade: (Context, SQLiteDatabase, Int, Int) -> Unit = { context, db, oldV, newV ->
            ELog.Log("Upgrading l database")
            if (oldV < newV) {
                db.beginTransaction()
                if (oldV <= 1) {
                    val assetManager = context.assets
                    val inputStream = assetManager.open("v7_0_0_files_map.csv")
                    // Builds an old-to-new audio name map from the CSV; a line with fewer than two
                    // comma fields becomes the key "NA", and for a repeated key the later line
                    // wins.
                    val map = inputStream.bufferedReader().readLines().associate {
                        val pair = it.split(",")
                        if (pair.size < 2) "NA" to "NA" else pair[0].trim() to pair[1].trim()
                    }
                    val cursor = db.query(
                        "leitner",
                        null,
                        null,
                        null,
                        null,
                        null, null
                    )
                    // On an empty table isAfterLast is already true after moveToFirst, so the loop
                    // body never runs.
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val id = cursor.getInt(cursor.getColumnIndex("word_id"))
                        val json = cursor.getString(cursor.getColumnIndex("address"))
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                val jsonObject = JSONObject(json)

                                // getString throws when audioName is absent, and the outer catch
                                // then skips that row; names not in the map are left unchanged.
                                map[jsonObject.getString("audioName")]?.let {
                                    try {
                                        jsonObject.put("audioName", it)
                                        db.execSQL(
                                            "UPDATE leitner SET address = ? WHERE word_id = ?",
                                            arrayOf<Any>(jsonObject.toString(), id)
                                        )
                                    } catch (e: Exception) {
                                        ELog.Log(EelException.GetErrorInfo(e))
                                    }
                                }
                            } catch (e: Exception) {
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                        cursor.moveToNext()
                    }
                    cursor.close()
                }
                if (oldV <= 2) {
                    val cursor = db.query(
                        "leitner",
                        null,
                        null,
                        null,
                        null,
                        null, null
                    )
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val id = cursor.getInt(cursor.getColumnIndex("word_id"))
                        val json = cursor.getString(cursor.getColumnIndex("address"))
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                val jsonObject = JSONObject(json)
                                // Every row with a parsable address JSON gets appNum set to 1, and
                                // an existing appNum value is overwritten.
                                jsonObject.put("appNum", 1)
                                db.execSQL(
                                    "UPDATE leitner SET address = ? WHERE word_id = ?",
                                    arrayOf<Any>(jsonObject.toString(), id)
                                )
                            } catch (e: Exception) {
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                        cursor.moveToNext()
                    }
                    cursor.close()
                }
                if (oldV <= 3) {
                    // Rebuild both tables with a type column and an (id, type) primary key
                    db.execSQL("ALTER TABLE leitner ADD COLUMN type INTEGER NOT NULL DEFAULT 1;")
                    db.execSQL("ALTER TABLE leitner RENAME TO _leitner_old;")
                    db.execSQL("CREATE TABLE leitner (id INTEGER NOT NULL, type INTEGER NOT NULL, date INTEGER NOT NULL, right_answer INTEGER NOT NULL, wrong_answer INTEGER NOT NULL, address TEXT, sentence TEXT NOT NULL, PRIMARY KEY (id, type));")
                    // Copies word_id into the new id column, since the rebuilt table keys rows on
                    // (id, type).
                    db.execSQL("INSERT INTO leitner (id, type, date, right_answer, wrong_answer, address, sentence) SELECT word_id, type, date, right_answer, wrong_answer, address, sentence from _leitner_old;")
                    db.execSQL("drop table IF EXISTS _leitner_old;")
                    // The store table gets the same rebuild so RemoveLeitner's SELECT * copy
                    // matches its column order exactly.
                    db.execSQL("ALTER TABLE store ADD COLUMN type INTEGER NOT NULL DEFAULT 1;")
                    db.execSQL("ALTER TABLE store RENAME TO _store_old;")
                    db.execSQL("CREATE TABLE store (id INTEGER NOT NULL, type INTEGER NOT NULL, date INTEGER NOT NULL, right_answer INTEGER NOT NULL, wrong_answer INTEGER NOT NULL, address TEXT, sentence TEXT NOT NULL, PRIMARY KEY (id, type));")
                    db.execSQL("INSERT INTO store (id, type, date, right_answer, wrong_answer, address, sentence) SELECT word_id, type, date, right_answer, wrong_answer, address, sentence from _store_old;")
                    db.execSQL("drop table IF EXISTS _store_old;")
                }

                if (oldV <= 4) {
                    val cursor =
                        db.rawQuery("SELECT id, type, address FROM leitner", null)
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val id = cursor.getInt(cursor.getColumnIndex("id"))
                        val type = cursor.getInt(cursor.getColumnIndex("type"))
                        val json = cursor.getString(cursor.getColumnIndex("address"))
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                val jsonObject = JSONObject(json)
                                var address = jsonObject.getString("audioName")
                                // Only addresses whose audioName starts with "content", in any
                                // letter case, are rewritten; other rows keep their address.
                                if (address.lowercase().startsWith("content")) {
                                    address = address.substring(8) // drops "content" and the character after it
                                    jsonObject.put("audioName", address)
                                    db.execSQL(
                                        "UPDATE leitner SET address = ? WHERE id = ? and type = ?",
                                        arrayOf<Any>(jsonObject.toString(), id, type)
                                    )
                                }
                            } catch (e: Exception) {
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                        cursor.moveToNext()
                    }
                    cursor.close()
                }

                if (oldV <= 5) {
                    // All rows are read into a list and the cursor is closed before any UPDATE
                    // runs, so no row is changed while the cursor is still reading.
                    val cursor = db.rawQuery("SELECT * from leitner", null)
                    val leitners = ArrayList<Triple<Int, Int, Long>>(cursor.count)
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val id = cursor.getInt(cursor.getColumnIndex("id"))
                        val type = cursor.getInt(cursor.getColumnIndex("type"))
                        val date = cursor.getLong(cursor.getColumnIndex("date"))
                        leitners.add(Triple(id, type, date))
                        cursor.moveToNext()
                    }
                    cursor.close()
                    // Dates stored as millis are converted to the statistics date format
                    for ((id, type, date) in leitners) {
                        // Only dates larger than this threshold are converted; smaller values are
                        // left unchanged. For example, a date of 1000000000000 is turned into a
                        // DateTime in the fixed zone, reduced to its local calendar day and then
                        // stored as that day's StatisticsDateToLong value.
                        if (date > 30000000) {
                            val timezone = DateTimeZone.forID("Asia/Tehran")
                            val dateTime = DateTime(date, timezone)
                            val localDate = dateTime.toLocalDate()
                            val longDateTime = DatabaseManager.StatisticsDateToLong(localDate)
                            db.execSQL("UPDATE leitner SET date = '$longDateTime' WHERE id = $id AND type = $type")
                        }
                    }
                }

                // The transaction is marked successful only after every step has finished.
                db.setTransactionSuccessful()
                db.endTransaction()
            }
        }

        fun GetDBName(): String {
            return LeitnerDatabaseHelper.GetDBName()
        }

        fun GetHelperVersion(): Int {
            return LeitnerDatabaseHelper.DATABASE_VERSION
        }
    }

    /**
     * Assigned in Open; a call to Close or GetVersion before Open throws because the property is
     * still uninitialized.
     */
    private lateinit var dbHelper: LeitnerDatabaseHelper

    /**
     * A backup file found under the backup name is copied over the live database file and then
     * deleted, so the restore happens only once.
     */
    override fun Open(context: Context) {
        // If l DB backup exists, restore database
        val f = context.getDatabasePath(DatabaseUtil.GetBackupDbName(GetDBName()))
        if (f.exists()) {
            try {
                // On a first Open, dbHelper is still unassigned and the access throws; the empty
                // catch swallows that, as well as a failed close.
                dbHelper.close()
            } catch (_: Exception) {
            } //It is not open

            ELog.Log("Restore l database")

            val destination = context.getDatabasePath(GetDBName())
            FileManager.CopyFile(f, destination)
            f.delete()


            try {
                // The journal, WAL and shared-memory sidecar files belong to the replaced
                // database, so they are deleted to keep SQLite from applying them to the restored
                // copy.
                val f1 = File(destination.parent, destination.name + "-journal")
                f1.delete()
            } catch (_: Exception) { }
            try {
                val f1 = File(destination.parent, destination.name + "-wal")
                f1.delete()
                val f2 = File(destination.parent, destination.name + "-shm")
                f2.delete()
            } catch (_: Exception) { }
        }

        // Building the helper and requesting the writable database is what may trigger onUpgrade
        // on an older file.
        dbHelper = LeitnerDatabaseHelper(context, onUpgrade)
        dbHelper.Initialize()
        database = dbHelper.writableDatabase
        isOpened = true
    }

    /**
     * Needs an open database, because GetAllLeitners queries it through the database property.
     */
    override fun Initialize(progressCallback: ((Int, Int, String?) -> Unit)?) {
        leitners = GetAllLeitners(progressCallback)
    }

    private fun GetAllLeitners(progressCallback: ((Int, Int, String?) -> Unit)?): HashMap<WPId, LeitnerData> {
        val cursor = database.query(
            TABLE_LEITNER,
            null,
            null,
            null,
            null,
            null, null
        )
        val t = cursor.count
        val res = HashMap<WPId, LeitnerData>(t)
        var pro = 0
        // Progress is reported at 0 and then after every 500 rows; with 1200 rows the callback
        // gets (0,1200), (500,1200) and (1000,1200), with no final call at 1200.
        progressCallback?.invoke(0, t, null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val leitner = CursorToLeitner(cursor)
            // Rows share keys only if their id and type match, and the primary key on the table
            // rules that out, so each row gets its own entry.
            res[leitner.id] = leitner
            pro++
            if (pro % 500 == 0) {
                progressCallback?.invoke(pro, t, null)
            }
            cursor.moveToNext()
        }
        cursor.close()
        return res
    }

    fun GetLeitner(id: WPId): LeitnerData? {
        // Returns null for an unknown id; otherwise it returns a new LeitnerData built from the
        // cached entry instead of the cached object itself.
        val item = leitners!![id] ?: return null
        return LeitnerData(item)
    }

    fun GetLeitnerList(): Array<WPId> {
        // Snapshot of the cached keys at call time; later adds or removes do not change the
        // returned array.
        return leitners!!.keys.toTypedArray()
    }

    /**
     * A new row starts with zero right and zero wrong answers; the cache entry is written before
     * the database insert.
     */
    fun AddLeitner(id: WPId, today: Long, addr: String, sentence: String) {
        val leitner = LeitnerData(id, today, 0, 0, addr, sentence)
        leitners!![id] = leitner
        val values = ContentValues()
        values.put(COLUMN_ID, id.id)
        values.put(COLUMN_TYPE, id.type.v)
        values.put(COLUMN_DATE, today)
        values.put(COLUMN_RIGHT_ANSWER, 0)
        values.put(COLUMN_WRONG_ANSWER, 0)
        values.put(COLUMN_ADDRESS, addr)
        values.put(COLUMN_SENTENCE, sentence)
        database.insert(TABLE_LEITNER, null, values)
    }

    fun RemoveLeitner(id: WPId, isSuccessful: Boolean) {
        if (isSuccessful) {
            // A successful review first copies the row into store, and INSERT OR REPLACE
            // overwrites any earlier store row with the same id and type, so the row's date there
            // is then set to today's statistics date.
            database.execSQL("INSERT OR REPLACE INTO $TABLE_STORE SELECT * FROM $TABLE_LEITNER WHERE $COLUMN_ID = ${id.id} AND $COLUMN_TYPE = ${id.type.v};")
            val nowDate = DatabaseManager.StatisticsDateToLong(LocalDate())
            val values = ContentValues()
            values.put(COLUMN_DATE, nowDate)
            database.update(TABLE_STORE, values, "$COLUMN_ID = ${id.id} AND $COLUMN_TYPE = ${id.type.v}", null)
        }
        // The row is deleted from the leitner table and from the cache in both outcomes; an
        // unsuccessful review simply drops it.
        database.delete(
            TABLE_LEITNER,
            "$COLUMN_ID = ${id.id} AND $COLUMN_TYPE = ${id.type.v}",
            null
        )
        leitners!!.remove(id)
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter; address may be
     * null, while sentence is declared NOT NULL in the schema.
     */
    private fun CursorToLeitner(cursor: Cursor): LeitnerData {
        val idIndex = cursor.getColumnIndex(COLUMN_ID)
        val typeIndex = cursor.getColumnIndex(COLUMN_TYPE)
        val dateIndex = cursor.getColumnIndex(COLUMN_DATE)
        val rightAnsIndex = cursor.getColumnIndex(COLUMN_RIGHT_ANSWER)
        val wrongAnsIndex = cursor.getColumnIndex(COLUMN_WRONG_ANSWER)
        val addrIndex = cursor.getColumnIndex(COLUMN_ADDRESS)
        val sentenceIndex = cursor.getColumnIndex(COLUMN_SENTENCE)

        val id = cursor.getInt(idIndex)
        val type = cursor.getInt(typeIndex)
        val date = cursor.getLong(dateIndex)
        val rightAns = cursor.getInt(rightAnsIndex)
        val wrongAns = cursor.getInt(wrongAnsIndex)
        val addrs = cursor.getString(addrIndex)
        val sentence = cursor.getString(sentenceIndex)
        val wpType = WPId.ValueToWpType(type)
        return LeitnerData(WPId(id, wpType), date, rightAns, wrongAns, addrs, sentence)
    }

    /**
     * The cache stores a new LeitnerData built from the argument, and the database row is updated
     * afterwards.
     */
    fun UpdateLeitner(leithner: LeitnerData) {
        leitners!![leithner.id] = LeitnerData(leithner)
        UpdateLeitnerInDb(leithner)
    }

    /**
     * Only updates an existing row matched by id and type, so a LeitnerData with no row changes
     * nothing in the database.
     */
    private fun UpdateLeitnerInDb(data: LeitnerData) {
        val values = ContentValues()
        values.put(COLUMN_DATE, data.date)
        values.put(COLUMN_RIGHT_ANSWER, data.rightAns)
        values.put(COLUMN_WRONG_ANSWER, data.wrongAns)
        values.put(COLUMN_ADDRESS, data.address)
        values.put(COLUMN_SENTENCE, data.sentence)
        database.update(
            TABLE_LEITNER,
            values,
            "$COLUMN_ID = ${data.id.id} AND $COLUMN_TYPE = ${data.id.type.v}",
            null
        )
    }

    fun GetVersion(): Int {
        return dbHelper.GetVersion()
    }

    /**
     * Clears both tables through the base class; the in-memory map is not touched here.
     */
    override fun erase() {
        super.erase(TABLE_LEITNER)
        super.erase(TABLE_STORE)
    }

    override fun Close() {
        // The database handle is closed before the helper that created it, and isOpened is set to
        // false last.
        database.close()
        dbHelper.close()
        isOpened = false
    }

    override fun queryTable(id: Int): Cursor {
        // Index 0 selects the leitner table, and every other value, including negative ones,
        // selects the store table.
        return when (id) {
            0 -> super.queryTable(TABLE_LEITNER)
            else -> super.queryTable(TABLE_STORE)
        }

    }

    override fun RemoveFile(context: Context) {
        // Deletes the file by the helper's database name, the same name Open restores into.
        DeleteFile(context, LeitnerDatabaseHelper.GetDBName())
    }
}
