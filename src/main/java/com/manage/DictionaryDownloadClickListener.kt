/*
 * Handles the download button for a dictionary that isn't installed yet. If the features product
 * is owned, it downloads the dictionary's offline zip onto the storage chosen in preferences. The
 * completion callback unzips the file on a worker thread, then posts back to show a result toast
 * and refresh the dictionary list. If the dictionary has an online URL, it is also added right
 * away. Without the purchase, the purchase dialog is shown instead, and the host dialog is closed
 * in both cases.
 */
package com.manage

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.exception.ELog
import com.exception.EelException
import com.talvelio.R
import com.talvelio.common.util.Unzip
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

class DictionaryDownloadClickListener(private val dic:WordInformationManager.Dictionary, private val act: ZActivity,
                                      private val root: LinearLayout, private val dialog:Dialog): View.OnClickListener {
    override fun onClick(v: View){
        if (PurchaseManager.HasProduct(PurchaseManager.PRODUCT_FEATURES, true)) {
            val downloadUrl = DownloadManager.GetMirroredUrl(dic.urlOffline)
            // A stored value of "0", or no value at all, selects device storage; any other value
            // selects the SD card.
            val storage =
                if(SettingsManager.userPreferences.getString("pref_storageLocation", "0") == "0")
                    ResourceManager.Storage.EXTERNAL
                else
                    ResourceManager.Storage.SD
            // The zip is saved as the dictionary's file name plus ".zip" inside the dictionary
            // directory; for example, "en" becomes "en.zip".
            DownloadManager.StartDownload(downloadUrl, ResourceManager.DIR_DICTIONARY + File.separator + "${dic.fileName}.zip", storage) { _, destinationPath, _ ->
                val handler = Handler()
                thread {
                    // run in other thread
                    var unzipSuccessful = false
                    var unzipFailed = false
                    try {
                        // If the path is null, neither flag is set, so no toast appears, but the
                        // list is still refreshed.
                        if (destinationPath != null) {
                            val zipFile = File(destinationPath)
                            // The archive is extracted into its own folder, and the zip is deleted
                            // only after extraction succeeds.
                            Unzip.Unzip(destinationPath, zipFile.parentFile!!.canonicalPath)
                            zipFile.delete()
                            unzipSuccessful = true
                        }
                    } catch (error: IOException) {
                        ELog.Log("***Dictionary unzip error dic:***\n" + EelException.GetErrorInfo(error))
                        unzipFailed = true
                    }

                    handler.post {
                        // run in ui thread
                        when {
                            unzipSuccessful -> Toast.makeText(ZApplication.appLocaleContext, R.string.dictionary_added, Toast.LENGTH_SHORT).show()
                            unzipFailed -> Toast.makeText(ZApplication.appLocaleContext, R.string.dictionary_download_failed, Toast.LENGTH_LONG).show()
                        }
                        WordInformationManager.UpdateDictionaryList(act)
                    }
                }
            }
            // While the download runs, an online URL lets the dictionary be added and used
            // straight away.
            if(dic.urlOnline.isNotBlank()) {
                WordInformationManager.AddDictionary(dic)
                Toast.makeText(act, R.string.use_online_dic_while_downloading, Toast.LENGTH_SHORT).show()
            }
            else
                Toast.makeText(act, R.string.downloading, Toast.LENGTH_SHORT).show()
        }
        else
            PurchaseManager.ShowPurchaseRequiredDialog(act, PurchaseManager.PRODUCT_FEATURES, R.string.purchase_required_dictionary)
        dialog.dismiss()
    }
}
