package com.manage

import android.view.View
import com.talvelio.common.util.ZActivity

internal class WordInformationManagerHideDescriptionListener(private val act: ZActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Passes -1 rather than the stored index used by WordInformationManagerShowLastDescriptionListener.
        WordInformationManager.SelectWordDescription(act, -1)
    }

}
