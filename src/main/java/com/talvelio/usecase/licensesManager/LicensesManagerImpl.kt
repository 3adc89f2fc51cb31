/*
 * Gates features on the user's licenses, which are kept encrypted in app settings and cached in
 * plain text in memory. saveLicences writes both forms, and every check goes through getLicenses,
 * which decrypts the stored list once and then serves the cache. A check answers
 * success(true/false) by looking up license names, and a decryption failure becomes a logged
 * failure result rather than a denial.
 */
package com.talvelio.usecase.licensesManager

import android.content.Context
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.secureManager.SecureUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LicensesManagerImpl @Inject constructor(
    @ApplicationContext val appContext: Context,
    val appDatabase: AppDatabase,
    val appSettingManager: AppSettingManager,
    val appLogManager: AppLogManager,
    val secureUtils: SecureUtils,
) : LicensesManager {
    companion object {
        const val FEATURES_License = "features"

        const val ZBOOK_License = "zbook"
        const val ZOOM_License = "zoom"
    }

    /**
     * What asked for a purchase; the no-access dialogs take its ordinal as their "from" argument.
     */
    enum class FROM { ZOOM, ZBOOK, STATISTICS, CLICK_ON_WORD, LESSON_LICENSE, TRANSLATION }

    /**
     * Plain-text cache; null means not loaded yet, so the next check reads and decrypts the stored
     * setting.
     */
    private var licenses: List<String>? = null

    /**
     * Empty input skips encryption, and a null from encrypt is stored as an empty list, which
     * checks later read as no licenses.
     */
    private fun getEncryptedLicence(licenses: List<String>): List<String> =
            if (licenses.isEmpty()) emptyList()
            else secureUtils.encrypt(licenses) ?: emptyList()

    private fun getDecryptedLicence(license: String): Result<String> = secureUtils.decrypt(license)


    /**
     * Setting the cache here means checks in this session don't decrypt again.
     */
    override fun saveLicences(plainTextLicenses: List<String>) {
        val encryptedLicence = getEncryptedLicence(plainTextLicenses)
        appSettingManager.appSetting.licensesSetting = encryptedLicence
        licenses = plainTextLicenses
    }

    private fun getLicenses(): Result<List<String>> {
        return if (licenses == null) {
            val encryptedLicence = appSettingManager.appSetting.licensesSetting
            val decryptedLicence = encryptedLicence.map {
                val result = getDecryptedLicence(it)
                // This return exits getLicenses, not just the lambda, so one undecryptable entry
                // fails the whole load and leaves the cache null to retry next time.
                if (result.isFailure) return Result.failure(result.exceptionOrNull() ?: Exception())
                result.getOrNull() ?: ""
            }
            licenses = decryptedLicence
            Result.success(decryptedLicence)
        } else {
            Result.success(licenses!!)
        }
    }


    private fun isUserAccess(plan: String): Result<Boolean> {
        val result = getLicenses()
        return if (result.isSuccess) {
            val licensesList = result.getOrNull()
            // Having no licenses means no access, not a failure.
            if (licensesList.isNullOrEmpty()) return Result.success(false)
            return if (licensesList.contains(plan)) Result.success(true)
            else return Result.success(false)
        } else {
            appLogManager.sendLog(
                    "LicenseManager", "uhh... an error happened in getting Licenses, caused by => ${result.exceptionOrNull()}"
            )
            Result.failure(result.exceptionOrNull() ?: Exception())
        }
    }

    private fun isUserAccessForPlans(plans: List<String>): Result<Boolean> {
        val result = getLicenses()
        return if (result.isSuccess) {
            val licensesList = result.getOrNull()
            if (licensesList.isNullOrEmpty()) return Result.success(false)
            // Every requested plan must be present: with the stored list ["zoom"], asking for
            // ["zbook", "zoom"] gives success(false).
            return if (licensesList.containsAll(plans)) Result.success(true)
            else return Result.success(false)
        } else {
            appLogManager.sendLog(
                    "LicenseManager", "uhh... an error happened in getting Licenses for plans, caused by => ${result.exceptionOrNull()}"
            )
            Result.failure(result.exceptionOrNull() ?: Exception())
        }
    }




    override fun isUserAccessLesson(lessonLicenses: List<String>): Result<Boolean> {
        val userAccessLesson = isUserAccessForPlans(lessonLicenses)
        return if (userAccessLesson.isSuccess) {
            // An empty lesson license list grants access even when the user holds no licenses,
            // where the empty-list shortcut in isUserAccessForPlans alone would answer false.
            Result.success(lessonLicenses.isEmpty() || isUserAccessForPlans(lessonLicenses).getOrNull() == true)
        } else {
            userAccessLesson
        }
    }

    /**
     * Translation and click-on-word share the one features license.
     */
    override fun isUserAccessTranslation() = isUserAccess(FEATURES_License)

    override fun isUserAccessClickOnWord() = isUserAccess(FEATURES_License)
    override fun isUserAccessZoomZbook() = isUserAccessForPlans(listOf(ZBOOK_License, ZOOM_License))

}
