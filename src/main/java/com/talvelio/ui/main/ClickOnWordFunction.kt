/*
 * Function object that forwards each clicked word to the activity's click listener.
 */
package com.talvelio.ui.main

import com.talvelio.data.models.LeitnerWordModel

class ClickOnWordFunction(val activity: MainActivity) : (LeitnerWordModel) -> Unit {
    override fun invoke(p1: LeitnerWordModel) {
        activity.clickOnWordListener(p1)
    }
}
