package com.talvelio.common

import android.content.Intent
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.manage.DatabaseManager
import com.manage.SettingsManager
import com.talvelio.R
import kotlin.jvm.internal.Ref

/**
 * The flags are Ref.BooleanRef, so they are read when invoked rather than copied at construction.
 * Changes made by their holder before the call are seen.
 */
class HandleSignedInCallback(
    private val activity: AuthenticationActivity,
    private val skipOnboarding: Ref.BooleanRef,
    private val hasBackupOnServer: Ref.BooleanRef
) : () -> Unit
{
    /**
     * Marks the onboarding as shown if it should be skipped. When a backup exists on the server
     * and there are no friend apps, asks whether to restore it: "yes" finishes the activity with
     * the RESULT_BACKUP_AVAILABLE result code, "no" just finishes it. Otherwise the activity finishes.
     */
    override fun invoke()
    {
        if (skipOnboarding.element)
            SettingsManager.appPreferences.edit()
                .putBoolean("onboarding_shown", true)
                .apply()

        if (hasBackupOnServer.element && DatabaseManager.GetFriendApps().isEmpty())
        {
            // The !! throws if the warning drawable cannot be created.
            val icon = VectorDrawableCompat.create(activity.resources, R.drawable.warning, activity.theme)!!
            // Both buttons check isFinishing, so a click on an activity that is already closing
            // does nothing.
            val res = MaterialDialog(activity)
                .title(R.string.notice)
                .icon(drawable = icon)
                .message(R.string.want_to_restore)
                .positiveButton(R.string.yes, click = {
                    if (!activity.isFinishing)
                    {
                        // This result code tells the caller that the user chose to restore the
                        // server backup.
                        activity.setResult(AuthenticationActivity.RESULT_BACKUP_AVAILABLE, Intent())
                        activity.finish()
                    }
                })
                .negativeButton(R.string.no, click = {
                    if (!activity.isFinishing)
                        activity.finish()
                })
            // Styling is applied before show so the dialog appears already configured.
            activity.ConfigMaterialDialogComponents(res)
            res.show()
        }
        else
            activity.finish()
    }
}
