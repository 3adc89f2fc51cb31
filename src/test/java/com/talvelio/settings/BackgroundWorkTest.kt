package com.talvelio.settings

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import com.talvelio.App
import com.talvelio.R
import android.view.View
import android.widget.ListView
import androidx.core.os.ConfigurationCompat
import java.util.Locale
import com.talvelio.ui.main.explore.ExploreFragment
import com.talvelio.ui.main.home.HomeFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talvelio.start.Screens
import com.talvelio.usecase.appLogManager.AppLogManagerImpl
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StubServer

/** Job 33: the app's background work (queued study sync, downloads, what App.onStart starts). */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    private val server = StubServer()

    @After
    fun stopServer() {
        // The process ends: its work stops (a worker left waiting would go on reading the account into
        // the next test's process-wide cache).
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        work.cancelAllWork().result.get()
        SettingsScreens.waitFor(what = "work stopped") {
            work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().takeIf { it.isEmpty() }
        }
        server.stop()
        Screens.endProcess()
        // Later tests' apps observe ProcessLifecycleOwner as they are created: leave it as a new process has it.
        endProcess()
    }

    /**
     * What a process keeps that Robolectric carries into the next test: WorkManager's instance, androidx.startup's
     * initializer, and ProcessLifecycleOwner's count of started activities. Set back to a new process's.
     */
    private fun endProcess() {
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        val owner = ProcessLifecycleOwner.get()
        ReflectionHelpers.setField(owner, "startedCounter", 0)
        ReflectionHelpers.setField(owner, "resumedCounter", 0)
        ReflectionHelpers.setField(owner, "pauseSent", true)
        ReflectionHelpers.setField(owner, "stopSent", true)
        val registry = owner.lifecycle as LifecycleRegistry
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) registry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Screens.newStart, plus what Android does for a new process that Robolectric leaves out: the process
     * name in the app's info (WorkManager runs work only in the default process) and, with [startup], the
     * manifest's androidx.startup provider installed (it starts ProcessLifecycleOwner, whose onStart App
     * observes; what App.onStart starts keeps running after the test, so only a signed-out start uses it).
     */
    private fun newProcess(startup: Boolean = false): App {
        endProcess()
        val app = Screens.newStart(server)
        app.applicationInfo.processName = app.packageName
        if (startup) Robolectric.setupContentProvider(InitializationProvider::class.java, "com.talvelio.androidx-startup")
        return app
    }

    /** A JSON call to the API from another device of the user. */
    private fun call(path: String, body: JsonObject, token: String? = null): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", it) }
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val text = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream)
            .bufferedReader().use { it.readText() }
        check(connection.responseCode < 400) { "$path: ${connection.responseCode} $text" }
        return JsonParser.parseString(text).asJsonObject
    }

    /** Another device signs in to [uid]'s account; its session token. */
    private fun otherDevice(uid: String): String {
        call("auth/otp", JsonObject().apply { addProperty("uid", uid) })
        val code = server.lastCode(uid)
        return call("auth/registration", JsonObject().apply { addProperty("uid", uid); addProperty("otp", code) })["token"].asString
    }

    /** The other device uploads a word it learns, from its sync [version]; the new version. */
    private fun uploadWord(token: String, version: Long, lexemeId: Long): Long {
        val word = JsonObject().apply {
            addProperty("lexeme_id", lexemeId); addProperty("state", "learning_with_leitner")
            addProperty("delay", 1); addProperty("easiness", 2.5); addProperty("last_study_date", "2026-01-05")
        }
        val body = JsonObject().apply { addProperty("version", version); add("lexemes", com.google.gson.JsonArray().apply { add(word) }) }
        return call("sync", body, token)["version"].asLong
    }

    /** Android tells the app's network listeners (WorkManager's constraint trackers) that the network is up. */
    private fun networkReported(app: Context) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        for (callback in shadowOf(connectivity).networkCallbacks) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
        }
    }

    /**
     * Lets queued work come due, with the network up, until no work is waiting or running. Half a minute
     * passes first: the app spaces an account's sync requests 21 s apart, timed on the device clock.
     */
    private fun runDueWork(app: Context): List<WorkInfo> {
        val work = WorkManager.getInstance(app)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        return SettingsScreens.waitFor(what = "queued work done") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            networkReported(app)
            work.getWorkInfos(WorkQuery.fromStates(*WorkInfo.State.values())).get()
                .also { SettingsScreens.showing = it }
                .takeIf { list -> list.isNotEmpty() && list.all { it.state.isFinished } }
        }
    }

    /** The state of a word on the server, as another device of the account syncs it. */
    private fun serverWordState(token: String, lexemeId: Long): String? =
        call("sync", JsonObject().apply { addProperty("version", 0) }, token)["lexemes"].asJsonArray
            .map { it.asJsonObject }.firstOrNull { it["lexeme_id"].asLong == lexemeId }?.get("state")?.asString

    @Test
    fun aWordTakenOutOfLeitnerIsUploadedByTheQueuedSync() {
        val app = newProcess()
        val uid = "09120006001"
        val device = otherDevice(uid)
        uploadWord(device, 0, 11)
        Screens.signedIn(server, uid)
        // The word as the app's Leitner list leaves it when the user takes it out of Leitner, not yet uploaded.
        SQLiteDatabase.openDatabase(app.getDatabasePath("nest-pilot-database").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("UPDATE UserWordEntity SET skipped = 1, hasUpdate = 1 WHERE wid = 11")
        }
        val done = runDueWork(app)
        assertTrue(done.toString(), done.all { it.state == WorkInfo.State.SUCCEEDED })
        assertEquals("learning_without_leitner", serverWordState(device, 11))
    }

    @Test
    fun comingToTheForegroundClearsOnlyTheOlderVersionsLessonFiles() {
        val app = newProcess(startup = true)
        val storage = app.getExternalFilesDirs(null).first()
        fun file(path: String) = java.io.File(storage, path).apply { parentFile!!.mkdirs(); writeText("x") }
        val older = listOf(file("content/clip_12.mp3"), file("text_3.bin"), file("content/1/audio3.mp3"))
        val kept = listOf(file("content/clip_0.mp3"), file("content/lesson.json"), file("downloads/clip_12.mp3"))
        Screens.fromSplash()
        SettingsScreens.waitFor(what = "older files removed") { older.none { it.exists() }.takeIf { it } }
        assertTrue(kept.all { it.exists() })
    }

    @Test
    fun choosingGermanInExploreDownloadsItsWordsInTheBackground() {
        val app = newProcess()
        val main = Screens.signedIn(server, "09120006003")
        SettingsScreens.shown<HomeFragment>(main)
        SettingsScreens.click(main.findViewById<View>(R.id.nested_graph_explore)!!)
        val explore = SettingsScreens.shown<ExploreFragment>(main)
        SettingsScreens.click(explore.requireView().findViewById<View>(R.id.exploreLanguage)!!)
        val picker = SettingsScreens.waitFor(what = "language picker") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val list = picker.findViewById<ListView>(R.id.exploreLanguageList)!!
        val shownIn = ConfigurationCompat.getLocales(explore.resources.configuration).get(0)!!
        val german = (0 until list.adapter.count).first { list.adapter.getItem(it) == Locale.GERMAN.getDisplayLanguage(shownIn) }
        list.setSelection(german)
        SettingsScreens.click(SettingsScreens.waitFor(what = "German row") { list.getChildAt(german - list.firstVisiblePosition) })
        val done = runDueWork(app)
        assertTrue(done.toString(), done.any { WorkInfo.State.SUCCEEDED == it.state && "com.talvelio.data.repository.LexemeDownloadWorker" in it.tags })
        val words = SQLiteDatabase.openDatabase(app.getDatabasePath("nest-pilot-database").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT id FROM WordEntity WHERE id IN (9001, 9002, 9003)", null).use { it.count }
        }
        assertEquals(3, words)
    }

    @Test
    fun aLogWhosePostWasLostIsPostedAgainAsWritten() {
        newProcess()
        // The log host: the first post it gets is lost (the connection drops), later ones arrive.
        val posts = CopyOnWriteArrayList<JsonObject>()
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        host.createContext("/log/gelf") { exchange ->
            posts += JsonParser.parseString(exchange.requestBody.bufferedReader().readText()).asJsonObject
            if (posts.size > 1) exchange.sendResponseHeaders(202, -1)
            exchange.close()
        }
        host.start()
        try {
            System.setProperty(AppLogManagerImpl.LOGS_URL_PROPERTY, "http://127.0.0.1:${host.address.port}/log/gelf")
            Screens.signedIn(server, "09120006004")
            val lost = SettingsScreens.waitFor(what = "a log posted") { posts.firstOrNull() }
            // The app waits up to a minute between tries after failed posts.
            val again = SettingsScreens.waitFor(130_000, "the lost log posted again") {
                posts.drop(1).firstOrNull { it["timestamp"] == lost["timestamp"] && it["full_message"] == lost["full_message"] }
            }
            // Each post carries the queue count once, before the message as it was written.
            assertEquals(lost["short_message"].asString.substringAfter(")"), again["short_message"].asString.substringAfter(")"))
        } finally {
            host.stop(0)
        }
    }
}
