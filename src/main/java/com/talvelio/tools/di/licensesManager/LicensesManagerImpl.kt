/*
 * Keeps the user's license strings encrypted in app settings and answers access questions against
 * them. saveLicences encrypts the plain list, writes it to the settings and caches the plain list
 * in memory. getLicenses returns that cache, or, while it is null, decrypts every stored entry and
 * fills it. The public checks delegate to isUserAccess, which asks for one license, or to
 * isUserAccessPlans, which asks for all of a list. A read failure is logged and returned as a
 * failed Result rather than as a denial.
 */
package com.talvelio.tools.di.licensesManager

import android.content.Context

import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.tools.utils.SecureUtils

import org.koin.java.KoinJavaComponent.inject

class LicensesManagerImpl(val appContext: Context) : LicensesManager {
    val appDatabase: AppDatabase by inject(AppDatabase::class.java)
    val appSettingManager: AppSettingManager by inject(AppSettingManager::class.java)
    val appLogManager: AppLogManager by inject(AppLogManager::class.java)
    /**
     * Plain-text cache; null means not loaded yet, and once it is set, even to an empty list, the
     * settings are not read again.
     */
    private var licenses: List<String>? = null

    companion object{
        const val FEATURES_License = "features"
        const val ZBOOK_License = "zbook"
        const val ZOOM_License = "zoom"
    }

    //for save we need to encrypt it
    private fun getEncryptedLicence(licenses: List<String>): List<String> {
        if (licenses.isEmpty()) {
            return emptyList()
        }

        val encryptedLicenses = SecureUtils().encrypt(licenses)
        // If encryption yields null, an empty list is persisted while saveLicences still caches
        // the plain list.
        return encryptedLicenses ?: emptyList()
    }

    //for read we need to decrypt it
    private fun getDecryptedLicence(license: String): Result<String> {
        return SecureUtils().decrypt(license)
    }

    override fun saveLicences(plainTextLicenses: List<String>) {
        val encryptedLicenseList = getEncryptedLicence(plainTextLicenses)

        //store the encrypted list in the settings
        appSettingManager.getAppSetting().licensesSetting = encryptedLicenseList

        licenses = plainTextLicenses
    }

    private fun getLicenses(): Result<List<String>> {
        return if (licenses == null) {

            //read from the saved settings
            val decryptedLicenseList = buildList {
                appSettingManager.getAppSetting().licensesSetting
                    .forEach { license ->
                        val decryptedLicence = getDecryptedLicence(license)
                        if (decryptedLicence.isFailure) {
                            // One entry that fails to decrypt aborts the whole read: this return
                            // leaves getLicenses directly from inside the inline buildList and
                            // forEach, so the cache stays null and the next call reads again.
                            return Result.failure(
                                decryptedLicence.exceptionOrNull() ?: Exception()
                            )
                        }
                        val plainLicence = decryptedLicence
                            .getOrElse { "" }

                        add(plainLicence)
                    }
            }

            licenses = decryptedLicenseList

            Result.success(decryptedLicenseList)

        } else Result.success(licenses!!)
    }

    private fun isUserAccess(
        plan: String
    ): Result<Boolean> {
        val licenseResult = getLicenses()
        if (licenseResult.isSuccess) {
            return licenseResult.getOrNull().let {
                // Example: a cached list holding features, checked for plan features, gives
                // success(true); an empty list gives success(false).
                if (it.isNullOrEmpty()) Result.success(false)

                else if (it.any { it == plan }) Result.success(true)

                else Result.success(false)
            }
        } else {
            appLogManager.sendLog(
                description = "LicenseManager",
                message = "uhh... an error happened in getting Licenses, caused by => ${licenseResult.exceptionOrNull()}"
            )
            // The failure carries the decryption exception, or a bare Exception if none is
            // attached.
            return Result.failure(licenseResult.exceptionOrNull() ?: Exception())
        }
    }



    private fun isUserAccessPlans(
        plans: List<String>
    ): Result<Boolean> {
        val licenseResult = getLicenses()
        if (licenseResult.isSuccess) {
            return licenseResult.getOrNull().let {
                // Every requested plan must be present; an empty user list is a denial even when
                // plans is empty.
                if (it.isNullOrEmpty()) Result.success(false)

                else if (it.containsAll(plans)) Result.success(true)

                else Result.success(false)
            }
        } else {
            appLogManager.sendLog(
                description = "LicenseManager",
                message = "uhh... an error happened in getting Licenses, caused by => ${licenseResult.exceptionOrNull()}"
            )
            return Result.failure(licenseResult.exceptionOrNull() ?: Exception())
        }
    }

    override fun isUserAccessLesson(lessonLicenses: List<String>): Result<Boolean>{
        val isUserAccessSubLicenses = isUserAccessPlans(lessonLicenses)

        // A read failure passes through unchanged; otherwise an empty lessonLicenses grants access
        // even when the user holds no licenses, and a non-empty one needs all of them.
        return if (!isUserAccessSubLicenses.isSuccess) isUserAccessSubLicenses
        else {
            val result = lessonLicenses.isEmpty() ||
                    isUserAccessPlans(lessonLicenses).getOrElse { false }
            Result.success(result)
        }
    }

    /**
     * Translation and click-on-word are both gated by the same features license.
     */
    override fun isUserAccessTranslation(
    ): Result<Boolean> = isUserAccess(FEATURES_License)


    override fun isUserAccessClickOnWord(
    ): Result<Boolean> = isUserAccess(FEATURES_License)


    /**
     * Requires both zbook and zoom; holding only zoom gives success(false).
     */
    override fun isUserAccessZoomZbook(
    ): Result<Boolean> = isUserAccessPlans(listOf(ZBOOK_License, ZOOM_License))
}
