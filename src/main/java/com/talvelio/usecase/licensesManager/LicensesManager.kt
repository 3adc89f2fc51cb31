package com.talvelio.usecase.licensesManager

interface LicensesManager {
    /**
     * Encrypts and persists the given licenses, then replaces the in-memory copy.
     */
    fun saveLicences(plainTextLicenses: List<String>)

    /** the results below fail when the stored licenses can't be decrypted **/
    fun isUserAccessLesson(lessonLicenses: List<String>): Result<Boolean>
    fun isUserAccessTranslation(): Result<Boolean>
    fun isUserAccessClickOnWord(): Result<Boolean?>
    fun isUserAccessZoomZbook(): Result<Boolean>
}
