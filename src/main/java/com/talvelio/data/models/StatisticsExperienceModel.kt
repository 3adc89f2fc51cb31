/*
 * Holds statistics for one date: word counts, xp against its goal, listening minutes and streak
 * flags.
 */
package com.talvelio.data.models

data class StatisticsExperienceModel(
    val date: Long,
    val knownOrGraduatedCount: WordCountModel,
    val learningCount: WordCountModel,
    // score
    val xp: Float,
    val xpGoal: Int,
    val listenTimeMinute: Float,
    val streakFreezed: Boolean,
    val hasDailyExperience: Boolean = true
){
    /**
     * xp 20.0 with xpGoal 20 counts as a streak, and 19.5 does not.
     */
    fun hasStreak(): Boolean {
        return xp >= xpGoal
    }
}
