package com.database

/**
 * The per-user values of one part row in the part database: listening time, last visit (epoch
 * seconds) and the saved player position (ms).
 */
class PartVariableData(
    val id: Int,
    var lstnTime: Float,
    var lastVisit: Int,
    var playerPos: Long
)
