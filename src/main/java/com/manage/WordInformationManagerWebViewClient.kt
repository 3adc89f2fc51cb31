/*
 * Drives the dictionary WebView. It loads followed links in the same view, shows the dicProgress
 * spinner while pages load, asks the user before continuing past SSL errors, logs load failures,
 * and rebuilds the view when its render process dies. The running counter ties the loading
 * callbacks together: a link click or a page start raises it to at least 1, each page finish
 * lowers it by one, and the spinner hides only when it reaches 0.
 */
package com.manage

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.afollestad.materialdialogs.MaterialDialog
import com.exception.ELog
import com.talvelio.R
import com.talvelio.common.util.ZActivity
import kotlin.math.max

/**
 * word webview client
 * */
class WordInformationManagerWebViewClient(private val act: ZActivity) : WebViewClient() {
    /**
     * Count of pending loads, where 0 means idle. If finishes outnumber starts it goes negative,
     * and the spinner then stays up until a later start resets it to 1.
     */
    private var running = 0

    /**
     * Newer API entry point, which hands off to the string overload so both paths share the same
     * handling.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        webView: WebView,
        request: WebResourceRequest
    ): Boolean {
        return this.shouldOverrideUrlLoading(
            webView,
            request.url.toString()
        )
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView,
        urlNewString: String
    ): Boolean {
        // Set to exactly 1 rather than incremented, so a new navigation restarts the count instead
        // of stacking on an unfinished load.
        running = 1
        webView.loadUrl(urlNewString)
        act.findViewById<View>(R.id.dicProgress).visibility = RelativeLayout.VISIBLE
        // Returning true tells WebView that this client handled the URL, since it has already
        // called loadUrl itself.
        return true
    }

    override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?
    ) {
        running = max(running, 1)
        act.findViewById<View>(R.id.dicProgress).visibility = RelativeLayout.VISIBLE
    }

    override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        // Example: a click sets the count to 1, the page start keeps it at 1, and the finish drops
        // it to 0, which hides the spinner.
        running--
        if (running == 0) {
            act.findViewById<View>(R.id.dicProgress).visibility = RelativeLayout.INVISIBLE
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        ELog.Log("wordinfo web ssl error ${error.toString()}")
        // No dialog is shown for a finishing activity, so the load is cancelled outright.
        if (act.isFinishing) {
            handler.cancel()
        } else {
            // The load waits on the user's choice: yes calls proceed and no calls cancel.
            MaterialDialog(act)
                .message(text = "There are some errors on the page. Do you want to proceed?")
                .negativeButton(R.string.no) {
                    handler.cancel()
                }
                .positiveButton(R.string.yes) {
                    handler.proceed()
                }.also(act::ConfigMaterialDialogComponents).show()
        }
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        ELog.Log("wordinfo web on error $errorCode $description $failingUrl")
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        ELog.Log("wordinfo web on error ${error.errorCode} ${error.description} ${request.url}")
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        ELog.Log("wordinfo web on http error ${errorResponse.reasonPhrase}")
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        url: String
    ): WebResourceResponse? {
        // Returning null lets WebView load every request normally.
        return null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail
    ): Boolean {
        // The kill case is logged first and the crash line is logged anyway, so a kill produces
        // both messages.
        if (!detail.didCrash()) {
            ELog.Log("*** webview render process killed by system ***")
        }
        ELog.Log("*** webview render process crashed ***")
        // Returning true tells the system the app dealt with the lost renderer, so the app is not
        // terminated. The dead view is detached and destroyed because it cannot be reused.
        return with(act.findViewById<WebView>(R.id.dictionary)) {
            val dictionaryPage = act.findViewById<ViewGroup>(R.id.dictionaryPage)
            dictionaryPage.removeView(this)
            this.destroy()

            // replace the dead webview with a fresh one at the same position
            WebView(act).apply {
                this.id = R.id.dictionary
                this.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }

            }.let { newWebView ->
                dictionaryPage.addView(newWebView, 0, newWebView.layoutParams)
                // Gives the new view the client and settings the dead one had.
                WordInformationManager.InitializeWebview(act)
            }
            true
        }
    }
}
