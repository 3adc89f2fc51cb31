/*
 * Keeps one SQLite table of entries keyed by id and type, mirrors every row in an in-memory map,
 * and keeps per-type tallies of rows for which IsKnown() is true, rows for which IsUnknown() is
 * true, and rows with a non-blank comment. Open must run first: it restores a backup or seeds the
 * file from assets, then opens the helper. Initialize then loads the map and tallies, and most
 * other methods read that map. Edits pass through UpdateWP, which adjusts the tallies before
 * writing stat and comment to disk. UpdateDatabase merges rows from another database that shares
 * the first version component, keeping the user's stat and comment and folding or dropping entries
 * the new rows no longer contain.
 */
package com.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.talvelio.common.util.FileManager
import java.io.File
import java.io.FileOutputStream
import java.sql.SQLFeatureNotSupportedException
import kotlin.math.max
import kotlin.math.pow

class WPDatabase : BaseDatabase() {
    private lateinit var dbHelper: WPDatabaseHelper
    @Volatile private lateinit var wps: HashMap<WPId, WPData>
    /**
     * Counts per WpType are kept as Double; GetAllWPs rebuilds them from scratch and UpdateWP
     * shifts them by the deltas it computes.
     */
    var whiteCount = WPId.EmptyWpTypeMap(0.0); private set
    var yellowCount = WPId.EmptyWpTypeMap(0.0); private set
    var commentCount = WPId.EmptyWpTypeMap(0.0); private set

    override fun RemoveFile(context: Context) {
        DeleteFile(context, WPDatabaseHelper.GetDBName())
    }

    override fun Open(context: Context) {
        val db_bak = context.getDatabasePath(
            DatabaseUtil.GetBackupDbName(WPDatabaseHelper.GetDBName()))
        val db_cur = context.getDatabasePath(WPDatabaseHelper.GetDBName())
        // A backup file takes priority over the current one: it is copied over it and deleted, and
        // the journal, WAL and shared-memory side files are removed so SQLite does not replay
        // stale log data onto the restored file.
        if(db_bak.exists()) {
            try {
                // On a first Open dbHelper is not yet assigned, so reading it throws; the empty
                // catch absorbs that as well as any close failure.
                dbHelper.close()
            } catch (e: Exception) {}
            ELog.Log("Restore w database")
            FileManager.CopyFile(db_bak, db_cur)
            db_bak.delete()
            try {
                File(db_cur.parent, db_cur.name + "-journal").delete()
            } catch (e: Exception) {}
            try {
                File(db_cur.parent, db_cur.name + "-wal").delete()
                File(db_cur.parent, db_cur.name + "-shm").delete()
            } catch (e: Exception) {}
        }

        // Seeds a missing file from the asset of the same name; a copy failure is only logged and
        // opening goes on regardless.
        if(!db_cur.exists()) {
            try {
                val inStream = context.assets.open(WPDatabaseHelper.GetDBName())
                inStream.use {
                    val out = FileOutputStream(db_cur)
                    out.use {
                        inStream.copyTo(out)
                        out.flush()
                    }
                }
            } catch(e: Exception) {
                ELog.Log("*** base wp database copy error ***")
                ELog.Log(EelException.GetErrorInfo(e))
            }
        }

        // The helper is built only after the file is in place, so it opens the restored or seeded
        // file, and onUpgrade runs there if the stored version is older.
        WPDatabaseHelper.PreInitialize(context)
        dbHelper = WPDatabaseHelper(context, onUpgrade)
        dbHelper.Initialize()
        val database = dbHelper.writableDatabase
        this.database = database
        isOpened = true
    }

    override fun Initialize(ICallback: ((Int, Int, String?) -> Unit)?) {
        wps = GetAllWPs(ICallback)
    }

    /**
     * Progress is reported once as (0, count) and then every 500 rows, with no final call; for
     * 1,200 rows the callback sees 0, 500 and 1000.
     */
    private fun GetAllWPs(ICallback: ((Int, Int, String?) -> Unit)?): HashMap<WPId, WPData> {
        val cursor = database.query(WPDatabaseHelper.TABLE_WP, null, null,
            null, null, null, null)
        val count = cursor.count
        var c = 0
        val words = HashMap<WPId, WPData>(count)
        // Tallies are reset here so that calling Initialize again does not count rows twice.
        whiteCount = WPId.EmptyWpTypeMap(0.0)
        yellowCount = WPId.EmptyWpTypeMap(0.0)
        commentCount = WPId.EmptyWpTypeMap(0.0)
        if(ICallback != null)
            ICallback(0, count, null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val word = CursorToWP(cursor)
            words[word.id] = word
            c++
            if(c % 500 == 0) {
                if(ICallback != null)
                    ICallback(c, count, null)
            }
            // The three checks are independent, so one row can add to several tallies for its
            // type.
            if(word.IsKnown()) {
                val sum = whiteCount[word.id.type] ?: 0.0
                whiteCount[word.id.type] = sum + 1.0
            }
            if(word.IsUnknown()) {
                val sum = yellowCount[word.id.type] ?: 0.0
                yellowCount[word.id.type] = sum + 1.0
            }
            if(word.comment.isNotBlank()) {
                val sum = commentCount[word.id.type] ?: 0.0
                commentCount[word.id.type] = sum + 1.0
            }
            cursor.moveToNext()
        }
        cursor.close()
        return words
    }

    fun GetWP(text: String): WPData? {
        val cursor = database.query(WPDatabaseHelper.TABLE_WP, null,
            WPDatabaseHelper.COLUMN_TEXT + " = ? ", arrayOf(text),
            null, null, null)
        cursor.moveToFirst()
        if(cursor.isAfterLast) {
            cursor.close()
            return null
        }
        else {
            val data = CursorToWP(cursor)
            // An entry already cached is left as it is; only missing ids are cached, and the
            // cached object is a separate WPData from the one returned.
            if(wps[data.id] == null)
                wps[data.id] = WPData(data)
            cursor.close()
            return data
        }
    }

    fun GetWP(id: WPId): WPData? {
        val wp = wps[id]
        // Hands back a new WPData built from the cached entry rather than the cached instance, so
        // callers change their own object and pass it to UpdateWP.
        return if(wp != null) WPData(wp) else null
    }

    // Reads the row of id again into the cache; returns it, or null when the table has no such row.
    fun Update(id: WPId): WPData? {
        val cursor = database.query(WPDatabaseHelper.TABLE_WP, null,
            WPDatabaseHelper.COLUMN_ID + " = ? AND " + WPDatabaseHelper.COLUMN_TYPE + " = ?",
            arrayOf(id.id.toString(), id.type.v.toString()),
            null, null, null)
        // use closes the cursor on both the null return and the normal return.
        cursor.use {
            if (!it.moveToFirst())
                return null
            val data = CursorToWP(it)
            // Unlike GetWP(text), this overwrites the cached entry; the tallies are not adjusted.
            wps[data.id] = WPData(data)
            return data
        }
    }

    private fun CursorToWP(cursor: Cursor): WPData {
        val id = cursor.getInt(cursor.getColumnIndex(WPDatabaseHelper.COLUMN_ID))
        val type = cursor.getInt(cursor.getColumnIndex(WPDatabaseHelper.COLUMN_TYPE))
        // Text is lowercased with the default locale, so cached texts and the text comparison in
        // UpdateDatabase ignore the stored letter case.
        val text = cursor.getString(
            cursor.getColumnIndex(WPDatabaseHelper.COLUMN_TEXT)
        ).lowercase(java.util.Locale.getDefault())
        val word = WPData(WPId(id, WPId.ValueToWpType(type)), text)
        word.comment = cursor.getString(
            cursor.getColumnIndex(WPDatabaseHelper.COLUMN_COMMENT))
        word.stat = cursor.getInt(
            cursor.getColumnIndex(WPDatabaseHelper.COLUMN_STAT))
        return word
    }

    // returns (white change, yellow change, danger)
    fun UpdateWP(wp: WPData): Array<Double> {
        val id = wp.id
        val w = wps[id]
        // When the id is not cached, nothing is written and all three results are zero.
        if(w == null) {
            Log.e("eel", "*** wrong wp has been updated. this is normally an exception ***")
            return arrayOf(0.0, 0.0, 0.0)
        }
        var deltaWhite = 0
        var deltaYellow = 0
        var danger = 0.0
        val oS = w.stat
        val nS = wp.stat
        // Traced cases: unseen to known gives white +1; known to another stat gives white -1,
        // yellow +1; a stat other than unseen to known gives yellow -1, white +1; a change between
        // two stats that are neither known nor unseen leaves both at 0.
        if(oS != nS) {
            if(oS == WPData.STAT_KNOWN)
                deltaWhite--
            else if(oS != WPData.STAT_UNSEEN && nS == WPData.STAT_KNOWN)
                deltaYellow--

            if(nS == WPData.STAT_KNOWN)
                deltaWhite++
            else if(oS == WPData.STAT_UNSEEN || oS == WPData.STAT_KNOWN)
                deltaYellow++

            if(nS > oS) {
                // danger grows as a power of two with the new stat
                danger = if(nS == WPData.STAT_KNOWN) {
                    if(oS == WPData.STAT_UNSEEN) 0.0 else 1.0
                } else {
                    2.0.pow((nS - 6).toDouble())
                }
            }
        }

        val deltaComment = if(wp.comment.isBlank() != w.comment.isBlank()) {
            // comment becomes nothing, therefore decrease them -1
            // and vice versa
            if(wp.comment.isBlank()) -1 else 1
        } else {
            0
        }

        // wp.id equals the id looked up above, so only that type's tallies move; the Int deltas
        // are widened onto the Double sums.
        val sum1 = whiteCount[wp.id.type] ?: 0.0
        whiteCount[wp.id.type] = sum1 + deltaWhite
        val sum2 = yellowCount[wp.id.type] ?: 0.0
        yellowCount[wp.id.type] = sum2 + deltaYellow
        val sum3 = commentCount[wp.id.type] ?: 0.0
        commentCount[wp.id.type] = sum3 + deltaComment
        // A failed write is swallowed inside UpdateWPOnDb, so the cache and tallies keep the new
        // values even then.
        wps[id] = WPData(wp)
        UpdateWPOnDb(wp, false)
        return arrayOf(deltaWhite.toDouble(), deltaYellow.toDouble(), danger)
    }

    /**
     * Only called from UpdateDatabase for ids absent from the cache; SQLiteDatabase.insert reports
     * a conflict by returning -1 instead of throwing.
     */
    private fun AddWP(word: WPData) {
        val values = ContentValues()
        values.put(WPDatabaseHelper.COLUMN_ID, word.id.id)
        values.put(WPDatabaseHelper.COLUMN_TYPE, word.id.type.v)
        values.put(WPDatabaseHelper.COLUMN_TEXT, word.text)
        values.put(WPDatabaseHelper.COLUMN_COMMENT, word.comment)
        values.put(WPDatabaseHelper.COLUMN_STAT, word.stat)

        database.insert(WPDatabaseHelper.TABLE_WP, null, values)
    }

    /**
     * Deletes by id and type; any exception is swallowed, so a failed delete leaves the row in
     * place.
     */
    private fun RemoveWPFromDb(word: WPData) {
        try {
            database.delete(
                WPDatabaseHelper.TABLE_WP,
                WPDatabaseHelper.COLUMN_ID + " = " + word.id.id +
                    " AND " + WPDatabaseHelper.COLUMN_TYPE + " = " + word.id.type.v,
                null
            )
        } catch(e: Exception) {}
    }

    /**
     * Writes stat and comment, plus text only when updateText is true; the key columns are never
     * changed, and a key with no matching row updates nothing.
     */
    private fun UpdateWPOnDb(word: WPData, updateText: Boolean) {
        try {
            val id = word.id
            val values = ContentValues()
            values.put(WPDatabaseHelper.COLUMN_STAT, word.stat)
            values.put(WPDatabaseHelper.COLUMN_COMMENT, word.comment)
            if(updateText)
                values.put(WPDatabaseHelper.COLUMN_TEXT, word.text)
            database.update(WPDatabaseHelper.TABLE_WP, values,
                WPDatabaseHelper.COLUMN_ID + " = " + id.id +
                    " AND " + WPDatabaseHelper.COLUMN_TYPE + " = " + id.type.v,
                null
            )
        } catch(e: Exception) {}
    }

    /**
     * Collects at most 40 distinct texts in three passes: prefix, prefix with whitespace turned
     * into wildcards, then containment; "ice cream" queries "ice cream%", "ice%cream%" and
     * "%ice%cream%".
     */
    fun SearchWP(filter: String): Array<String> {
        val words = LinkedHashSet<String>()
        // Each pass fetches rows ordered by id up to its limit, sorts them alphabetically, and
        // appends them after earlier passes; the LinkedHashSet drops repeats, so a later pass can
        // add fewer new texts than its limit.
        fun Search(filt: String, limit: Int) {
            val cursor = database.query(
                WPDatabaseHelper.TABLE_WP,
                arrayOf(WPDatabaseHelper.COLUMN_TEXT),
                WPDatabaseHelper.COLUMN_TEXT + " like ?",
                arrayOf(filt),
                null, null, WPDatabaseHelper.COLUMN_ID,
                "" + limit
            )
            cursor.moveToFirst()
            val arr = ArrayList<String>()
            while (!cursor.isAfterLast) {
                arr.add(
                    cursor.getString(
                        cursor.getColumnIndex(
                            WPDatabaseHelper.COLUMN_TEXT
                        )
                    ).lowercase(java.util.Locale.getDefault())
                )
                cursor.moveToNext()
            }
            if(arr.isNotEmpty()) {
                if(arr.size > 1)
                    arr.sortBy { it }
                words.addAll(arr)
            }
            cursor.close()
        }
        Search("$filter%", 40)
        if(words.size < 40)
            Search("${filter.replace(Regex("\\s+"), "%")}%", 40 - words.size)
        if(words.size < 40)
            Search("%${filter.replace(Regex("\\s+"), "%")}%", 40 - words.size)

        return words.toTypedArray()
    }

    @Throws(SQLFeatureNotSupportedException::class)
    fun UpdateDatabase(append_db: SQLiteDatabase, ICallback: ((Int, Int, String?) -> Unit)?) {
        val vr = DatabaseUtil.GetDbVersion(append_db.version)
        val vl = DatabaseUtil.GetDbVersion(database.version)
        // Proceeds only when the first components of the two versions match and the appended
        // second component is strictly greater; otherwise it throws before touching anything.
        if(vl[0] != vr[0] || vr[1] <= vl[1])
            throw SQLFeatureNotSupportedException("major version mismatch "
                    + append_db.version + " " + database.version)
        val cursor = append_db.query(WPDatabaseHelper.TABLE_WP, null, null,
            null, null, null, null)

        val ofc = cursor.count

        // The progress total is the larger of the incoming row count and the cached entry count,
        // and the callback fires every 100 incoming rows starting at 0.
        val ml = max(ofc, wps.size)

        if(ICallback != null)
            ICallback(0, ml, "Upgrading")

        val nWords = HashMap<WPId, WPData>(cursor.count)

        var prog = 0
        var ic = 0
        database.beginTransaction()

        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val word = CursorToWP(cursor)
            // Reads the old cache, so a matched entry keeps the user's comment and stat; its text
            // is rewritten only when the lowercased texts differ.
            val oWord = GetWP(word.id)
            if(oWord == null)
                AddWP(word)
            else {
                word.comment = oWord.comment
                word.stat = oWord.stat
                if(word.text != oWord.text)
                    UpdateWPOnDb(word, true)
            }

            if(ICallback != null && ic % 100 == 0) {
                prog = ic
                ICallback(prog, ml, "Upgrading")
            }

            ++ic
            // nWords collects every incoming row and becomes the new cache once the merge ends.
            nWords[word.id] = word
            cursor.moveToNext()
        }
        cursor.close()

        // checks whether the appended database has a link table
        val linkExistCursor = append_db.rawQuery("select DISTINCT tbl_name from " +
                "sqlite_master where tbl_name = '${WPDatabaseHelper.TABLE_LINK}'", null)
        val linkExist = if(linkExistCursor != null) {
            val exist = if(linkExistCursor.count > 0)
                1
            else
                0
            linkExistCursor.close()
            exist
        } else
            0

        val knownWords = WPId.EmptyWpTypeMap(0.0)
        val newWords = WPId.EmptyWpTypeMap(0.0)
        // Handles old entries missing from the incoming rows: those for which IsUnknown() is false
        // and whose comment is empty are deleted and tallied, and the rest are either merged
        // through a link or kept as they are.
        for ((_, value) in wps) {
            if(nWords[value.id] == null) {
                if(!value.IsUnknown() && TextUtils.isEmpty(value.comment)) {
                    RemoveWPFromDb(value)
                    // The removed entry is tallied as known when its stat is STAT_KNOWN and as new
                    // for any stat other than STAT_UNSEEN; unseen entries are tallied nowhere.
                    if(value.stat == WPData.STAT_KNOWN) {
                        val cnt = knownWords[value.id.type] ?: 0.0
                        knownWords[value.id.type] = cnt + 1.0
                    } else if(value.stat != WPData.STAT_UNSEEN) {
                        val cnt = newWords[value.id.type] ?: 0.0
                        newWords[value.id.type] = cnt + 1.0
                    }
                    continue
                }
                var fromLinkExist = false
                val linkCursor = if(linkExist != 0)
                    append_db.query(WPDatabaseHelper.TABLE_LINK,
                        null,
                        WPDatabaseHelper.COLUMN_ID + "=?",
                        arrayOf("" + value.id),
                        null,
                        null,
                        null
                    )
                else null
                linkCursor?.let {
                    linkCursor.moveToFirst()
                    if(!linkCursor.isAfterLast) {
                        val id = linkCursor.getInt(
                            linkCursor.getColumnIndex(WPDatabaseHelper.COLUMN_LINK))
                        var newType = linkCursor.getInt(
                            linkCursor.getColumnIndex(WPDatabaseHelper.COLUMN_LINK_TYPE))
                        val linkedWord = nWords[WPId(id, WPId.ValueToWpType(newType))]
                        // linkedWord is the same object stored in nWords, so the stat and comment
                        // changed below also land in the new cache.
                        if(linkedWord != null) {
                            DatabaseManager.TransferLeitnerIfExist(linkedWord.id,
                                        value.id, linkedWord.IsUnknown() &&
                                linkedWord.stat > value.stat)
                            // If the link target has a stat other than known or unseen, an old
                            // known entry only adds to the known tally; otherwise the target takes
                            // the larger stat. If the target is known or unseen, it takes the old
                            // entry's stat outright.
                            if(linkedWord.stat != WPData.STAT_KNOWN &&
                                linkedWord.stat != WPData.STAT_UNSEEN) {
                                if(value.stat == WPData.STAT_KNOWN) {
                                    val cnt = knownWords[value.id.type] ?: 0.0
                                    knownWords[value.id.type] = cnt + 1.0
                                } else {
                                    linkedWord.stat = max(linkedWord.stat, value.stat)
                                    val cnt = newWords[value.id.type] ?: 0.0
                                    newWords[value.id.type] = cnt + 1.0
                                }
                            } else {
                                if(linkedWord.stat == WPData.STAT_KNOWN) {
                                    val cnt = knownWords[value.id.type] ?: 0.0
                                    knownWords[value.id.type] = cnt + 1.0
                                }
                                linkedWord.stat = value.stat
                            }
                            // Comments are joined with a newline: "a" and "b" give "a\nb", and an
                            // empty target comment gives just "b".
                            var linkedWordComment = linkedWord.comment
                            if(!TextUtils.isEmpty(linkedWordComment))
                                linkedWordComment += "\n"
                            linkedWordComment += value.comment
                            linkedWord.comment = linkedWordComment
                            UpdateWPOnDb(linkedWord, false)
                            RemoveWPFromDb(value)
                            fromLinkExist = true
                        }
                    }

                    linkCursor.close()
                }
                // Entries with no usable link stay in the table and are carried into the new cache
                // unchanged.
                if(!fromLinkExist)
                    nWords[value.id] = value
            }
        }

        DatabaseManager.ReduceAllStatisticsWC(knownWords, newWords)
        // VACUUM runs only after endTransaction, because SQLite refuses VACUUM inside an open
        // transaction.
        database.setTransactionSuccessful()
        database.endTransaction()
        database.execSQL("VACUUM")
        wps = nWords
        // Taking the appended version means a later UpdateDatabase with the same file fails the
        // version check.
        database.version = append_db.version
    }

    // white and yellow totals per type
    fun GetTotalWPStat(): Array<Map<WPId.WpType, Double>> {
        // Returns the live map objects that UpdateWP mutates; a later Initialize swaps in new
        // maps, and the comment tally is not included.
        return arrayOf(whiteCount, yellowCount)
    }

    fun GetVersion(): IntArray {
        return DatabaseUtil.GetDbVersion(database.version)
    }

    fun IsEmpty(): Boolean {
        // Depends on wps, so it throws if called before Initialize.
        return wps.size == 0
    }

    override fun erase() {
        super.erase(WPDatabaseHelper.TABLE_WP)
    }

    /**
     * The cache and tallies survive Close; only the database handles are released.
     */
    override fun Close() {
        database.close()
        dbHelper.close()
        isOpened = false
    }

    override fun queryTable(index: Int): Cursor {
        // index is ignored; the single table is always queried.
        return super.queryTable(WPDatabaseHelper.TABLE_WP)
    }

    companion object {
        /**
         * Refuses any downgrade in either version component and changes the schema only when the
         * first component rises; the steps build on each other, so an old file at 2 runs both
         * blocks in order.
         */
        private val onUpgrade: (Context, SQLiteDatabase, Int, Int) -> Unit = { context: Context, db: SQLiteDatabase, oVersion: Int, nVersion: Int ->
            ELog.Log("Upgrading w database")
            val vl = DatabaseUtil.GetDbVersion(oVersion)
            val vr = DatabaseUtil.GetDbVersion(nVersion)
            if(vl[0] > vr[0])
                throw SQLFeatureNotSupportedException("cannot downgrade")
            if(vl[0] == vr[0] && vl[1] > vr[1])
                throw SQLFeatureNotSupportedException("cannot downgrade")
            if(vl[0] < vr[0]) {
                db.beginTransaction()
                if(vl[0] <= 2)
                    db.execSQL("ALTER TABLE words ADD COLUMN pronunciation INTEGER NOT NULL DEFAULT 15")
                if(vl[0] <= 3) {
                    // Existing rows receive type 1 here, which becomes part of their new composite
                    // key.
                    db.execSQL("ALTER TABLE words ADD COLUMN type INTEGER NOT NULL DEFAULT 1;")

                    // The table is renamed, recreated, copied and dropped because SQLite's ALTER
                    // TABLE cannot add a primary key; the old word column is copied into text.
                    db.execSQL("ALTER TABLE words RENAME TO _wps_old;")

                    db.execSQL("CREATE TABLE wps " +
                            "(" +
                            "id INTEGER NOT NULL, " +
                            "type INTEGER NOT NULL, " +
                            "text TEXT NOT NULL COLLATE NOCASE, " +
                            "stat INTEGER NOT NULL, " +
                            "comment TEXT NOT NULL, " +
                            "PRIMARY KEY (id, type)" +
                            ");")

                    db.execSQL("INSERT INTO wps " +
                            "(id, type, text, stat, comment" +
                            ") SELECT " +
                            "id, " +
                            "type, " +
                            "word, " +
                            "stat, " +
                            "comment " +
                            "FROM _wps_old;")

                    db.execSQL("drop table IF EXISTS _wps_old;")
                }
                db.setTransactionSuccessful()
                db.endTransaction()
            }
        }

        fun GetDBName(): String {
            return WPDatabaseHelper.GetDBName()
        }

        fun GetHelperVersion(): Int {
            return WPDatabaseHelper.DATABASE_VERSION
        }
    }
}
