/*
 * Snackbar action that rebuilds a back stack: one PartActivity for each level of the saved part
 * index path, then a PlayerActivity on top. All of them are launched at once through
 * startActivities.
 */
package com.talvelio.zapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvelio.common.PartActivity
import com.talvelio.common.PlayerActivity

class InitSnackbarAction(
    private val runnable: InitSnackbarRunnable
): (View) -> Unit {
    override fun invoke(v: View) {
        val intents: Array<Intent?> = arrayOfNulls(runnable.lastPartInd.size + 1)
        for (i in intents.indices) {
            val goingToPartActivity = i < runnable.lastPartInd.size
            intents[i] = Intent(
                runnable.activity,
                if (goingToPartActivity) PartActivity::class.java
                else PlayerActivity::class.java
            )
            intents[i]!!.putExtra("appNum", runnable.lastAppNum)
            intents[i]!!.putExtra("collectionId", runnable.lastCollectionId)
            // Example: lastPartInd [4,2] gives three intents. The first is a PartActivity with [],
            // the second a PartActivity with [4], and the last a PlayerActivity.
            if (i == runnable.lastPartInd.size) {
                val bundle = Bundle()
                // The player receives the whole path wrapped in a one-element array, stored as a
                // Serializable.
                bundle.putSerializable("partInd", arrayOf(runnable.lastPartInd))
                intents[i]!!.putExtras(bundle)
                continue
            }
            intents[i]!!.putExtra("partInd", runnable.lastPartInd.sliceArray(0 until i))
        }
        runnable.activity.startActivities(intents.requireNoNulls())
    }
}
