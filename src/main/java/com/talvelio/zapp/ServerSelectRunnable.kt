package com.talvelio.zapp

import com.manage.ApiManager
import com.manage.DownloadManager

/**
 * Picks the API server first and then the resource server, each based on ping.
 */
object ServerSelectRunnable: Runnable {
    override fun run() {
        ApiManager.SelectApiServerBasedOnPing()
        DownloadManager.SelectResourceServerBasedOnPing()
    }
}
