/*
 * Warms Coil's disk cache for lesson activity images and builds the model that image composables
 * load, preferring a local copy from LocalDownloadedActivityAssets over the remote URL. Both entry
 * points build requests through activityImageRequest, which adds an SVG decoder whenever isSvg
 * sees a .svg path.
 */
package com.talvelio.ui.main.lesson.activity

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

@Composable
internal fun PrefetchImages(urls: List<String>) {
    // With no URLs the effect is never launched.
    if (urls.isEmpty()) return
    val context = LocalContext.current.applicationContext
    val downloadedAssets = LocalDownloadedActivityAssets.current
    // The effect restarts when the context, the list or the downloaded-asset map changes, and each
    // run enqueues every URL that has no local copy.
    LaunchedEffect(context, urls, downloadedAssets) {
        val imageLoader = Coil.imageLoader(context)
        urls.forEach { url ->
            if (!downloadedAssets.containsKey(url)) {
                // Only the disk cache is warmed; a 1px target keeps decoding cheap
                imageLoader.enqueue(
                    activityImageRequest(context, url)
                        .size(1)
                        .memoryCachePolicy(CachePolicy.DISABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .build(),
                )
            }
        }
    }
}

@Composable
internal fun rememberActivityImageModel(url: String): Any {
    val context = LocalContext.current
    val downloadedAssets = LocalDownloadedActivityAssets.current
    return remember(context, url, downloadedAssets) {
        val cacheKey = url.toHttpUrlOrNull()?.toString() ?: url
        val localData = downloadedAssets[cacheKey] ?: cacheKey
        // SVGs need a full request carrying the SVG decoder; other images return the plain local
        // path or URL for Coil's default pipeline.
        if (isSvg(cacheKey)) {
            activityImageRequest(context, cacheKey, data = localData).build()
        } else {
            localData
        }
    }
}

private fun activityImageRequest(context: Context, url: String, data: Any = url): ImageRequest.Builder {
    val builder = ImageRequest.Builder(context).data(data)
    if (isSvg(url)) {
        builder.decoderFactory(SvgDecoder.Factory())
    }
    return builder
}

private fun isSvg(url: String): Boolean =
    url.toHttpUrlOrNull()?.pathSegments?.lastOrNull()?.endsWith(".svg", ignoreCase = true) == true
