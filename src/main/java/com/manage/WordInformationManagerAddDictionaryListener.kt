/*
 * On click, opens the add-dictionary dialog and refreshes the dictionary list when the dialog runs
 * its completion callback.
 */
package com.manage

import android.view.View
import com.talvelio.common.util.ZActivity

internal class WordInformationManagerAddDictionaryListener(private val act: ZActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        WordInformationManager.AddDictinaryDialog(act, Runnable {
            WordInformationManager.UpdateDictionaryList(act)
        })
    }

}
