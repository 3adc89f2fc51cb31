/*
 * Wraps a single string value for the statistics bar chart.
 */
package com.talvelio.ui.main.statistics.data

data class BarChartData(
        val s: String
)
