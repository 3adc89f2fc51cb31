package com.manage

import android.view.View
import com.talvelio.common.util.ZActivity

internal class WordInformationManagerInitializeDescriptionToolbar4(private val act: ZActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Passes -1 rather than the stored index used by the toolbar3 listener.
        WordInformationManager.SelectWordDescription(act, -1)
    }

}
