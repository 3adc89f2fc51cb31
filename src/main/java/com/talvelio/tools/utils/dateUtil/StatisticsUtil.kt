/*
 * Turns chart values and second counts into short labels for MPAndroidChart axes and value labels,
 * in Latin or Persian form. Each ValueFormatter subclass holds only the persian flag and forwards
 * to one of the private companion functions. Those functions first build a Latin-digit string and
 * then, when persian is set, pass it through StringFormatPersian. Number labels go through
 * NumberFormatter and time labels through TimeFormatter. The detailed time form goes through
 * TimeFormatterDetailed and StringFormatPersian.formatTimed instead.
 */
package com.talvelio.tools.utils.dateUtil

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.talvelio.tools.utils.StringFormatPersian
import java.util.Locale

class StatisticsUtil {
    companion object {

        class AxisNumberFormatter(private val persian: Boolean) : ValueFormatter() {

            /**
             * Called by the chart for each axis tick; the axis argument plays no part in the
             * label.
             */
            override fun getAxisLabel(value: Float, axis: AxisBase): String {
                return NumberFormatter(value, persian)
            }
        }

        class ValueNumberFormatter(private val persian: Boolean) : ValueFormatter() {

            override fun getFormattedValue(value: Float): String {
                return NumberFormatter(value, persian)
            }
        }

        /**
         * Locale.ENGLISH keeps Latin digits before any Persian conversion. The thresholds are
         * strict: 1000 stays "1000", 1500 gives "1.5K", 2500000 gives "2.5M", 3.456 gives "3.46"
         * and 7 gives "7".
         */
        private fun NumberFormatter(value: Float, persian: Boolean): String {
            var out: String
            when {
                // The comparisons are strict, so exactly 1000000 fails this test and the next
                // branch prints it as "1000.0K".
                value > 1000000 -> out = String.format(Locale.ENGLISH, "%.1f%s", value.toDouble() / 1000000, if (persian) "میلیون" else "M")
                value > 1000 -> out = String.format(Locale.ENGLISH, "%.1f%s", value.toDouble() / 1000, if (persian) "هزار" else "K")
                // Negative numbers never reach the K or M branches, so -1500 prints as "-1500". A
                // fractional value is rounded to two places before formatting, so 12.5 becomes
                // 1250, then 12.5, printed as "12.50".
                value % 1 != 0f -> out = String.format(Locale.ENGLISH, "%.2f", Math.round(value * 100) / 100.toFloat())
                else -> out = String.format(Locale.ENGLISH, "%.0f", value)
            }

            // The conversion runs after formatting, so the thresholds and rounding above always
            // work on Latin-digit text.
            if (persian) {
                out = StringFormatPersian.format(out)
            }

            return out
        }

        class AxisTimeFormatter(private val persian: Boolean) : ValueFormatter() {

            override fun getAxisLabel(value: Float, axis: AxisBase): String {
                return TimeFormatter(value, persian)
            }

            /**
             * Gives the full-word form of the same seconds value; yAxis is not used in building
             * the string.
             */
            fun getFormattedValueDetailed(value: Float, yAxis: YAxis): String {
                return TimeFormatterDetailed(value, persian)
            }

        }


        /**
         * The input is in seconds. 3725 gives "1h 2m", with seconds dropped when hours show. 125
         * gives "2m 5s" and 0 gives "0s".
         */
        private fun TimeFormatter(value: Float, persian: Boolean): String {
            //time pass in second
            val value = value.toInt()
            // toInt above drops any fraction of a second. 3725 splits into hour 1, min 2, sec 5.
            val hour = value / 3600
            val min = (value % 3600) / 60
            val sec = value % 60

            val res: String
            // At most two units show and a zero second part is omitted, so 3600 gives "1h" and 120
            // gives "2m".
            res = if (hour != 0) {
                hour.toString() + "h" + if (min != 0) " " + min + "m" else ""
            } else if (min != 0) {
                min.toString() + "m" + if (sec != 0) " " + sec + "s" else ""
            } else
                sec.toString() + "s"
            var out = res + ""

            if (persian) {
                out = StringFormatPersian.format(out)

            }

            return out
        }

        /**
         * Same split as TimeFormatter but with full unit words. Here 3725 gives "1hour  2minute".
         */
        private fun TimeFormatterDetailed(value: Float, persian: Boolean): String {
            //time pass in second
            val value = value.toInt()
            val hour = value / 3600
            val min = (value % 3600) / 60
            val sec = value % 60

            val res: String
            res = if (hour != 0) {
                // The unit word already ends in a space and the minute part begins with another,
                // which gives the double space. 7200 gives "2hour " with a trailing space.
                hour.toString() + "hour " + if (min != 0) " " + min + "minute" else ""
            } else if (min != 0) {
                min.toString() + "minute " + if (sec != 0) " " + sec + "second" else ""
            } else
                sec.toString() + "second"
            var out = res + ""

            if (persian) {
                // formatTimed rather than format is applied to the full-word text.
                out = StringFormatPersian.formatTimed(out)

            }

            return out
        }

        /**
         * Point value labels use the same short time form as the axis labels.
         */
        class ValueTimeFormatter(private val persian: Boolean) : ValueFormatter() {

            override fun getFormattedValue(value: Float): String {
                return TimeFormatter(value, persian)
            }
        }
    }
}
