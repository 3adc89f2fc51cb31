/*
 * Removes a dictionary by deleting its local file, dropping its entries from the JSON list stored
 * under the dictionaries preference, and then dismissing the dialog. An entry is dropped when its
 * url_online or file_name equals the dictionary's non-blank value, ignoring case. If the stored
 * list cannot be parsed, or an entry lacks either key, the whole preference is reset to an empty
 * string.
 */
package com.manage

import android.app.Dialog
import android.text.TextUtils
import com.exception.ELog
import java.io.File
import org.json.JSONArray

internal class WordInformationManagerRemoveDictionaryRunner(
    private val dic: WordInformationManager.Dictionary,
    private val dialog: Dialog
) : () -> Unit {

    override fun invoke() {
        File(dic.fileLocation).let {
            if (it.exists())
                it.delete()
        }
        try {
            val jObjStr =
                SettingsManager.appPreferences.getString("dictionaries", "")
            if (!TextUtils.isEmpty(jObjStr)) {
                val jObj = JSONArray(jObjStr)

                JSONArray()
                    .also { result ->
                        (0 until jObj.length()).map { jObj.getJSONObject(it) }
                            .filter {
                                // Example: a dictionary with a blank urlOnline and a fileName of
                                // a.dic drops entries whose file_name is a.dic or A.DIC, whatever
                                // their url_online.
                                !(dic.urlOnline.isNotBlank() && dic.urlOnline.equals(
                                    it.getString("url_online"), true
                                ) || dic.fileName.isNotBlank() && dic.fileName.equals(
                                    it.getString("file_name"), true
                                ))
                            }.forEach { result.put(it) }
                    }
                    .also {
                        SettingsManager.appPreferences
                            .edit()
                            .putString("dictionaries", it.toString())
                            .commit()
                    }
            }
        } catch (e: Exception) {
            ELog.Log("Error on online dictionaries (Remove)")
            SettingsManager.appPreferences
                .edit()
                .putString("dictionaries", "")
                .commit()
        }
        dialog.dismiss()
    }

}
