/*
 * Function object that opens the dictionary list on the activity.
 */
package com.talvelio.ui.main

class OpenDictionaryListFunction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.openDictionaryList()
    }
}
