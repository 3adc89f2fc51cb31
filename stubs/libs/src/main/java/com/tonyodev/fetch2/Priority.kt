// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2

/** Higher priorities are started first. */
enum class Priority(val value: Int) {
    LOW(-1),
    NORMAL(0),
    HIGH(1);
}
