package com.talvelio.common

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The settings button of the storage error dialog: opens the settings, where the storage location
 * is chosen.
 */
internal class StorageSettingsClickAction(private val runnable: ShowStorageErrorRunnable) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        runnable.player.startActivity(Intent(runnable.player, SettingsActivity::class.java))
    }
}
