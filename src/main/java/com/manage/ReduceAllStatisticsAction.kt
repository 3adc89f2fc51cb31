package com.manage

import com.database.WPId

/**
 * Takes the given white (known) and yellow (learning) counts off every stored statistics day.
 */
internal class ReduceAllStatisticsAction(
    private val whiteCount: Map<WPId.WpType, Double>,
    private val yellowCount: Map<WPId.WpType, Double>
) : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(progress: (Int, Int, String?, Boolean?) -> Unit) {
        DatabaseManager.statisticsDatabase.ReduceAllStatisticsWC(whiteCount, yellowCount)
    }
}
