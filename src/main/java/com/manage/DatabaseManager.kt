/*
 * Serves the app's vocabulary, Leitner, statistics, collection and part databases to in-app
 * callers, and also acts as a content provider that other installed packages matching AUTHORITY
 * can read. Each public operation in the companion wraps its work in a function and passes it to
 * submit. submit records a TaskProgress in tasks and runs the work on one of four single-thread
 * executors picked by Pool. Results come back as Messages whose what is a MessageType ordinal.
 * When query serves another app, it sets newerAppMayExists. From then on SubmitTask drops tasks
 * that modify a database, and submit may start CheckSyncStat, which copies tables from those
 * providers through SyncDB. RestoreBackup replaces the database files and then reopens them.
 */
package com.manage

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Pair

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.database.CollectionDatabase
import com.database.CollectionDatabaseHelper
import com.database.DatabaseUtil
import com.database.LeitnerData
import com.database.LeitnerDatabase
import com.database.LeitnerDatabaseHelper
import com.database.PartData
import com.database.PartDatabase
import com.database.PartDatabaseHelper
import com.database.PartVariableData
import com.database.StatisticsData
import com.database.StatisticsDatabase
import com.database.StatisticsDatabaseHelper
import com.database.WPData
import com.database.WPDatabase
import com.database.WPDatabaseHelper
import com.database.WPId
import com.exception.ELog
import com.exception.EelException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talvelio.R
import com.talvelio.common.util.FileManager
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.Unzip
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

import java.io.File
import java.io.IOException
import java.sql.SQLFeatureNotSupportedException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.Future

import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

import org.joda.time.Hours
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * A regex rather than a literal authority: the escaped dots and \w* let MatchUri and GetFriendApps
 * accept any authority of this shape with a variable word segment.
 */
internal const val AUTHORITY = "com\\.zabanshenas\\.en\\.\\w*\\.provider"
/**
 * Reported under "version" in the single row that query returns for the INFO path.
 */
private const val PROVIDER_VERSION = 7

@Suppress("EXPERIMENTAL_API_USAGE")
class DatabaseManager : ContentProvider()
{
	/**
	 * The ordinal is sent as arg1 of BACKUP and BACKUP_DATE messages when a server reply cannot be
	 * used.
	 */
	enum class Errors
	{
		SERVER_CONNECTION,
		SERVER_BAD_RESPONSE,
	}
	/**
	 * SendMessage writes the ordinal into Message.what, so reordering entries changes the values
	 * that handlers receive.
	 */
	enum class MessageType
	{
		EMPTY_WP_DATABASE,
		WP_LEITNER_PACK,
		WP_LEITNER_PACK_BY_TEXT,
		WP,
		WP_SEARCH,
		EMPTY_WP_LEITNER_PACK,
		ADD_LEITNER,
		REMOVE_LEITNER,
		UPDATE_LEITNER,
		PART,
		PART_WP_STAT,
		STATISTICS,
		UPDATE_STATISTICS,
		STATISTICS_LIST,
		TOTAL_LISTEN_TIME,
		COLLECTION_RECENT_LIST,
		MAIN_PAGE_PREVIEW_LIST,
		COLLECTION,
		BACKUP,
		BACKUP_DATE,
		BACKUP_PROGRESS,
		RESTORE,
		RESTORE_PROGRESS,
		PROVIDER_RESPONSE_ERROR,
		PROVIDER_VERSION_MISSMATCH,
		PROVIDER_VERSION_MISSMATCH_FORCE_CLOSE,
		WP_DB_UPGRADE,
	}
	/**
	 * The ordinal indexes the executor array. Tasks in one pool run one at a time in submission
	 * order, while different pools run side by side.
	 */
	internal enum class Pool
	{
		DATABASE,
		FILE,
		HPR_DOWNLOAD,
		LPR_DOWNLOAD
	}
	@Volatile private var syncQuaryCursor: Cursor? = null
	companion object
	{
		// Progress of one submitted task, stored in tasks under its id and updated through the
		// updateProgress lambda that submit builds.
		class TaskProgress(val name: String, val stringResId: Int, var visible: Boolean, var current: Int, var max: Int, var msg: String?)
		{
			/**
			 * current, max and msg are overwritten on every call; visible changes only when v is
			 * non-null, so passing null keeps the earlier value.
			 */
			fun set(cur: Int, mx: Int, m: String?, v: Boolean?)
			{
				current = cur
				max = mx
				msg = m
				if(v != null)
					visible = v
			}
		}
		// Pairs the WP and Leitner records for one id; either can be null when that database has
		// no row for the id.
		class WPLeitnerPack(val wp: WPData?, val leitner: LeitnerData?)
		{
		}
		// Each entry except NONE has a path suffix in uriPathes; NONE is what MatchUri returns
		// when nothing matches.
		internal enum class ProviderUris
		{
			NONE,
			INFO,
			WPS,
			LEITNER,
			LEITNER_STORE,
			STATISTICS,
			COLLECTIONS,
			PARTS,
			BASE
		}
		class DatabaseNeedUpgradeException (string: String): RuntimeException(string)
		{
		}
		// CheckSyncStat sets this before queuing a sync, so a second call returns early. While it
		// is true and the app is in the foreground, query answers null.
		@Volatile internal var syncInProgress = false
		// Set by every query from another app. After that, SubmitTask skips tasks submitted with
		// checkSync true, and submit starts CheckSyncStat for such tasks while the app is in the
		// foreground.
		@Volatile internal var newerAppMayExists = false
		// Set when UpdateCollection queues its work; a later call returns at once while it stays
		// true.
		@Volatile var updateCollectionRunning = false
		// Same guard as updateCollectionRunning, for UpdateWordDatabase.
		@Volatile internal var UpdateWordDatabaseRunning = false
		// While true, UploadBackup returns the stored uploadingBackupFuture instead of queuing
		// another upload.
		var uploadingBackupInProgress = false
		var uploadingBackupFuture: Future<*>? = null
		var lastLoadedCollection: PartData.PartCollection? = null
		@Volatile var hasOpenningError = false
			internal set
		// Entries are added in submit and removed by SubmitTask after the task body runs. The
		// progress broadcast carries no extras, so current values are read from here.
		val tasks = Collections.synchronizedMap(HashMap<Int, TaskProgress>())
		// Result codes of UpdateWordDatabaseRequired.
		const val WDB_OK = 0
		const val WDB_UPDATE = 1
		const val WDB_UPGRADE = 3
		// Set once a cache task is queued, so CacheWPsIfDidnt queues it only once. OpenDatabases
		// and RestoreBackup clear it so the next call caches again.
		var cachingWPs = false
		private var lastTaskId = 0
		// One single-thread executor per Pool entry, all created when the companion is first used.
		private val executor = Array(Pool.values().size) { Executors.newSingleThreadExecutor() }
		// Returns the Future of the queued work. function receives updateProgress and may call it
		// any number of times. checkSync marks the task as one that writes to a database:
		// SubmitTask drops such a task while newerAppMayExists is set, and it bumps the update
		// index otherwise.
		internal fun submit(name:String, stringResId:Int, visible:Boolean, checkSync: Boolean, pool: Pool = Pool.DATABASE, function:((Int, Int, String?, Boolean?)->Unit)->Any?): Future<*>
		{
			// A sync check starts only when another app has queried this provider and this app is
			// in the foreground.
			if(checkSync && newerAppMayExists && !ZApplication.isBackground)
				CheckSyncStat(ZActivity.WeakBackgroundHandler)
			try
			{
				// Post-increment under the tasks lock gives each task a distinct id. The first
				// task gets 0 and leaves lastTaskId at 1.
				val threadId = synchronized(tasks) { lastTaskId++ }
				tasks[threadId] = TaskProgress(name, stringResId, visible, 0, 0, null)
				ELog.Log("db task: $name started $threadId")
				// Runs on the worker thread each time the task reports progress. It updates this
				// task's entry, then sends a local broadcast so progress views can refresh.
				val updateProgress: (Int, Int, String?, Boolean?) -> Unit = {current:Int, maximum:Int, msg:String?, visible:Boolean? ->
					tasks[threadId]?.set(current, maximum, msg, visible)
					val syncManager = LocalBroadcastManager.getInstance(ZApplication.appContext)
					val intent = Intent(ZApplication.DATABASE_MANAGER_TASK_PROGRESS_UPDATE)
					syncManager.sendBroadcast(intent)
				}
				// SubmitTask carries the id so it can remove this task's entry from tasks after
				// running.
				return executor[pool.ordinal].submit(SubmitTask(checkSync, name, threadId, function, updateProgress))
			}
			catch(ex: Exception)
			{
				// A failure while setting up the task is logged and rethrown to the caller, so no
				// Future is returned.
				ELog.Log("*** database manager fatal error ***")
				ELog.Log(EelException.GetErrorInfo(ex))
				throw ex
			}
		}
		fun Initialize(context: Context)
		{

		}

		val wpDatabase = WPDatabase()
		val partDatabase = PartDatabase()
		val statisticsDatabase = StatisticsDatabase()
		val leitnerDatabase = LeitnerDatabase()
		val collectionDatabase = CollectionDatabase()

		private var openningDBs = false
		// Checks the compiled helper versions before anything is queued, then queues
		// OpenDatabasesProgress on the DATABASE pool. Without force, a call returns early while
		// openningDBs is true.
		fun OpenDatabases(force:Boolean=false)
		{
			if(WPDatabaseHelper.DATABASE_VERSION != 4)
				throw AssertionError("Wrong provider version")
			if(PartDatabaseHelper.DATABASE_VERSION != 6)
				throw AssertionError("Wrong provider version")
			if(LeitnerDatabaseHelper.DATABASE_VERSION != 6)
				throw AssertionError("Wrong provider version")
			if(StatisticsDatabaseHelper.DATABASE_VERSION != 5)
				throw AssertionError("Wrong provider version")
			if(CollectionDatabaseHelper.DATABASE_VERSION != 1)
				throw AssertionError("Wrong provider version")
			if(!force && openningDBs)
				return
			ELog.PersistentLog("openning dbs")
			openningDBs = true
			submit("init", R.string.loading, true, false, function = OpenDatabasesProgress)
			// The open task and any later cache task share the DATABASE pool, so a cache queued
			// after this runs after the open.
			cachingWPs = false
		}
		internal fun CacheWPsIfDidnt()
		{
			if(!cachingWPs)
			{
				cachingWPs = true
				submit("cache wps", R.string.loading, true, false, function = CacheWpsProgress)
			}
		}
		var uri : Uri? = null
		private var roundingTime = 0f
		internal const val UPDATE_INDEX_KEY = "last_database_update_index"

		// Suffixes appended to a matching authority. mapOf keeps insertion order, and BASE is
		// empty, so it is tried last and matches a bare authority.
		internal val uriPathes = mapOf(
												 ProviderUris.INFO to "/info",
												 ProviderUris.WPS to "/wps",
												 ProviderUris.LEITNER to "/leitner",
												 ProviderUris.LEITNER_STORE to "/leitner_store",
												 ProviderUris.STATISTICS to "/statistics",
												 ProviderUris.COLLECTIONS to "/collections",
												 ProviderUris.PARTS to "/parts",
												 ProviderUris.BASE to "")
		// Returns the first entry in map order for which the whole string matches ".*" + AUTHORITY
		// + path. Because \w* cannot cross '/', a uri ending in "/wps" matches WPS but not BASE,
		// and an authority with no path matches only BASE. A new Regex is built for each entry on
		// every call.
		private fun MatchUri(s: String): ProviderUris
		{
			for(item in uriPathes.entries.iterator())
				if(s.matches(Regex(".*$AUTHORITY${item.value}")))
					return item.key
			return ProviderUris.NONE
		}
		// Collects the authorities of providers in other installed packages whose whole authority
		// matches AUTHORITY. It skips this package and packages that declare no providers, and it
		// returns an empty list when none match.
		fun GetFriendApps(): ArrayList<String>
		{
			val retval = arrayListOf<String>()
			val packages = ZApplication.appContext.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)
			for(pack in packages)
			{
				if(pack.packageName.equals(ZApplication.appContext.getPackageName()))
					continue
				if(pack.providers == null)
					continue
				for(provider in pack.providers)
				{
					if(provider.authority != null && MatchUri(provider.authority) == ProviderUris.BASE)
						retval.add(provider.authority)
				}
			}
			return retval
		}
		// With no matching provider nothing is queued and syncInProgress stays false. Otherwise
		// the flag is set before queuing, so repeated calls cannot queue a second sync.
		fun CheckSyncStat(handler: Handler)
		{
			if(syncInProgress)
				return
			val apps = GetFriendApps()
			val resolver = ZApplication.appContext.getContentResolver()
			ELog.PersistentLog("start checking sync status $apps")
			if(!apps.isEmpty())
			{
				syncInProgress = true
				submit("syncing database", R.string.syncDatabase, true, false, function = CheckSyncStatAction(apps, resolver, handler))
			}
		}
		internal fun SyncDB(s: String?, resolver: ContentResolver, uris: ProviderUris, updateProgress:(Int, Int, String?)->Unit)
		{
			uri = Uri.parse("content://" + s + uriPathes[uris])
			var cursor: Cursor? = null
			// up to three attempts, 100 ms apart
			for(i in 0 until 3)
			{
				// If all three attempts return null, the cursor!! below throws
				// NullPointerException to the caller.
				cursor = resolver.query(uri!!, null, null, null, null)
				if(cursor != null)
					break
				Thread.sleep(100)
			}
			cursor!!.apply{
				when(uris)
				{
					ProviderUris.WPS -> wpDatabase.OverwriteData(WPDatabaseHelper.TABLE_WP, this, updateProgress)
					ProviderUris.LEITNER -> leitnerDatabase.OverwriteData(LeitnerDatabaseHelper.TABLE_LEITNER, this, updateProgress)
					ProviderUris.LEITNER_STORE -> leitnerDatabase.OverwriteData(LeitnerDatabaseHelper.TABLE_STORE, this, updateProgress)
					ProviderUris.STATISTICS -> statisticsDatabase.OverwriteData(StatisticsDatabaseHelper.TABLE_STATISTICS, this, updateProgress)
					ProviderUris.COLLECTIONS -> collectionDatabase.OverwriteData(CollectionDatabaseHelper.TABLE_COLLECTION, this, updateProgress)
					ProviderUris.PARTS -> partDatabase.OverwriteData(PartDatabaseHelper.TABLE_PART, this, updateProgress)
					else ->	throw NotImplementedError("")
				}
			}.close()
		}
		fun RemoveAllDatabasesAndRestart()
		{
			// Submitted with checkSync false, so unlike ClearDatabases it still runs after another
			// app has queried this provider.
			submit("removing databases", -1, false, false, function = RemoveAllDatabasesAndRestartProgress)
		}
		fun ClearDatabases()
		{
			submit("clearing databases", -1, false, true, function = ClearDatabasesAction)
		}
		// arg1 and arg2 default to 1. With a null handler the message is built but not sent.
		internal fun SendMessage(handler: Handler?, type: MessageType, obj: Any?, arg1: Int = 1, arg2: Int = 1)
		{
			val msg = Message()
			msg.what = type.ordinal
			msg.arg1 = arg1
			msg.arg2 = arg2
			msg.obj = obj
			handler?.sendMessage(msg)
		}
		// Each entry sums the per-type values of one wpDatabase map, in the order white, yellow,
		// comment.
		fun GetFeatureUseCount(): Array<Double> =
			arrayOf(wpDatabase.whiteCount.values.sum(),
							wpDatabase.yellowCount.values.sum(),
							wpDatabase.commentCount.values.sum())
		private fun CheckPurhaseForWPs() = PurchaseManager.GetCountLimitedFeaturesAvailablity()
		fun GetWPDatabaseVersion() = wpDatabase.GetVersion()
		@Suppress("unused")
		fun GetPartDatabaseVersion() = partDatabase.GetVersion()
		@Suppress("unused")
		fun GetStatisticsDatabaseVersion() = statisticsDatabase.GetVersion()
		@Suppress("unused")
		fun GetLeitnerDatabaseVersion() = leitnerDatabase.GetVersion()
		@Suppress("unused")
		fun GetCollectionDatabaseVersion() = collectionDatabase.GetVersion()
		fun EraseWPDatabase()
		{
			wpDatabase.erase()
		}
		fun ErasePartDatabase()
		{
			partDatabase.erase()
		}
		fun EraseStatisticsDatabase()
		{
			statisticsDatabase.erase()
		}
		fun EraseLeitnerDatabase()
		{
			leitnerDatabase.erase()
		}
		fun EraseCollectionDatabase()
		{
			collectionDatabase.erase()
		}
		fun CheckEmptyWPDatabase(handler: Handler)
		{
			CacheWPsIfDidnt()
			submit("check empty wp database", -1, false, false, function = CheckEmptyWpDatabaseAction(handler))
		}
		internal fun SendWPLeitnerMessage(handler: Handler, id: WPId, pack: WPLeitnerPack, arg1: Int = 1, arg2: Int = 1)
		{
			SendMessage(handler, MessageType.WP_LEITNER_PACK, Pair(id, pack), arg1, arg2)
		}
		fun GetWPLeitnerList(ids: Array<WPId>?, handler: Handler)
		{
			CacheWPsIfDidnt()
			submit("get wp leitner list ${ids?.size ?: 0}", -1, false, false, function = GetWpLeitnerListProgress(ids, handler))
		}
		// Loads the WP and Leitner data of the words shown on a page: each pack goes to processPack, then
		// the whole map to handler on the main thread.
		fun InitializeWordsInShowingPage(ids: Array<WPId>, handler: (Message) -> Unit, processPack: (WPLeitnerPack) -> Unit)
		{
			CacheWPsIfDidnt()
			submit("initialize words in showing page ${ids.size}", -1, false, false) {
				val packs = HashMap<WPId, WPLeitnerPack>(ids.size)
				for (id in ids)
				{
					val pack = WPLeitnerPack(wpDatabase.GetWP(id), leitnerDatabase.GetLeitner(id))
					processPack(pack)
					packs[id] = pack
				}
				val msg = Message()
				msg.what = MessageType.WP_LEITNER_PACK.ordinal
				msg.obj = packs
				// The map is built on the DATABASE pool, then handler is posted to the main looper
				// so it runs on the main thread.
				Handler(Looper.getMainLooper()).post { handler(msg) }
			}
		}
		fun GetWPByText(text: String, handler: Handler)
		{
			submit("get wp by text", -1, false, false, function = WpByTextLoader(text, handler))
		}
		fun GetWPLeitnerByText(text: String, handler: Handler)
		{
			submit("get wp leitner by text", -1, false, false, function = WpLeitnerByTextLoader(text, handler))
		}
		@Volatile var lastWpSearchTerm = ""
		fun SearchWPByText(filter: String, handler: Handler)
		{
			// Written on the caller's thread before queuing, so it holds the newest filter even
			// while older searches are still waiting in the pool.
			lastWpSearchTerm = filter
			submit("search wp by text", -1, false, false, function = SearchWpByTextProgress(filter, handler))
		}
		fun SetAllWPKnown(ids: Array<WPId>, handler: Handler)
		{
			// Shows progress and is submitted with checkSync, so it is dropped once another app
			// may exist.
			submit("Set all known", R.string.markingRemainingBlues, true, true, function = SetAllWpKnownProgress(ids, handler))
		}
		// Returns whether the update was queued, not whether it was written: the write happens
		// later on the DATABASE pool and is skipped if newerAppMayExists is set by then.
		fun UpdateWP(wp: WPData, handler: Handler?, ignorePurchase: Boolean): Boolean
		{
			val permit = (ignorePurchase || CheckPurhaseForWPs())
			if(permit)
			{
				submit("wp update", -1, false, true, function = WpUpdate(wp, handler))
			}
			return permit
		}
		// Divides the hour gap by 24 and rounds to the nearest whole day. Math.rint rounds ties to
		// even: 35 h gives 1, 36 h gives 2, and 60 h gives 2. The result is negative when d2 is
		// before d1.
		fun RobustDayDiff(d1:LocalDate, d2:LocalDate):Int
		{
			//takes care of daylight saving change
			val hours = Hours.hoursBetween(d1, d2).hours
			val days = Math.rint((hours.toFloat()/24f).toDouble()).toInt()
			return days
		}
		fun RobustDayDiff(d1:LocalDateTime, d2:LocalDateTime):Int
		{
			val hours = Hours.hoursBetween(d1, d2).hours
			val days = Math.rint((hours.toFloat()/24f).toDouble()).toInt()
			return days
		}
		// Review wait doubles with the word's stat, which is clamped to [STAT_UNKNOWN,
		// STAT_KNOWN]. The wait is 2^(stat-1) days minus the days since the Leitner date, and
		// never below 0. For stat 3 added 2 days ago: 4 - 2 = 2. Both wp and leitner must be
		// non-null, or !! throws.
		fun LeitnerRemainingTime(wpLeitner: WPLeitnerPack): Int
		{
			val today = LocalDate()
			val leitneredDate = StatisticsLongToDate(wpLeitner.leitner!!.date)
			val elapsed = RobustDayDiff(leitneredDate, today)
			val waitTime = Math.pow(2.0, Math.max(Math.min(wpLeitner.wp!!.stat, WPData.STAT_KNOWN), WPData.STAT_UNKNOWN) - 1.0)
			return Math.max(waitTime - elapsed, 0.0).toInt()
		}
		fun IsLeitnerAvailable(wordLeitner: WPLeitnerPack): Boolean
		{
			// The null checks run first, so LeitnerRemainingTime's !! cannot throw from here.
			return wordLeitner.wp != null && wordLeitner.leitner != null && LeitnerRemainingTime(wordLeitner) <= 0
		}
		fun AddLeitner(id: WPId, addr: String, sentence: String, handler: Handler): Boolean
		{
			// Unlike UpdateWP there is no bypass: the purchase check alone decides, and its result
			// is returned.
			val permit = CheckPurhaseForWPs()
			if(permit)
			{
				submit("add leitner", -1, false, true, function = AddLeitnerAction(id, addr, sentence, handler))
			}
			return permit
		}
		fun RemoveLeitner(id: WPId, updateStat: Boolean, handler: Handler?)
		{
			submit("remove leitner", -1, false, true, function = RemoveLeitnerProgress(id, updateStat, handler))
		}
		fun UpdateLeitner(leitner: LeitnerData, handler: Handler?)
		{
			submit("update leitner", -1, false, true, function = UpdateLeitnerProgress(leitner, handler))
		}
		// When overwrite is true and secondary has an entry, primary gets secondary's address and
		// sentence but keeps its own date if it already has one. Secondary's entry is removed in
		// every case, including when overwrite is false or secondary has none.
		fun TransferLeitnerIfExist(primaryId: WPId, secondaryId: WPId, overwrite: Boolean)
		{ // only call this from background thread
			if(Looper.myLooper() == Looper.getMainLooper())
				throw RuntimeException("transfer leitner should not be called from main thread")
			val fromLeitner = leitnerDatabase.GetLeitner(secondaryId)
			if(fromLeitner != null && overwrite)
			{
				var leitnerDate = fromLeitner.date
				val toLeitner = leitnerDatabase.GetLeitner(primaryId)
				if(toLeitner != null)
					leitnerDate= toLeitner.date
				leitnerDatabase.AddLeitner(primaryId, leitnerDate, fromLeitner.address, fromLeitner.sentence)
			}
			leitnerDatabase.RemoveLeitner(secondaryId, false)
		}
		internal fun SendPartMessage(handler: Handler, flags: Int, collection: PartVariableData?, arg1: Int = 1, arg2: Int = 1)
		{
			SendMessage(handler, MessageType.PART, Pair(flags, collection), arg1, arg2)
		}
		fun GetParts(pref: Int, ids: IntArray, handler: Handler)
		{
			submit("get parts", -1, false, false, function = PartsLoader(pref, ids, handler))
		}
		internal fun SendStatisticsMessage(handler: Handler, date: Long, data: StatisticsData?, arg1: Int = 1, arg2: Int = 1)
		{
			SendMessage(handler, MessageType.STATISTICS, Pair(date, data), arg1, arg2)
		}
		// Packs the date as decimal year*10000 + month*100 + day, so values sort in date order.
		// Month 3, day 7 adds 307 to year*10000.
		fun StatisticsDateToLong(date: LocalDate): Long
		{
			return date.year.toLong()*10000 + date.monthOfYear.toLong()*100 + date.dayOfMonth.toLong()
		}
		// Inverse of StatisticsDateToLong: /10000 gives the year, (%10000)/100 the month, and %100
		// the day.
		fun StatisticsLongToDate(date: Long): LocalDate
		{
			return LocalDate((date/10000).toInt(), ((date%10000)/100).toInt(), (date%100).toInt())
		}
		// Returns today's row, or inserts one seeded with the first two values of the total WP
		// stat and the current study-time goal. The !! throws if AddStatistics returns null.
		internal fun GetOrCreateStatistics(): StatisticsData
		{
			val today = StatisticsDateToLong(LocalDate())
			return statisticsDatabase.GetStatistics(today) ?: run{
				val timeGoal = StatisticsDatabase.GetStudyDurationGoal()
				val stats = wpDatabase.GetTotalWPStat()
				statisticsDatabase.AddStatistics(today, stats[0], stats[1], timeGoal)!!
			}
		}
		fun UpdateStatisticsStudyGoal(goal: Int)
		{
			// Handler() binds to the calling thread's Looper, so this must be called from a thread
			// that has one.
			val handler = Handler()
			CacheWPsIfDidnt()
			submit("update statistics", -1, false, true, function = StudyGoalUpdate(goal, handler))
		}
		// Carries fractional listen time across calls in roundingTime. With 0.5 carried and
		// listenTime 2.7, the total is 3.2: 3 is passed on as whole time and 0.2 is kept for the
		// next call. The unrounded 3.2 is passed too.
		fun UpdateStatistics(index: Int, partIDs: IntArray, listenTime: Float, listenPercent: Float, lastPosition: Long, handler: Handler?)
		{
			val realListenTime = Ref.FloatRef()
			realListenTime.element = listenTime + roundingTime
			roundingTime = realListenTime.element % 1f
			val realListenTimeInt = Math.floor(realListenTime.element.toDouble()).toInt()
			val forcePost = Handler()
			submit("update statistics", -1, false, true,
				   function = UpdateStatisticsCallback(index, realListenTimeInt, forcePost, partIDs, listenPercent, lastPosition, realListenTime.element, handler))
		}
		fun ReduceAllStatisticsWC(whiteCount: Map<WPId.WpType, Double>, yellowCount: Map<WPId.WpType, Double>)
		{
			submit("reduce statistics", -1, false, true, function = ReduceAllStatisticsAction(whiteCount, yellowCount))
		}
		fun GetStatistics(fromDate: Long, handler: Handler)
		{
			submit("get statistics", -1, false, false, function = StatisticsLoader(handler, fromDate))
		}
		fun GetTodayStatics(handler: Handler)
		{
			val today = StatisticsDateToLong(LocalDate())
			GetStatistics(today, handler)
		}
		fun GetAllStatistics(handler: Handler)
		{
			submit("get statistics", -1, false, false, function = AllStatisticsAction(handler))
		}
		fun GetTotalLstn(handler: Handler)
		{
			submit("get total lstn", -1, false, false, function = TotalListenLoader(handler))
		}
		// Returns (streak, allowedMisses), where allowedMisses ends as 0 once today's entry meets
		// its goal. Entries dated after today are ignored. readDate starts at today and steps back
		// one day for each day examined.
		fun GetSteakValue(statistics: List<StatisticsData>): kotlin.Pair<Int, Int>
		{
			val today = DatabaseManager.StatisticsDateToLong(LocalDate())
			var readDate = DatabaseManager.StatisticsLongToDate(today)
			// walks back from today counting days that reached the listen goal;
			// one missed day is tolerated until today's goal is reached
			var streak = 0
			var missed = 0
			var allowedMisses = 1
			loop@ for(stat in statistics)
			{
				if(stat.date <= today)
				{
					val missedDays = RobustDayDiff(DatabaseManager.StatisticsLongToDate(stat.date),readDate)
					// Every day between this entry and readDate counts as a miss. Only day 0, the
					// entry's own date, can add to the streak. With today missing and yesterday's
					// goal met, day 1 is the first miss (1 is not > 1), then day 0 gives streak 1,
					// returning (1, 1).
					for(day in missedDays downTo 0)
					{
						if(day == 0 && stat.getListen(StatisticsData.AppStatisticsIndex.SUM) >= stat.listenGoal)
						{
							streak++
							if(stat.date == today)
								allowedMisses = 0
						}
						else if(++missed > allowedMisses)
							break@loop
						readDate = readDate.minusDays(1)
					}
				}
			}
			return kotlin.Pair(streak, allowedMisses)
		}
		fun GetCollectionRecentList(flags: Int? = null, handler: Handler)
		{
			submit("get recent collections", -1, false, false, function = CollectionRecentListLoader(flags, handler))
		}
		internal lateinit var collectionListFile: File
		// Runs on a new plain thread instead of an executor, so it is not recorded in tasks. It
		// first points the shared collectionListFile at "cpl" + version in the files directory.
		fun GetCollectionPreviewList(version: Int, handler: Handler)
		{
			collectionListFile = File(ZApplication.appContext.getFilesDir(), "cpl$version")
			val cl = CollectionPreviewParser(version)
			thread(block=CollectionPreviewListLoader(handler, cl, version))
		}
		@Suppress("unused")
		fun AddCollectionToDb(collection: PartData.PartCommon, viewed: Boolean = true)
		{
			submit("adding collection to db", -1, false, true, function = AddCollectionToDbAction(collection, viewed))
		}
		fun RemoveCollection(index: Int, version: Int)
		{
			submit("remove collection from db", -1, false, true, function = RemoveCollectionProgress(index, version))
		}

		fun DownloadAndCacheCollection(index: Int, version: Int, handler: Handler?=null)
		{
			// Runs on the LPR_DOWNLOAD pool, so it waits only behind other LPR_DOWNLOAD downloads,
			// not behind database work.
			submit("download collection", R.string.downloading, true, false, Pool.LPR_DOWNLOAD, CollectionDownloadAction(index, version, handler))
		}
		fun GetCollection(cacheId: Int, version: Int, handler: Handler)
		{
			// A second Handler bound to the calling thread is passed along with handler; the FILE
			// pool keeps this load apart from database tasks.
			val fake = Handler()
			submit("get collection", -1, false, false, Pool.FILE, CollectionLoadAction(cacheId, version, handler, fake))
		}
		fun GetPartKnownWordStat(parts: Array<PartData.Part>, handler: Handler)
		{
			CacheWPsIfDidnt()
			submit("get word stat", -1, false, false, function = PartKnownWordStatLoader(parts, handler))
		}
		// Runs at most once every 18 hours. The time is kept in Unix epoch seconds as an Int, and
		// it is committed before the updates are queued, so a failed update still waits for the
		// next window.
		fun CheckForUpdate(handler: Handler)
		{
			val lastUpdate = SettingsManager.appPreferences.getInt("last_check_for_update", 0)
			if(System.currentTimeMillis() / 1000 - lastUpdate > 18 * 60 * 60) // 18 hours
			{
				SettingsManager.appPreferences.edit().putInt("last_check_for_update", (System.currentTimeMillis() / 1000).toInt()).commit()
				UpdateWordDatabase(handler)
				UpdateCollection(checkForUpdateCallback = CheckForUpdateAction)
			}
		}
		// Compares [major, minor] pairs in order: up to date when the current major is higher, or
		// the majors are equal and the current minor is at least the new one. Current [4,2]
		// against new [4,3] gives false.
		fun IsDatabaseUptodate(version: Int): Boolean
		{
			val cur = wpDatabase.GetVersion()
			val new = DatabaseUtil.GetDbVersion(version)
			if(cur[0] > new[0])
				return true
			if(cur[0] == new[0] && cur[1] >= new[1])
				return true
			return false
		}
		// Uses db.version when a database is passed, otherwise the open WP database. A lower major
		// gives WDB_UPGRADE, while a higher major or a lower minor gives WDB_UPDATE. Current [3,9]
		// against new [4,0] gives UPGRADE, [5,0] against [4,9] gives UPDATE, and [4,5] against
		// [4,3] gives OK.
		fun UpdateWordDatabaseRequired(version: Int, db: SQLiteDatabase? = null): Int
		{
			val cur = if(db == null) wpDatabase.GetVersion() else DatabaseUtil.GetDbVersion(db.version)
			val new = DatabaseUtil.GetDbVersion(version)
			if(cur[0] < new[0])
				return WDB_UPGRADE
			if(cur[0] > new[0] || cur[1] < new[1])
				return WDB_UPDATE
			return WDB_OK
		}
		fun UpdateWordDatabase(handler: Handler)
		{
			if(UpdateWordDatabaseRunning)
				return
			UpdateWordDatabaseRunning = true
			val updateStatus = Handler()
			// The Handler and the HPR_DOWNLOAD pool are bound when this is called; the running
			// flag is set before queuing.
			submit("checking word db version", R.string.updateWordDatabase, true, false, Pool.HPR_DOWNLOAD, WordDatabaseUpdate(handler, updateStatus))
		}
		fun UpdateCollection(force: Int? = null, ids: IntArray?=null, checkForUpdateCallback: (() -> Unit)? = null)
		{
			if(updateCollectionRunning)
				return
			updateCollectionRunning = true
			val handler = Handler()
			val getCollection = ChecksumCheckFunction(handler, checkForUpdateCallback)
			// getCollection is built here with its own Handler on the calling thread and passed to
			// the checksum task.
			submit("getting collection's checksums", -1, false, false, function = CollectionUpdateAction(force, ids, handler, getCollection))
		}
		// Returns the stored Future while an upload is in progress, otherwise queues a new packing
		// task with checkSync. The flag is set before queuing, so concurrent calls see it.
		fun UploadBackup(handler: Handler?, integer:Boolean=false): Future<*>?
		{
			if(!uploadingBackupInProgress)
			{
				uploadingBackupInProgress = true
				val serverResponseHandler = Handler()
				uploadingBackupFuture = submit("packing backup", R.string.backup, true, true, function = BackupUploadStarter(serverResponseHandler, integer, handler))
			}
			return uploadingBackupFuture
		}
		fun DownloadBackup(handler: Handler): Future<*>?
		{
			return submit("downloading backup", R.string.restore, true, false, Pool.LPR_DOWNLOAD, BackupDownloadAction(handler))
		}
		// Sends a GET to backup.php with request=version. When the reply's "stat" is true, "time"
		// is sent as the message object. A false stat or any parse failure sends a null object
		// with SERVER_BAD_RESPONSE in arg1.
		fun GetLastBackup(handler:Handler)
		{
			val query = hashMapOf("request" to "version")
			val newServerResponseHandler =
					fun(bytes: ByteArray)
					{
						try
						{
							val myJson = String(bytes)
							val response = JSONObject(myJson)
							if(response.getBoolean("stat"))
							{
								SendMessage(handler, MessageType.BACKUP_DATE,
											response.getLong("time"))
							}
							else
							{
								SendMessage(handler, MessageType.BACKUP_DATE, null, Errors.SERVER_BAD_RESPONSE.ordinal)
								ELog.Log("*** get last backup date server error ***")
								ELog.Log("    please check server log")
							}
						}
						catch(ex: Exception)
						{
							SendMessage(handler, MessageType.BACKUP_DATE, null, Errors.SERVER_BAD_RESPONSE.ordinal)
							ELog.Log("*** get last backup date error ***")
							ELog.Log(String(bytes))
							ELog.Log(EelException.GetErrorInfo(ex))
						}
					}
			NetworkIO("backup version",
					  "backup.php",
					  "GET",
					  returnType = NetworkIO.RETURN_BYTE_ARRAY,
					  getParameters = query,
					  onFinish = { _, bytes -> newServerResponseHandler(bytes) }).Start()
		}
		// Checkpoints each database so committed data is in the main files before zipping.
		// Checkpoint failures are only logged and zipping goes on, while a zip failure is logged
		// and rethrown. The archive is backup.zip in the databases directory.
		internal fun GetBackup(): File
		{
			try
			{
				wpDatabase.CheckpointIfWALEnabled()
				partDatabase.CheckpointIfWALEnabled()
				statisticsDatabase.CheckpointIfWALEnabled()
				leitnerDatabase.CheckpointIfWALEnabled()
				collectionDatabase.CheckpointIfWALEnabled()
			}
			catch(ex: Exception)
			{
				ELog.Log("*** backup database checkpointing failed ***")
				ELog.Log(EelException.GetErrorInfo(ex))
			}
			val wordDB = ZApplication.appContext.getDatabasePath(WPDatabase.GetDBName())
			val partDB = ZApplication.appContext.getDatabasePath(PartDatabase.GetDBName())
			val statisticsDB = ZApplication.appContext.getDatabasePath(StatisticsDatabase.GetDBName())
			val leitnerDB = ZApplication.appContext.getDatabasePath(LeitnerDatabase.GetDBName())
			val collectionDB = ZApplication.appContext.getDatabasePath(CollectionDatabase.GetDBName())
			val backupZip = ZApplication.appContext.getDatabasePath("backup.zip")
			try
			{
				FileManager.Zip(arrayOf(wordDB.getAbsolutePath(),
										partDB.getAbsolutePath(),
										statisticsDB.getAbsolutePath(),
										leitnerDB.getAbsolutePath(),
										collectionDB.getAbsolutePath()),
								backupZip.getAbsolutePath())
			}
			catch(ex:Exception)
			{
				ELog.Log("*** compressing backup error ***")
				ELog.Log(EelException.GetErrorInfo(ex))
				throw ex
			}
			return backupZip
		}
		// Handles the upload reply as UTF-8 JSON. On success, lastBackupDate stores the device's
		// current time in seconds rather than the server's "time", and studyTimeFromLastBackup is
		// reset. The server time is then sent to handler, if there is one.
		internal fun UploadBackup(bytes: ByteArray, handler: Handler?)
		{
			try
			{
				val response = JSONObject(String(bytes, Charsets.UTF_8))
				if(response.getBoolean("stat"))
				{
					val time = response.getLong("time")
					SettingsManager.appPreferences.edit().putLong("lastBackupDate", System.currentTimeMillis() / 1000).commit()
					SettingsManager.appPreferences.edit().putInt("studyTimeFromLastBackup", 0).commit()
					if(handler != null)
						SendMessage(handler, MessageType.BACKUP, time)
				}
				else
				{
					if(handler != null)
						SendMessage(handler, MessageType.BACKUP, null, Errors.SERVER_BAD_RESPONSE.ordinal)
					ELog.Log("*** onFinish backup server error ***")
					ELog.Log("    please check server log")
				}
			}
			catch(ex: Exception)
			{
				if(handler != null)
					SendMessage(handler, MessageType.BACKUP, null, Errors.SERVER_BAD_RESPONSE.ordinal)
				ELog.Log("*** onFinish backup error ***")
				ELog.Log(String(bytes, Charsets.UTF_8))
				ELog.Log(EelException.GetErrorInfo(ex))
			}
		}
		// Restores in steps reported as RESTORE_PROGRESS arg1 of arg2. It unzips into the files
		// directory and deletes the archive, then opens each expected database read-only if its
		// file exists. It rejects the whole restore if any file is newer than the app supports;
		// otherwise it copies each file into place and reopens everything. Failures send RESTORE
		// with -2 to -5 by exception type, and finally closes any database still open.
		internal fun RestoreBackup(backupFile: String, handler: Handler?)
		{
			val openedDBs = ArrayList<SQLiteDatabase>()
			try
			{
				//--------------------------------------------------------------------
				//---------Unzip backup .sqlite files into internal storage-----------
				//--------------------------------------------------------------------
				SendMessage(handler, MessageType.RESTORE_PROGRESS, null, 1, 4)
				val applicationdir = ZApplication.appContext.getFilesDir()
				Unzip.Unzip(backupFile, applicationdir.getAbsolutePath())
				File(backupFile).delete()
				SendMessage(handler, MessageType.RESTORE_PROGRESS, null, 2, 4)
				//--------------------------------------------------------------------
				//---------Reading Backup .sqlite files from absolute path------------
				//--------------------------------------------------------------------
				val wordDB = File(ZApplication.appContext.getFilesDir(), WPDatabase.GetDBName())
				val partDB = File(ZApplication.appContext.getFilesDir(), PartDatabase.GetDBName())
				val statisticsDB = File(ZApplication.appContext.getFilesDir(), StatisticsDatabase.GetDBName())
				val leitnerDB = File(ZApplication.appContext.getFilesDir(), LeitnerDatabase.GetDBName())
				val collectionDB = File(ZApplication.appContext.getFilesDir(), CollectionDatabase.GetDBName())
				//--------------------------------------------------------------------
				//-----------------checking right version of backup files-------------
				//--------------------------------------------------------------------
				val wordDBx = if(wordDB.exists()) SQLiteDatabase.openDatabase(wordDB.getAbsolutePath(),
																			  null, SQLiteDatabase.NO_LOCALIZED_COLLATORS or SQLiteDatabase.OPEN_READONLY)
				else null
				wordDBx?.let { openedDBs.add(it) }
				val partsDBx = if(partDB.exists()) SQLiteDatabase.openDatabase(partDB.getAbsolutePath(),
																			   null, SQLiteDatabase.NO_LOCALIZED_COLLATORS or SQLiteDatabase.OPEN_READONLY)
				else null
				partsDBx?.let { openedDBs.add(it) }
				val statsDBx = if(statisticsDB.exists()) SQLiteDatabase.openDatabase(statisticsDB.getAbsolutePath(),
																					 null, SQLiteDatabase.NO_LOCALIZED_COLLATORS or SQLiteDatabase.OPEN_READONLY)
				else null
				statsDBx?.let { openedDBs.add(it) }
				val leitnerDBx = if(leitnerDB.exists()) SQLiteDatabase.openDatabase(leitnerDB.getAbsolutePath(),
																					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS or SQLiteDatabase.OPEN_READONLY)
				else null
				leitnerDBx?.let { openedDBs.add(it) }
				val collectionDBx = if(collectionDB.exists()) SQLiteDatabase.openDatabase(collectionDB.getAbsolutePath(),
																						  null, SQLiteDatabase.NO_LOCALIZED_COLLATORS or SQLiteDatabase.OPEN_READONLY)
				else null
				collectionDBx?.let { openedDBs.add(it) }
				// The WP version is packed, so only its major part from GetDbVersion is compared
				// with the helper version; the other databases compare their raw version.
				val wordVersionCheck = wordDBx != null && DatabaseUtil.GetDbVersion(wordDBx.version)[0] > WPDatabase.GetHelperVersion()
				val partVersionCheck = partsDBx != null && partsDBx.version > PartDatabase.GetHelperVersion()
				val statVersionCheck = statsDBx != null && statsDBx.version > StatisticsDatabase.GetHelperVersion()
				val leitnerVersionCheck = leitnerDBx != null && leitnerDBx.version > LeitnerDatabase.GetHelperVersion()
				val collectionVersionCheck = collectionDBx != null && collectionDBx.version > CollectionDatabase.GetHelperVersion()
				if(wordVersionCheck || partVersionCheck || statVersionCheck || leitnerVersionCheck || collectionVersionCheck)
				{
					// Unlike the other progress steps, this one carries a string resource id as
					// its object and uses 3 as the total.
					SendMessage(handler, MessageType.RESTORE_PROGRESS, R.string.dbVersionNewerThanApp, 1, 3)
					ELog.Log("*** uncompatible backup version error ***")
					wordDBx?.close()
					partsDBx?.close()
					statsDBx?.close()
					leitnerDBx?.close()
					collectionDBx?.close()
					ELog.Log("*** restoring backup (DBmgr) error ***")
					ELog.Log(String.format(Locale.ENGLISH,
										   "db version check error word:%b part:%b stat:%b leit:%b", wordVersionCheck, partVersionCheck, statVersionCheck, leitnerVersionCheck))
					SendMessage(handler, MessageType.RESTORE, null, -1, -1)
				}
				else
				{
					SendMessage(handler, MessageType.RESTORE_PROGRESS, null, 3, 4)
					//--------------------------------------------------------------------
					//---------------If everything fits, Copy .sqlite files---------------
					//---------------to internal path and close SQLiteDatabase------------
					//-----------------Erase Current databases---------------------------
					//--------------------------------------------------------------------
					if(wordDBx != null)
					{
						wordDBx.close()
						FileManager.CopyFile(wordDB, ZApplication.appContext.getDatabasePath(DatabaseUtil.GetBackupDbName(WPDatabase.GetDBName())))
						wordDB.delete()
					}
					else
						EraseWPDatabase()
					if(partsDBx != null)
					{
						partsDBx.close()
						FileManager.CopyFile(partDB, ZApplication.appContext.getDatabasePath(DatabaseUtil.GetBackupDbName(PartDatabase.GetDBName())))
						partDB.delete()
					}
					else
						ErasePartDatabase()
					if(statsDBx != null)
					{
						statsDBx.close()
						FileManager.CopyFile(statisticsDB, ZApplication.appContext.getDatabasePath(DatabaseUtil.GetBackupDbName(StatisticsDatabase.GetDBName())))
						statisticsDB.delete()
					}
					else
						EraseStatisticsDatabase()
					if(leitnerDBx != null)
					{
						leitnerDBx.close()
						FileManager.CopyFile(leitnerDB, ZApplication.appContext.getDatabasePath(DatabaseUtil.GetBackupDbName(LeitnerDatabase.GetDBName())))
						leitnerDB.delete()
					}
					else
						EraseLeitnerDatabase()
					if(collectionDBx != null)
					{
						collectionDBx.close()
						FileManager.CopyFile(collectionDB, ZApplication.appContext.getDatabasePath(DatabaseUtil.GetBackupDbName(CollectionDatabase.GetDBName())))
						collectionDB.delete()
					}
					else
						EraseCollectionDatabase()
					//--------------------------------------------------------------------
					//---------------Reset the database----------------------------
					//--------------------------------------------------------------------
					ELog.Log("reopenning dbs after restore")
					// Reopened only after all five files are in place. Clearing cachingWPs makes
					// the next CacheWPsIfDidnt rebuild the cache from the restored data.
					wpDatabase.Open(ZApplication.appContext)
					partDatabase.Open(ZApplication.appContext)
					statisticsDatabase.Open(ZApplication.appContext)
					leitnerDatabase.Open(ZApplication.appContext)
					collectionDatabase.Open(ZApplication.appContext)
					cachingWPs = false
					SendMessage(handler, MessageType.RESTORE, true)
				}
			}
			catch(ex: SQLFeatureNotSupportedException)
			{
				ELog.Log("*** restoring backup (DBmgr) error -2***")
				SendMessage(handler, MessageType.RESTORE, null, -2, -2)
			}
			catch(ex: JSONException)
			{
				ELog.Log("*** restoring backup (DBmgr) error -3***")
				ELog.Log(EelException.GetErrorInfo(ex))
				SendMessage(handler, MessageType.RESTORE, null, -3, -3)
			}
			catch(ex: IOException)
			{
				ELog.Log("*** restoring backup (DBmgr) error -4***")
				ELog.Log(EelException.GetErrorInfo(ex))
				SendMessage(handler, MessageType.RESTORE, null, -4, -4)
			}
			catch(ex: Exception)
			{
				ELog.Log("*** restoring backup (DBmgr) error -5***")
				ELog.Log(EelException.GetErrorInfo(ex))
				SendMessage(handler, MessageType.RESTORE, null, -5, -5)
			}
			finally
			{
				for(db in openedDBs)
					if(db.isOpen)
						db.close()
			}
		}
	}
	/**
	 * Only initializes the application with the application context; returning true reports the
	 * provider as loaded.
	 */
	override fun onCreate(): Boolean
	{
		ZApplication.Initialize(context!!.applicationContext)
		return true
	}
	/**
	 * Answers reads from other apps and refuses with null while a sync runs in the foreground. The
	 * lookup is queued on the DATABASE pool, so it follows already queued writes, and this binder
	 * thread waits on the latch. Any exception, including an unmatched uri, ends as a null result
	 * plus a Crashlytics report.
	 */
	override fun query(uri: Uri?, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor?
	{
		//run Method on the other thread
		try
		{
			
			if(syncInProgress && !ZApplication.isBackground)
			{
				ELog.Log("dropping db query request as it came from a background app")
				return null
			}
			// The local ACTION_SYNC broadcast is sent only on the first query; after that
			// newerAppMayExists stays true.
			if(!newerAppMayExists)
			{
				val syncManager = LocalBroadcastManager.getInstance(context!!.applicationContext)
				val intent = Intent(ZApplication.ACTION_SYNC)
				syncManager.sendBroadcast(intent)
			}
			newerAppMayExists = true
			val lock = CountDownLatch(1)
			var queryCursor: Cursor? = null
			submit("query", -1, false, false) {
				try
				{
				queryCursor = when(MatchUri(uri.toString()))
				{
					ProviderUris.INFO ->
					{
						// The INFO row is one JSON string holding the provider version, the update
						// index that SubmitTask bumps before each write, and the app title.
						val index = SettingsManager.appPreferences.getLong(UPDATE_INDEX_KEY, 0)
						val title = ZApplication.appLocaleContext.resources.getString(R.string.app_title)
						val obj = JSONObject()
						obj.put("version", PROVIDER_VERSION)
						obj.put("update_index", index)
						obj.put("title", title)
						MatrixCursor(arrayOf("info"), 1).apply {
							addRow(arrayOf(obj.toString()))
						}
					}
					ProviderUris.WPS -> wpDatabase.queryTable(0)
					ProviderUris.LEITNER -> leitnerDatabase.queryTable(0)
					ProviderUris.LEITNER_STORE -> leitnerDatabase.queryTable(1)
					ProviderUris.STATISTICS -> statisticsDatabase.queryTable(0)
					ProviderUris.COLLECTIONS -> collectionDatabase.queryTable(0)
					ProviderUris.PARTS -> partDatabase.queryTable(0)
					else -> throw IllegalArgumentException("unsupported uri")
				}
				}
				finally
				{
					//the following code will release other threads
					lock.countDown()
				}
			}
			// countDown in the finally block releases this wait even when the lookup throws;
			// queryCursor!! then throws and the catch below returns null.
			lock.await()
			return queryCursor!!
		}
		catch(ex: Exception)
		{
			ELog.PersistentLog("sync query failed " + uri)
			FirebaseCrashlytics.getInstance().recordException(Exception("sync query failed " + uri, ex))
			return null
		}
	}
	override fun insert(uri: Uri?, values: ContentValues?): Uri
	{
		ELog.Log("Not implemented")
		return Uri.EMPTY
	}
	override fun update(uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int
	{
		ELog.Log("Not implemented")
		return -1
	}
	override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<String>?): Int
	{
		ELog.Log("Not implemented")
		return -1
	}
	override fun getType(uri: Uri?): String
	{
		return ""
	}
}
