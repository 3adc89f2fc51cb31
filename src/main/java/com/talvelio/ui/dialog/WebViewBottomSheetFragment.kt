package com.talvelio.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that shows a link in an in-app web view; the last resort when no browser can open
 * the link (see openLinkInWeb).
 */
class WebViewBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val webView = WebView(requireContext())
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Links open inside the sheet instead of handing off to another app.
        webView.webViewClient = WebViewClient()
        requireArguments().getString(ARG_LINK)?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        private const val ARG_LINK = "link"

        fun newInstance(link: String): WebViewBottomSheetFragment =
            WebViewBottomSheetFragment().apply { arguments = bundleOf(ARG_LINK to link) }
    }
}
