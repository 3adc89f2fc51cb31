/*
 * Helpers around a Media3 cache and a PlayerView. The Uri functions all build the cache key the
 * same way, passing a DataSpec of the Uri to the factory's cacheKeyFactory. They then query, merge
 * or remove the cached spans stored under that key. The PlayerView functions look up controller
 * child views by id and toggle them, doing nothing when an id is absent. They also load still or
 * GIF thumbnails into the artwork view through Glide, and GIFs are frozen on their first frame by
 * requestListener.
 */
package com.talvelio.tools.extensionFunctions

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RawRes
import androidx.core.view.isVisible
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.talvelio.R
import com.talvelio.tools.utils.glide.GlideApp
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream

// Stops the GIF as soon as it is loaded so only its first frame is shown.
val requestListener = object : RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide go on to its normal failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: Target<GifDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        resource.stop()
        // Returning false lets Glide still set the now stopped drawable on the target.
        return false
    }
}

/**
 * Returns `true` when [cache] fully contains the resource identified by
 * this [Uri] (i.e. the cached byte count meets or exceeds `CONTENT_LENGTH`).
 */
fun Uri.isCompletelyCachedByExo(
    dataSource: CacheDataSource.Factory,
    cache: Cache,
): Boolean {
    val key = dataSource.cacheKeyFactory.buildCacheKey(DataSpec(this))
    val metadata = cache.getContentMetadata(key)
    val contentLength = ContentMetadata.getContentLength(metadata)
    if (contentLength < 0L) return false // unknown length
    // Cached bytes are summed over the range from 0 to contentLength, so any gap makes the total
    // fall short; for example, a length of 1000 with spans 0–399 and 600–999 gives 800, and the
    // result is false.
    return cache.getCachedBytes(key, 0L, contentLength) >= contentLength
}

/**
 * Concatenates every cached chunk for this [Uri] into [outputFile],
 * in the order of the sorted cache spans.
 *
 * @return a successful [Result] when all chunks were written, or a failed
 * [Result] wrapping any exception thrown while opening or writing the file.
 */
fun Uri.concatenateChunkedCachedIntoFile(
    dataSource: CacheDataSource.Factory,
    cache: Cache,
    outputFile: File,
): Result<Unit> {
    return try {
        // use closes the stream even when a write throws, and that exception then reaches the
        // catch below.
        SentryFileOutputStream.Factory.create(FileOutputStream(outputFile), outputFile).use { out ->
            val spans = getExoCachedFiles(dataSource, cache).sorted()
            for (span in spans) {
                out.write(span.file?.readBytes())
            }
        }
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
}


/**
 * Returns the cached bytes in whole units of 1000, truncated, so 2,499 bytes gives 2; an unknown
 * length gives 0.
 */
fun Uri.getExoCachedSizeKb(
    dataSource: CacheDataSource.Factory,
    cache: Cache,
): Long {
    val key = dataSource.cacheKeyFactory.buildCacheKey(DataSpec(this))
    val metadata = cache.getContentMetadata(key)
    val contentLength = ContentMetadata.getContentLength(metadata)
    if (contentLength < 0L) return 0L // unknown length
    return cache.getCachedBytes(key, 0L, contentLength) / 1000
}

/**
 * Returns a list copy of the spans the cache holds for this Uri's key.
 */
fun Uri.getExoCachedFiles(
    dataSource: CacheDataSource.Factory,
    cache: Cache,
): List<CacheSpan> {
    val key = dataSource.cacheKeyFactory.buildCacheKey(DataSpec(this))
    val cachedSpans = cache.getCachedSpans(key)
    return cachedSpans.toList()
}

/**
 * Asks the cache to remove the whole resource stored under this Uri's key.
 */
fun Uri.removeCachedFiles(dataSource: CacheDataSource.Factory, cache: Cache) {
    val key = dataSource.cacheKeyFactory.buildCacheKey(DataSpec(this))
    cache.removeResource(key)
}

fun PlayerView.hideSetting() {
    findViewById<PlayerControlView>(R.id.exo_controller)
        ?.findViewById<View>(R.id.exo_settings)?.isVisible = false
}

fun PlayerView.showThumbnail(thumbnail: Bitmap?) {
    exoArtwork()?.apply {
        setImageBitmap(thumbnail)
        isVisible = true
    }
}

/**
 * requestListener stops the GIF once it is ready, so only the first frame stays visible.
 */
fun PlayerView.showGifThumbnail(@RawRes rawId: Int?) {
    exoArtwork()?.apply {
        GlideApp.with(this@showGifThumbnail.context).asGif()
            .listener(requestListener)
            .load(rawId)
            .into(this)
        isVisible = true
    }
}

/**
 * No listener here, so the bitmap is shown as loaded.
 */
fun PlayerView.showGifThumbnail(rawId: Bitmap?) {
    exoArtwork()?.apply {
        GlideApp.with(this@showGifThumbnail.context).asBitmap()
            .load(rawId)
            .into(this)
        isVisible = true
    }
}

/**
 * Every caller gets the artwork view set to FIT_XY, which stretches the thumbnail to fill the view
 * whatever its aspect ratio.
 */
private fun PlayerView.exoArtwork(): ImageView? {
    val imageView = findViewById<ImageView>(R.id.exo_artwork)
    return imageView?.apply {
        scaleType = ImageView.ScaleType.FIT_XY
    }
}

fun PlayerView.pauseGifThumbnail(@RawRes rawId: Int?) {
    exoArtwork()?.apply {
        // A null or non-GIF drawable falls through to the reload branch, which loads the GIF again
        // and stops it when ready.
        val gif = DrawableImageViewTarget(this).currentDrawable as? GifDrawable
        if (gif != null) gif.stop()
        else GlideApp.with(this@pauseGifThumbnail.context).asGif()
            .listener(requestListener)
            .load(rawId)
            .into(this)
        isVisible = true
    }
}

fun PlayerView.hideOverlayVideo() {
    findViewById<View>(R.id.exo_overlay)?.isVisible = false
    findViewById<View>(R.id.exo_ad_overlay)?.isVisible = false
}

fun PlayerView.hideThumbnail() {
    exoArtwork()?.isVisible = false
}

fun PlayerView.hideDuration() {
    findViewById<LinearLayout>(R.id.exo_time)?.isVisible = false
}

fun PlayerView.showDuration() {
    findViewById<LinearLayout>(R.id.exo_time)?.isVisible = true
}

/**
 * This replaces any click listener already set on the button.
 */
fun PlayerView.exoPlayPauseClickListener(onClick: (View) -> Unit) {
    findViewById<ImageButton>(R.id.exo_play_pause)?.setOnClickListener { onClick(it) }
}
