/*
 * Holds one plot series, its tab ordinal, its total and its week and month totals.
 */
package com.talvelio.ui.main.statistics.data

data class PlotChartData(
    val index: Int,
    val data: FloatArray,
    val sum: Float,
    val sumLastWeek: Float,
    val sumLastMonth: Float
)
