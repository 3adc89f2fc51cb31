/*
 * Dialog callback that ignores the dialog and, in this order, logs the user out, clears app
 * settings, clears the purchase inventory and clears the Firebase instance id.
 */
package com.talvelio.zapp

import com.afollestad.materialdialogs.MaterialDialog
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.manage.SettingsManager
import com.manage.UserAccountManager

object DrawerLogoutDialogCallback: (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        UserAccountManager.Logout()
        SettingsManager.ClearAppSettings()
        PurchaseManager.ClearInventory()
        FirebaseManager.ClearInstanceId()
    }
}
