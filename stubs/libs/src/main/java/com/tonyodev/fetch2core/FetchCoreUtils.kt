// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2core

import android.content.Context

object FetchCoreUtils {

    /** The directory the engine keeps its working files in. */
    @JvmStatic
    fun getFileTempDir(context: Context): String = "${context.filesDir.absoluteFile}/_fetchData/temp"
}
