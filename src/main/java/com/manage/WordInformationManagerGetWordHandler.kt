/*
 * Takes the database reply to a word lookup and fills the dictionary WebView with the result. It
 * ignores null messages and any message type other than WP, then unpacks the searched word and its
 * optional record. Nothing is shown if the activity reference has been cleared or the lookup was
 * interrupted. A missing record gives a local not-found page. A found record loads the remote word
 * page with the user headers when the network is up, or a local no-connection page when it is not.
 */
package com.manage

import android.os.Message
import android.util.Pair
import android.webkit.WebView
import com.database.WPData
import com.exception.ELog
import com.talvelio.R
import com.talvelio.common.util.ZApplication
import java.net.URLEncoder

internal object WordInformationManagerGetWordHandler :
    Function1<Message?, Unit> {

    override fun invoke(msg: Message?) {
        if (msg == null)
            return
        if (msg.what != DatabaseManager.MessageType.WP.ordinal) {
            ELog.Log("WordInformation GetWordHandler database manager return another message type: ${msg.what}")
            return
        }

        // The first value is the searched word and the second is its record, which is null when
        // the word was not found.
        val ret = msg.obj as Pair<String, WPData?>
        val wpItem = ret.second
        val act = WordInformationManager.talvelioGetWordAct.get() ?: return
        // This is checked before touching the view, so an interrupted lookup leaves the current
        // page as it is.
        if (WordInformationManager.interruptTalvelioGetWord) {
            return
        }
        val dic = act.findViewById<WebView>(R.id.dictionary)
        if (wpItem == null) {
            dic.loadDataWithBaseURL(
                null,
                "<html><body><h2>\"${ret.first}\" not found in talvelio</h2></body>${WordInformationManager.css}</html>",
                "text/html",
                "utf-8",
                null
            )
        } else {
            if (act.GetNetworkStat()) {
                val url = ApiManager.GetApiUrl("wordsearch.php")

                dic.loadUrl(
                    "$url" +
                            "?word=${URLEncoder.encode(ret.first, "utf-8")}&" +
                            "id=${URLEncoder.encode("${wpItem.id.id}", "utf-8")}&" +
                            "type=${URLEncoder.encode("${wpItem.id.type.v}", "utf-8")}",
                    UserAccountManager.GetUserBaseHeaders().also {
                        // The non-null assertion throws if the current app number has no entry in
                        // the name map.
                        it["App-Name"] = ZApplication.AppCodeToName[ZApplication.appNum]!!
                    }
                )
            } else {
                dic.loadDataWithBaseURL(
                    null,
                    "<html><body> <meta charset=\"utf-8\">" +
                            "${act.resources.getString(R.string.noConnection)}" +
                            "</body>${WordInformationManager.css}</html>",
                    "text/html",
                    "utf-8",
                    null
                )
            }
        }

    }
}
