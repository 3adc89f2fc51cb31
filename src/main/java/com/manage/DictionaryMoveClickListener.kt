/*
 * Asks where to move a dictionary and hands that choice to WordInformationManager.MoveDictionary.
 * The negative button moves it to device storage and the positive button to the SD card.
 */
package com.manage

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.talvelio.R
import com.talvelio.common.util.ZActivity

class DictionaryMoveClickListener(private val dic:WordInformationManager.Dictionary, private val act: ZActivity,
                                  private val root: LinearLayout, private val dialog:Dialog): View.OnClickListener {
    override fun onClick(v: View)
    {
        val alertDialog = MaterialDialog(act).message(R.string.move_resource_to)
            .negativeButton(R.string.storage_device){
                WordInformationManager.MoveDictionary(act, dic, ResourceManager.Storage.EXTERNAL)
            }
            .positiveButton(R.string.storage_sd){
                WordInformationManager.MoveDictionary(act, dic, ResourceManager.Storage.SD)
            }
        // The shared dialog styling is applied before show, so the dialog appears already styled.
        act.ConfigMaterialDialogComponents(alertDialog)
        alertDialog.show()
    }
}
