/*
 * Starts a one-off background prefetch of an interactive content's playable media URLs for the
 * current account, skipping any URL already present as a key in the downloaded-assets map. The
 * effect restarts whenever the context, account, content or that map changes.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.talvelio.data.repository.InteractiveContent
import com.talvelio.data.repository.playableAssets

/**
 * فقط فایل‌هایی را دانلود می‌کند که روی دستگاه ذخیره نشده‌اند.
 */
@Composable
fun PrefetchMedia(content: InteractiveContent) {
    val context = LocalContext.current.applicationContext
    val accountUid = LocalActivityMediaAccount.current
    val downloadedAssets = LocalDownloadedActivityAssets.current

    LaunchedEffect(context, accountUid, content, downloadedAssets) {
        val prefetchTargets = content.mediaUrlsForPrefetch()
            .filter { !downloadedAssets.containsKey(it) }
        // Returning early means the cache is never opened when the content has no playable assets
        // or every one is already downloaded.
        if (prefetchTargets.isEmpty()) return@LaunchedEffect
        ActivityMediaCache.get(context).prefetch(accountUid, prefetchTargets)
    }
}

fun InteractiveContent.mediaUrlsForPrefetch(): List<String> =
    playableAssets().map { it.url }
