/*
 * Invoked with a dialog, which it ignores, and stores true under the
 * AskedForMovingFilesFromOtherAppIfPossible key in user preferences.
 */
package com.talvelio.zapp

import com.afollestad.materialdialogs.MaterialDialog
import com.manage.SettingsManager

object AskForMovingFilesDialogCallback: (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        SettingsManager.userPreferences.edit().putBoolean("AskedForMovingFilesFromOtherAppIfPossible", true).apply()
    }
}
