// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2core

/** Callback with a result. */
fun interface Func<R> {
    fun call(result: R)
}

/** Callback with a result that may be absent. */
fun interface Func2<R> {
    fun call(result: R?)
}
