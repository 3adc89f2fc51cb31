/*
 * Contract for storing the user's license strings and answering feature and lesson access queries,
 * each wrapped in a Result.
 */
package com.talvelio.tools.di.licensesManager

interface LicensesManager {
    fun saveLicences(plainTextLicenses: List<String>)

    fun isUserAccessLesson(lessonLicenses: List<String>): Result<Boolean>

    fun isUserAccessTranslation(): Result<Boolean>

    fun isUserAccessClickOnWord(): Result<Boolean>

    fun isUserAccessZoomZbook(): Result<Boolean>
}
