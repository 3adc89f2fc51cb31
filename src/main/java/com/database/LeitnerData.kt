/*
 * Holds one Leitner record: id, right and wrong answer counts, address, sentence, and a date kept
 * in the form produced by DatabaseManager.StatisticsDateToLong.
 */
package com.database

import com.manage.DatabaseManager

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

class LeitnerData {
    val id: WPId
    var date: Long
        /**
         * Only the constructors and setCurrentDate change the date.
         */
        private set
    var rightAns: Int
    var wrongAns: Int
    var address: String
    var sentence: String

    internal constructor(id: WPId, date: Long, rightAns: Int, wrongAns: Int, address: String, sentence: String) {
        this.id = id
        this.date = date
        this.rightAns = rightAns
        this.wrongAns = wrongAns
        this.address = address
        this.sentence = sentence
        // Values above 30000000 are read as epoch milliseconds, turned into a calendar date in the
        // Asia/Tehran zone and re-encoded. Smaller values are stored as given.
        if (date > 30000000) {
            val date1 = DateTime(date, DateTimeZone.forID("Asia/Tehran")).toLocalDate()
            this.date = DatabaseManager.StatisticsDateToLong(date1)
        }
    }

    /**
     * Copies every field as it is; the date is not converted again.
     */
    internal constructor(leithner: LeitnerData) {
        id = leithner.id
        date = leithner.date
        rightAns = leithner.rightAns
        wrongAns = leithner.wrongAns
        address = leithner.address
        sentence = leithner.sentence
    }

    /**
     * Uses today's date in the device's default time zone, not the Asia/Tehran zone used by the
     * constructor.
     */
    fun setCurrentDate() {
        val date = LocalDate()
        this.date = DatabaseManager.StatisticsDateToLong(date)
    }
}
