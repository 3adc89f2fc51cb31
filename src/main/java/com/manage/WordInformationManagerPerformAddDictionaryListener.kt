/*
 * Forwards a click to the addDictionary view, so this control runs that view's own click listener.
 */
package com.manage

import android.view.View
import com.talvelio.R
import com.talvelio.common.util.ZActivity

internal class WordInformationManagerPerformAddDictionaryListener(private val act: ZActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        act.findViewById<View>(R.id.addDictionary).performClick()
    }

}
