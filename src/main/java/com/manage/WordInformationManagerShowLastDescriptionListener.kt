/*
 * Reopens the word description at the index saved under last_word_description_index, or at index 0
 * when none is saved.
 */
package com.manage

import android.view.View
import com.talvelio.common.util.ZActivity

internal class WordInformationManagerShowLastDescriptionListener(private val act: ZActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val index = SettingsManager.appPreferences.getInt("last_word_description_index", 0)
        WordInformationManager.SelectWordDescription(act, index)
    }

}
