package com.database

/**
 * A word database version is one integer holding a major and a minor part: the major part in the
 * high 16 bits, the minor part in the low 16 bits, so a greater version is a greater integer.
 */
object DatabaseUtil {
    private const val MINOR_BITS = 16
    private const val MINOR_MASK = (1 shl MINOR_BITS) - 1

    @JvmStatic
    fun CatDbVersion(major: Int, minor: Int): Int = (major shl MINOR_BITS) or (minor and MINOR_MASK)

    /** [major, minor] of a version made by CatDbVersion. */
    @JvmStatic
    fun GetDbVersion(version: Int): IntArray = intArrayOf(version ushr MINOR_BITS, version and MINOR_MASK)

    /** The file name a database's pending backup copy is stored under. */
    @JvmStatic
    fun GetBackupDbName(dbName: String): String = "$dbName.backup"
}
