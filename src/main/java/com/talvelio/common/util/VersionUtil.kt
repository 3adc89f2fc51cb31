package com.talvelio.common.util

/**
 * Version name helpers.
 */
object VersionUtil {
    /**
     * Compares dotted version names part by part as numbers ("7.2.16" > "7.2.5"); a missing part
     * counts as 0 and any non-digit suffix of a part is ignored. Negative when v1 is older, 0 when
     * equal, positive when v1 is newer.
     */
    @JvmStatic
    fun VersionCompare(v1: String, v2: String): Int {
        val a = v1.split(".")
        val b = v2.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }
}
