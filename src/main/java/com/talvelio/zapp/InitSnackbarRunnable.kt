/*
 * Unless the activity is finishing, shows an indefinite snackbar with the given text, stores it in
 * the activity's snackbar field and tints its background. Its action rebuilds the last collection
 * path through InitSnackbarAction, and the stored last player status is then cleared.
 */
package com.talvelio.zapp

import android.text.SpannableString
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.manage.SettingsManager
import com.talvelio.common.widget.CustomDrawableSnackbar

class InitSnackbarRunnable(
    val activity: MainActivity,
    private val snackSpan: SpannableString,
    val lastPartInd: IntArray,
    val lastAppNum: Int,
    val lastCollectionId: Int
): Runnable {
    override fun run() {
        // When the activity is finishing, nothing is shown and the status is left as it was.
        if (!activity.isFinishing) {
            activity.snackbar = CustomDrawableSnackbar.make(activity, activity.findViewById<CoordinatorLayout>(R.id.baseLayout), BaseTransientBottomBar.LENGTH_INDEFINITE, R.layout.drawable_snack)
                .setText(snackSpan)
                .setAction(InitSnackbarAction(this))
            activity.snackbar?.view?.setBackgroundColor(activity.GetThemeColor(R.attr.ColorBarsTrans))
            activity.snackbar?.show()
            // commit writes synchronously, so the status is empty before run returns.
            SettingsManager.appPreferences.edit().putString("lastPlayerStatus", "").commit()
        }

    }
}
