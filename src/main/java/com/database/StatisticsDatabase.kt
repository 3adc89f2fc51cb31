/*
 * Keeps one row of daily statistics per date in a SQLite table reached through
 * StatisticsDatabaseHelper. Each row holds word-count maps stored as JSON objects keyed by each
 * WPId.WpType's v value, a listen-time JSON object and an integer listen goal. Open must run
 * before any other call because every query goes through the `database` it sets. Reads turn each
 * cursor row into StatisticsData through CursorToStatistics, and writes store only nonzero counts.
 * The companion's upgrade lambda is handed to the helper and migrates older schemas in steps
 * inside one transaction.
 */
package com.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.exception.ELog
import com.manage.DatabaseManager
import com.manage.SettingsManager
import com.talvelio.common.util.FileManager
import java.io.File
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.json.JSONObject

class StatisticsDatabase : BaseDatabase() {
    /**
     * Set only in Open. The close attempt at the start of Open runs before this is ever assigned,
     * so on a first open the access throws and the empty catch swallows it.
     */
    private lateinit var dbHelper: StatisticsDatabaseHelper

    override fun Open(context: Context) {
        // When a backup copy exists, it replaces the live database file before the helper opens
        // it.
        val backupDbFile = context.getDatabasePath(DatabaseUtil.GetBackupDbName(StatisticsDatabaseHelper.GetDBName()))
        if (backupDbFile.exists()) {
            try{
                dbHelper.close()
            }
            catch (e : Exception){}
            ELog.Log("Restore s database")
            val dbFile = context.getDatabasePath(StatisticsDatabaseHelper.GetDBName())
            FileManager.CopyFile(backupDbFile, dbFile)
            backupDbFile.delete()
            // Removing the rollback journal and the WAL and shared-memory files stops SQLite from
            // applying sidecar files left by the replaced database to the restored copy.
            try {
                File(dbFile.parent, dbFile.name + "-journal").delete()
            } catch (e: Exception) {
            }
            try {
                File(dbFile.parent, dbFile.name + "-wal").delete()
                File(dbFile.parent, dbFile.name + "-shm").delete()
            } catch (e: Exception) {
            }
        }
        // The companion's onUpgrade runs when the helper finds an older schema version.
        dbHelper = StatisticsDatabaseHelper(context,onUpgrade)
        dbHelper.Initialize()
        database = dbHelper.writableDatabase
        isOpened = true
    }

    override fun Initialize(function: ((Int, Int, String?) -> Unit)?) {
    }

    /**
     * Rows come back newest date first. On an empty table moveToFirst leaves the cursor after the
     * last row, so the list is empty.
     */
    fun GetAllStatistics(): ArrayList<StatisticsData> {
        var cursor = database.query(
            StatisticsDatabaseHelper.TABLE_STATISTICS,
            null,
            null,
            null,
            null,
            null,
            StatisticsDatabaseHelper.COLUMN_DATE + " DESC"
        )
        val listStatistics = ArrayList<StatisticsData>()
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            var statistics = CursorToStatistics(cursor)
            listStatistics.add(statistics)
            cursor.moveToNext()
        }
        cursor.close()
        return listStatistics
    }

    /**
     * Adds up every value in every row's listen-time JSON object. A NULL or malformed row is
     * skipped by the catch, but values added before a failing key stay counted. For example, rows
     * {"1":300,"2":60} and {"1":120} give 480.
     */
    fun GetTotalLstn(): Long {
        var cursor = database.rawQuery("SELECT ${StatisticsDatabaseHelper.COLUMN_LSTNTIME} FROM ${StatisticsDatabaseHelper.TABLE_STATISTICS}",null)
        cursor.moveToFirst()
        var result = 0L
        while(!cursor.isAfterLast){
            var input : String? = cursor.getString(cursor.getColumnIndex(StatisticsDatabaseHelper.COLUMN_LSTNTIME))
            try{
                var input_obj = JSONObject(input)
                for (key in input_obj.keys()){
                    result += input_obj.getInt(key)
                }
            }
            catch(e : java.lang.Exception){}
            cursor.moveToNext()
        }
        cursor.close()
        return result
    }

    /**
     * Sums listen time per JSON key across all rows. The same two rows as above give
     * {"1":420,"2":60}, and a key appearing in any row starts at 0 before it is added to.
     */
    fun GetAllOfTotalLstn(): Map<String,Long>{
        var cursor = database.rawQuery("SELECT ${StatisticsDatabaseHelper.COLUMN_LSTNTIME} FROM ${StatisticsDatabaseHelper.TABLE_STATISTICS}",null)
        cursor.moveToFirst()
        var result = HashMap<String,Long>()
        while(!cursor.isAfterLast){
            var input : String? = cursor.getString(cursor.getColumnIndex(StatisticsDatabaseHelper.COLUMN_LSTNTIME))
            try{
                var input_obj = JSONObject(input)
                for (key in input_obj.keys()){
                    if(!result.containsKey(key))
                        result[key] = 0L
                    result[key] = result[key]!! + input_obj.getLong(key)
                }
            }
            catch(e : java.lang.Exception){}
            cursor.moveToNext()
        }
        cursor.close()
        return result
    }

    /**
     * Looks up an exact date match and returns null when no row has that date.
     */
    fun GetStatistics(date: Long): StatisticsData? {
        var cursor = database.query(
            StatisticsDatabaseHelper.TABLE_STATISTICS,
            null,
            "${StatisticsDatabaseHelper.COLUMN_DATE} = ? ",
            arrayOf(date.toString()),
            null,
            null,
            null
        )
        cursor.moveToFirst()
        var statistics: StatisticsData? = null
        if (!cursor.isAfterLast) statistics = CursorToStatistics(cursor)
        cursor.close()
        return statistics
    }

    /**
     * Writes a new row whose three word-count columns come from wcw, wcy and an empty type map.
     * The listen-time column is left unset, so CursorToStatistics reads it back as an empty
     * object.
     */
    fun AddStatistics(date: Long, wcw: WPCount, wcy: WPCount, listenGoal : Int):StatisticsData? {
        var values = ContentValues()
        values.put(StatisticsDatabaseHelper.COLUMN_DATE, date)
        values.put(StatisticsDatabaseHelper.COLUMN_LSTNGOAL, listenGoal)
        val wcArray = arrayOf(wcw,wcy,WPId.EmptyWpTypeMap(0.0))
        // wcArray has three entries, so COLUMN_WORD_COUNT must not hold more than three columns.
        for(i in StatisticsDatabaseHelper.COLUMN_WORD_COUNT.indices){
            var json_array = JSONObject()
            // Types with a zero or missing count are left out, so an all-zero map is stored as {}.
            WPId.WpType.values().associateWith { wpt -> wcArray[i][wpt] ?: 0.0 }.filter { it.value != 0.0 }.forEach { (wpt, count) -> json_array.put(wpt.v.toString(), count) }
            values.put(StatisticsDatabaseHelper.COLUMN_WORD_COUNT[i],json_array.toString())
        }
        val insertId = database.insert(StatisticsDatabaseHelper.TABLE_STATISTICS, null, values)
        // insert returns the new rowid, or -1 on failure. With date as INTEGER PRIMARY KEY, as in
        // the migrated schema, the rowid equals the date, so this re-reads the inserted row. A
        // failed insert finds nothing and returns null.
        return GetStatistics(insertId)
    }

    /**
     * Every WpType gets an entry, with 0.0 for keys absent from the JSON. A malformed word-count
     * column is not caught here and the exception reaches the caller, while a NULL or bad
     * listen-time value falls back to an empty object.
     */
    private fun CursorToStatistics(cursor: Cursor): StatisticsData {
        val date = cursor.getLong(cursor.getColumnIndex(StatisticsDatabaseHelper.COLUMN_DATE))
        val wcArray = StatisticsDatabaseHelper.COLUMN_WORD_COUNT.indices.map {
            val json_array = JSONObject(cursor.getString(cursor.getColumnIndex(StatisticsDatabaseHelper.COLUMN_WORD_COUNT[it])))
            WPId.WpType.values().associateWith { wpt ->
                if (json_array.has(wpt.v.toString())) json_array.getDouble(wpt.v.toString()) else 0.0
            }.toMutableMap()
        }.toTypedArray()
        var json_listentime =
            try{
                JSONObject(cursor.getString(cursor.getColumnIndex(StatisticsDatabaseHelper.COLUMN_LSTNTIME)))
            }
            catch (e: java.lang.Exception){
                JSONObject()
            }
        val listenGoal = cursor.getInt(cursor.getColumnIndex(StatisticsDatabaseHelper.COLUMN_LSTNGOAL))
        return StatisticsData(date, wcArray, json_listentime,listenGoal)
    }

    /**
     * Rewrites the word counts, listen time and goal of the row with the same date, using the same
     * nonzero-only JSON form as AddStatistics. If no row has that date, nothing changes.
     */
    fun UpdateStatistics(stat: StatisticsData) {
        val values =  ContentValues()
        for(i in StatisticsDatabaseHelper.COLUMN_WORD_COUNT.indices){
            val json_array = JSONObject()
            WPId.WpType.values().associateWith { wpt -> stat.getWordCount(i,wpt) }.mapValues { it.value }.filter { it.value != 0.0}.forEach { (i, f) -> json_array.put(i.v.toString(),f) }
            values.put(StatisticsDatabaseHelper.COLUMN_WORD_COUNT[i],json_array.toString())
        }
        values.put(StatisticsDatabaseHelper.COLUMN_LSTNTIME,stat.getListenString())
        values.put(StatisticsDatabaseHelper.COLUMN_LSTNGOAL,stat.listenGoal)
        database.update(StatisticsDatabaseHelper.TABLE_STATISTICS, values,
            StatisticsDatabaseHelper.COLUMN_DATE + " = " + stat.date, null);
    }

    /**
     * Reading and rewriting all rows happen inside one transaction, so the reduced counts are
     * committed together at endTransaction.
     */
    fun ReduceAllStatisticsWC(whiteCount: WPCount, yellowCount: WPCount){
        ELog.Log("*** WARNING - ALL STATISTICS IS REDUCED ***")
        database.beginTransaction()
        val stats = GetAllStatistics()
        stats.forEach {
            it.reduceWPCount(whiteCount,yellowCount)
            UpdateStatistics(it)
        }
        database.setTransactionSuccessful()
        database.endTransaction()
    }

    fun GetVersion(): Int {
        return StatisticsDatabaseHelper.GetVersion()
    }

    override fun erase() {
        super.erase(StatisticsDatabaseHelper.TABLE_STATISTICS)
    }

    override fun Close(){
        database.close()
        dbHelper.close()
        isOpened = false
    }

    /**
     * The index argument is ignored, because this database has only the statistics table.
     */
    override fun queryTable(i: Int): Cursor {
        return super.queryTable(StatisticsDatabaseHelper.TABLE_STATISTICS)
    }

    override fun RemoveFile(context : Context) {
        DeleteFile(context, StatisticsDatabaseHelper.GetDBName())
    }

    companion object{
         /**
          * The steps are cumulative: each `oldVersion<=n` block runs for every older version, so a
          * version 1 file passes through all four blocks in order. Nothing runs unless oldVersion
          * is below newVersion.
          */
         private val onUpgrade = {context : Context,db : SQLiteDatabase,oldVersion : Int, newVersion : Int ->
            ELog.Log("Upgrading s database")
            if(oldVersion<newVersion){
                db.beginTransaction()
                // Rebuilds the table with a fixed column order. INSERT ... SELECT matches columns
                // by position, so the select list must keep the order of the create statement.
                if(oldVersion<=1){
                    val winType = arrayOf("lstn1","lstn2","lstn3","lstn4","lstn5","lstn6")
                    val wc_column_type_array = arrayOf("wcWhite", "wcYello", "wcYellowToWhite")
                    val temp_table_create_query = "create table IF NOT EXISTS statistics (date INTEGER PRIMARY KEY NOT NULL,"+
                            "wcWhite INTEGER NOT NULL,wcYello INTEGER NOT NULL,wcYellowToWhite REAL NOT NULL,"+
                            winType.joinToString(postfix = " INTEGER NOT NULL")+");"
                    db.execSQL("ALTER TABLE statistics RENAME TO statistics_old")
                    db.execSQL(temp_table_create_query)
                    var cmd_str = StringBuilder()
                    cmd_str.append("date")
                    for (i in wc_column_type_array.indices)
                        cmd_str.append(" , "+wc_column_type_array[i])
                    for(i in winType.indices)
                        cmd_str.append(" , "+winType[i])
                    db.execSQL("INSERT INTO statistics SELECT "+cmd_str.toString()+" FROM statistics_old")
                    db.execSQL("DROP TABLE statistics_old")
                }
                // Merges the six listen columns into one JSON text under key "1". For example,
                // values 10,0,5,0,0,0 become {"1":15}.
                if(oldVersion<=2){
                    val winType = arrayOf("lstn1","lstn2","lstn3","lstn4","lstn5","lstn6")
                    db.execSQL("ALTER TABLE statistics RENAME TO statistics_old")
                    db.execSQL("create table IF NOT EXISTS statistics ("+
                            "date INTEGER PRIMARY KEY NOT NULL, "+
                            "wcWhite INTEGER NOT NULL, "+
                            "wcYello INTEGER NOT NULL, "+
                            "wcYellowToWhite REAL NOT NULL, "+
                            "listen_time TEXT);")
                    db.execSQL("INSERT INTO statistics SELECT "+
                            "date, "+
                            "wcWhite, "+
                            "wcYello, "+
                            "wcYellowToWhite, "+
                            "'{\"1\":' || (" + winType.joinToString ( separator = "+" ) + ")" + " || '}'"+
                            " FROM statistics_old ")
                    db.execSQL("DROP TABLE statistics_old")
                }
                // Turns each numeric word-count column into a JSON text under key "1", so wcWhite
                // 42 becomes {"1":42}, matching what CursorToStatistics parses.
                if(oldVersion<=3){
                    db.execSQL("ALTER TABLE statistics RENAME TO statistics_old")
                    db.execSQL("create table IF NOT EXISTS statistics ("+
                            "date INTEGER PRIMARY KEY NOT NULL, "+
                            "wcWhite TEXT NOT NULL, "+
                            "wcYello TEXT NOT NULL, "+
                            "wcYellowToWhite TEXT NOT NULL, "+
                            "listen_time TEXT);")
                    db.execSQL("INSERT INTO statistics SELECT "+
                            "date, "+
                            "'{\"1\":' || (wcWhite) || '}' ,"+
                            "'{\"1\":' || (wcYello) || '}' ,"+
                            "'{\"1\":' || (wcYellowToWhite) || '}' ,"+
                            "listen_time" +
                            " FROM statistics_old ")
                    db.execSQL("DROP TABLE statistics_old")
                }
                if(oldVersion<=4){
                    // migrate datetime based data to date and time zone independent numbers
                    val datetimes = arrayListOf<Long>()
                    // All dates are collected and the cursor is closed before any row's key is
                    // rewritten. This way no update changes rows while they are still being
                    // iterated.
                    val readSQL = "SELECT date from statistics"
                    val cursor = db.rawQuery(readSQL, null)
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val datetime = cursor.getLong(cursor.getColumnIndex("date"))
                        datetimes.add(datetime)
                        cursor.moveToNext()
                    }
                    cursor.close()
                    for (datetime in datetimes) {
                        // Each stored timestamp is read as a local date in a fixed zone and then
                        // turned into a number by DatabaseManager.StatisticsDateToLong.
                        val date = DateTime(datetime, DateTimeZone.forID("Asia/Tehran")).toLocalDate()
                        val updateSQL =  "UPDATE statistics SET date = '"+ DatabaseManager.StatisticsDateToLong(date) + "' WHERE date = " + datetime
                        db.execSQL(updateSQL)
                    }
                    // Add column for listen time goal
                    // set default value as the current goal
                    db.execSQL("ALTER TABLE statistics ADD COLUMN listen_goal INTEGER DEFAULT ${GetStudyDurationGoal()};")
                }
                db.setTransactionSuccessful()
                db.endTransaction()
            }
        }

        fun GetDBName() : String{
            return StatisticsDatabaseHelper.GetDBName()
        }
        fun GetHelperVersion(): Int{
            return  StatisticsDatabaseHelper.DATABASE_VERSION
        }
        /**
         * Reads the study-duration preference, which defaults to 20, passes it through
         * ConvertStudyGoalValue and multiplies by 60. A converted value of 30 gives 1800, and that
         * becomes the default goal for migrated rows.
         */
        fun GetStudyDurationGoal(): Int{
            return SettingsManager.ConvertStudyGoalValue(SettingsManager.userPreferences.getInt("pref_study_duration_goal",20))*60
        }
    }
}
