/*
 * Caches lesson activity media on disk with Media3 and coordinates playback with background
 * prefetching. get() returns one process-wide instance holding an LRU SimpleCache. playbackFactory
 * wraps each data source to count open playbacks per key and to cancel a prefetch of the same key,
 * while prefetch writes the first 2 MiB of each URL until 64 MiB are written. Both sides share the
 * prefetching and playing maps under lock. If the cache fails to initialize, playback reads
 * straight from upstream and prefetch does nothing.
 */
package com.talvelio.ui.main.lesson.activity

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

internal val LocalActivityMediaAccount = staticCompositionLocalOf { "" }

internal class ActivityMediaCache private constructor(context: Context) {
    /**
     * DefaultDataSource reads file, asset and content URIs itself and sends http(s) through this
     * factory with 10 s connect and 15 s read timeouts.
     */
    private val upstream =
        DefaultDataSource.Factory(
            context,
            DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(10_000)
                .setReadTimeoutMs(15_000),
        )
    /**
     * Built on first use and null when the cache cannot initialize.
     */
    private val cacheFactory by lazy {
        val cache =
            SimpleCache(
                File(context.cacheDir, "activity-media"),
                LeastRecentlyUsedCacheEvictor(CACHE_BYTES),
                StandaloneDatabaseProvider(context),
            )
        try {
            cache.checkInitialization()
            CacheDataSource.Factory()
                .setCache(cache)
                .setCacheWriteDataSinkFactory(
                    CacheDataSink.Factory()
                        .setCache(cache)
                        .setFragmentSize(FRAGMENT_BYTES),
                )
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        } catch (error: Cache.CacheException) {
            // Releasing frees the cache folder, since Media3 lets only one SimpleCache use a
            // directory.
            cache.release()
            null
        }
    }
    private val lock = Any()
    /**
     * Running prefetch writers and open playback counts by cache key; read and changed only inside
     * lock.
     */
    private val prefetching = mutableMapOf<String, CacheWriter>()
    private val playing = mutableMapOf<String, Int>()

    fun playbackFactory(accountUid: String): DataSource.Factory =
        DataSource.Factory {
            val source = cacheFactory?.createDataSource() ?: upstream.createDataSource()
            object : DataSource by source {
                private var activeKey: String? = null

                override fun open(dataSpec: DataSpec): Long {
                    // The account is part of the key, so one URL used by two accounts is cached
                    // twice.
                    val key = cacheKey(accountUid = accountUid, uri = dataSpec.uri)
                    // Playback takes over from any running prefetch of the same media
                    synchronized(lock) {
                        // A count rather than a flag, because several sources can have the same
                        // key open at once.
                        playing[key] = playing.getOrDefault(key, 0) + 1
                        // Cancelling makes writer.cache() in prefetch throw, and prefetch catches
                        // that.
                        prefetching[key]?.cancel()
                    }
                    // Set before opening, so a failed open is still counted down when close runs.
                    activeKey = key
                    return source.open(dataSpec.buildUpon().setKey(key).build())
                }

                override fun close() {
                    try {
                        source.close()
                    } finally {
                        activeKey?.let { key ->
                            synchronized(lock) {
                                val active = playing.getValue(key) - 1
                                if (active == 0) playing.remove(key) else playing[key] = active
                            }
                        }
                        // Cleared so that a second close does not count down again.
                        activeKey = null
                    }
                }
            }
        }

    suspend fun prefetch(
        accountUid: String,
        urls: List<String>,
    ) {
        withContext(Dispatchers.IO) {
            val factory = cacheFactory ?: return@withContext
            var eagerBytes = 0L
            for (url in urls) {
                // The budget counts 2 MiB per finished write even for shorter files: after 32
                // writes eagerBytes is 64 MiB and the loop stops.
                if (eagerBytes >= MAX_EAGER_BYTES) break
                val uri = Uri.parse(url)
                val key = cacheKey(accountUid, uri)
                val writer =
                    CacheWriter(
                        factory.createDataSource(),
                        DataSpec.Builder().setUri(uri).setKey(key).setLength(WARMUP_BYTES).build(),
                        null,
                        null,
                    )
                // Media that is already playing or being prefetched is skipped
                val started =
                    synchronized(lock) {
                        // The writer built above is simply dropped when the key is taken.
                        if (playing.containsKey(key) || prefetching.containsKey(key)) {
                            false
                        } else {
                            prefetching[key] = writer
                            true
                        }
                    }
                if (!started) continue
                try {
                    writer.cache()
                    eagerBytes += WARMUP_BYTES
                } catch (error: IOException) {
                    // Cancelled by playback or failed; the player loads it itself
                } finally {
                    // Removing in finally lets the key be prefetched again after a cancel or
                    // failure.
                    synchronized(lock) { prefetching.remove(key) }
                }
            }
        }
    }

    private fun cacheKey(accountUid: String, uri: Uri): String = "$accountUid/$uri"

    companion object {
        private const val CACHE_BYTES = 256L * 1024 * 1024
        private const val FRAGMENT_BYTES = 1024L * 1024
        private const val WARMUP_BYTES = 2L * 1024 * 1024
        private const val MAX_EAGER_BYTES = 64L * 1024 * 1024

        @Volatile
        private var instance: ActivityMediaCache? = null

        fun get(context: Context): ActivityMediaCache =
            instance ?: synchronized(this) {
                // The application context is kept so the singleton does not hold on to an
                // Activity.
                instance ?: ActivityMediaCache(context.applicationContext).also { instance = it }
            }
    }
}
