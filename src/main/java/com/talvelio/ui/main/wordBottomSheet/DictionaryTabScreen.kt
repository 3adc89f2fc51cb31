/*
 * Renders the dictionary tab: a horizontal row of dictionary chips, and under it either a WebView
 * with the selected dictionary or an error screen. Data comes from DictionaryState. Its
 * loadDictionary value decides whether offline HTML or a themed online URL is shown, and which
 * chip is highlighted. Failures of the online lookup page are turned into a DictionaryErrorStat by
 * dictionaryWebError and kept in remembered state; a non-null error replaces the WebView with
 * ErrorDictionaryItem. updateWebView pushes content into the view on each recomposition, and uses
 * the view's tag to avoid reloading an unchanged URL.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import com.talvelio.R
import com.talvelio.data.enums.AppThemeEnum
import com.talvelio.data.enums.DictionaryErrorStat
import com.talvelio.data.repository.dictionaryUrlWithTheme
import com.talvelio.ui.theme.AppTheme
import unnamed.toHexCode

@Composable
fun DictionaryTabScreen(dictionaryState: DictionaryState, openDictionaryList: () -> Unit) {
    val context = LocalContext.current
    val orientation = LocalConfiguration.current.orientation
    val scrollState = rememberScrollState()
    // Both hex strings are substituted into placeholders in the offline HTML by updateWebView.
    val textHex = AppTheme.colors.blackFlexible.toHexCode()
    val cardBgHex = AppTheme.colors.bgColor.toHexCode()
    val isDark = AppTheme.colors.appTheme == AppThemeEnum.DARK

    val loadDictionary by dictionaryState.loadDictionary
    val availableDictionaries by dictionaryState.availableDictionaries

    // This is null for every state except Online. The themed URL is used both to load the page and
    // to recognise which failing request is the lookup itself.
    val selectedOnlineDictionary = (loadDictionary as? LoadDictionary.Online)?.let {
        dictionaryUrlWithTheme(it.url, isDark)
    }

    // Keyed on the selection and URL, so choosing another dictionary or switching theme clears a
    // previous web error. Without the keys, one failure would hide the WebView for good.
    val webViewError = remember(loadDictionary, selectedOnlineDictionary) {
        mutableStateOf<DictionaryErrorStat?>(null)
    }
    // The WebViewClient is built once in the factory, so it reads the URL through this updated
    // State instead of the value captured when the view was created.
    val onlineDictionary by rememberUpdatedState(selectedOnlineDictionary)
    // This is wrapped the same way, so the long-lived WebViewClient always writes into the current
    // webViewError instance, even after the keys above recreate it.
    val setWebViewError by rememberUpdatedState<(DictionaryErrorStat) -> Unit> {
        webViewError.value = it
    }

    // An error from the loaded state takes precedence over a WebView error. The WebView is shown
    // only when both are null.
    val dictionaryError =
        (loadDictionary as? LoadDictionary.Error)?.dictionaryError ?: webViewError.value

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp)
                .background(AppTheme.colors.accent3),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The highlight compares entity.id with the loaded dictionary's id, but a click
            // reports the position in availableDictionaries, not the id.
            itemsIndexed(availableDictionaries) { index, entity ->
                val color =
                    if (entity.id == loadDictionary.dictionaryId) AppTheme.colors.systemColorBlue else AppTheme.colors.grey1
                OutlinedButton(
                    modifier = Modifier.padding(
                        start = if (index == 0) 4.dp else 0.dp,
                        top = 8.dp,
                        end = 4.dp,
                        bottom = 8.dp
                    ),
                    onClick = { dictionaryState.onDictionarySelected(index) },
                    border = BorderStroke(1.dp, color = color),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = AppTheme.colors.whiteFlexible
                    ),
                    shape = RoundedCornerShape(36.dp)
                ) {
                    Text(
                        text = entity.title,
                        color = color,
                        fontWeight = FontWeight.Bold,
                        style = AppTheme.typography.faSubtitle2CharacterStyle
                    )
                }
            }
            // This trailing item always comes after the chips and opens the full dictionary list.
            item {
                IconButton(
                    onClick = { openDictionaryList() },
                    modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
                    content = { Icon(ImageVector.vectorResource(R.drawable.ic_down_arrow), "open dictionaries") }
                )
            }
        }

        // When an error appears, the AndroidView leaves composition and onRelease destroys its
        // WebView; when the error clears, the factory builds a fresh one.
        if (dictionaryError == null) {

            // The factory runs once per view instance. update runs on recomposition with the
            // current state and colors. onRelease destroys the WebView found inside the returned
            // view.
            AndroidView(
                factory = { context ->
                    val innerDic = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) WebView(context) else ScrollableWebView(context)

                    innerDic.apply {
                        // The height is WRAP_CONTENT, so inside the API 28 NestedScrollView the
                        // WebView takes its content height and the wrapper does the scrolling.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        webChromeClient = WebChromeClient()
                        webViewClient = object : WebViewClient() {
                            override fun onReceivedError(
                                view: WebView,
                                request: WebResourceRequest,
                                error: WebResourceError
                            ) {
                                // A failure with no HTTP response passes a null status, which
                                // dictionaryWebError maps to NO_INTERNET_CONNECTION.
                                showLookupError(view, request, null)
                            }

                            override fun onReceivedHttpError(
                                view: WebView,
                                request: WebResourceRequest,
                                errorResponse: WebResourceResponse
                            ) {
                                // A 404 response becomes WORD_NOT_FOUND; any other HTTP status
                                // becomes OFFLINE_DICTIONARY_ERROR_OCCURRED.
                                showLookupError(view, request, errorResponse.statusCode)
                            }

                            private fun showLookupError(
                                view: WebView,
                                request: WebResourceRequest,
                                statusCode: Int?
                            ) {
                                // A null result means the failure was for a subresource or for a
                                // URL other than the active lookup, so the page stays visible.
                                val error = dictionaryWebError(
                                    isMainFrame = request.isForMainFrame,
                                    requestUrl = request.url.toString(),
                                    activeUrl = onlineDictionary,
                                    statusCode = statusCode
                                ) ?: return

                                // The view is hidden and loading is stopped before the state
                                // changes, so a partial error page does not flash before
                                // recomposition swaps in ErrorDictionaryItem.
                                view.visibility = View.INVISIBLE
                                view.stopLoading()
                                setWebViewError(error)
                            }
                        }

                        settings.apply {
                            // JavaScript is on for dictionary pages. File and content access are
                            // off, and HTTP resources on HTTPS pages are blocked.
                            cacheMode = WebSettings.LOAD_DEFAULT
                            javaScriptEnabled = true
                            allowFileAccess = false
                            allowContentAccess = false
                            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                            // This scales the existing default size by 1.1 and truncates it; for
                            // example, 16 becomes 17 (17.6 truncated).
                            defaultFontSize = (defaultFontSize * 1.1).toInt()
                        }
                        // These flags let the WebView's scrolling cooperate with enclosing
                        // scrolling parents.
                        isNestedScrollingEnabled = true
                        isScrollContainer = true
                    }
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        // dictionaryWebView later finds the WebView as this wrapper's first child.
                        NestedScrollView(context).apply {
                            addView(innerDic)
                        }
                    } else {
                        innerDic
                    }

                },
                modifier = Modifier.fillMaxSize()
                    .background(AppTheme.colors.primaryMain)
                    .let {
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                            // On API 28 the WebView is wrapped in a NestedScrollView and scrolled from Compose
                            it.verticalScroll(scrollState)
                        } else {
                            it
                        }
                    },
                update = { webView ->
                    updateWebView(webView, loadDictionary, textHex, cardBgHex, selectedOnlineDictionary)
                },
                onRelease = { webView ->
                    webView.dictionaryWebView()?.destroy()
                }
            )
        } else {
            // openDictionaryList is passed along, but ErrorDictionaryItem shows a button for it
            // only for DOWNLOAD_REQUIRED.
            ErrorDictionaryItem(
                errorType = dictionaryError,
                context = context,
                onClick = openDictionaryList
            )
        }
    }
}

/**
 * Only a main-frame request whose URL matches the active URL, ignoring any fragment, counts as a
 * lookup failure. For example, "a/word#x" against "a/word" matches; status 404 gives
 * WORD_NOT_FOUND, 500 gives OFFLINE_DICTIONARY_ERROR_OCCURRED, and null gives
 * NO_INTERNET_CONNECTION. With a null activeUrl the result is always null.
 */
fun dictionaryWebError(
    isMainFrame: Boolean,
    requestUrl: String,
    activeUrl: String?,
    statusCode: Int?
): DictionaryErrorStat? {
    val isLookupRequest = isMainFrame &&
        activeUrl != null &&
        requestUrl.substringBefore('#') == activeUrl.substringBefore('#')

    if (!isLookupRequest) return null

    return when {
        statusCode == 404 -> DictionaryErrorStat.WORD_NOT_FOUND
        statusCode != null -> DictionaryErrorStat.OFFLINE_DICTIONARY_ERROR_OCCURRED
        else -> DictionaryErrorStat.NO_INTERNET_CONNECTION
    }
}

/**
 * This handles both view shapes the factory returns: a wrapper whose first child is the WebView,
 * or the WebView itself when that first child is not a WebView.
 */
private fun ViewGroup.dictionaryWebView(): WebView? {
    return (children.firstOrNull() as? WebView) ?: this as? WebView
}

/**
 * Applies the current load state to the WebView. Error and any other states leave the view as it
 * is.
 */
private fun updateWebView(
    viewGroup: ViewGroup,
    loadDictionary: LoadDictionary,
    textColor: String,
    backgroundColor: String,
    onlineUrl: String?
) {
    viewGroup.dictionaryWebView()?.let { dictionary ->
        when (loadDictionary) {
            is LoadDictionary.Offline -> {
                // Clearing the tag makes a later switch back to an online dictionary reload its
                // URL, even if it is the same as before.
                dictionary.tag = null
                // This restores visibility in case an earlier lookup error hid the view.
                dictionary.visibility = View.VISIBLE
                // The literal words textColor and backgroundColor in the HTML are replaced with
                // the theme's hex colors. The page is loaded with a null base URL.
                dictionary.loadDataWithBaseURL(
                    null,
                    loadDictionary.html
                        .replace("textColor", textColor)
                        .replace("backgroundColor", backgroundColor),
                    "text/html",
                    "utf-8",
                    null
                )
            }

            is LoadDictionary.Online -> {
                // The tag holds the last loaded URL, so ordinary recompositions do not reload the
                // page. A theme change alters the URL and so triggers a reload.
                onlineUrl?.let { dictionaryUrl ->
                    if (dictionary.tag != dictionaryUrl) {
                        dictionary.tag = dictionaryUrl
                        dictionary.visibility = View.VISIBLE
                        dictionary.loadUrl(dictionaryUrl)
                    }
                }
            }

            else -> Unit
        }
    }
}

/**
 * The when over DictionaryErrorStat has a branch for each listed value, giving a title, a subtitle
 * and an image. Since it is used as an expression, adding an enum value requires a new branch
 * here.
 */
@Composable
fun ErrorDictionaryItem(errorType: DictionaryErrorStat, context: Context, onClick: () -> Unit = {}) {

    val (errorTitle, subErrorTitle, resId) = when (errorType) {
        DictionaryErrorStat.WORD_NOT_FOUND -> {
            Triple(
                context.getString(R.string.error_not_found_word),
                context.getString(R.string.sub_error_not_found_word),
                R.drawable.ic_error_word_not_found
            )
        }

        DictionaryErrorStat.DICTIONARY_NOT_ADDED -> {
            Triple(
                context.getString(R.string.not_dic_added),
                context.getString(R.string.you_can_add_from_icon),
                R.drawable.ic_no_dic_selected
            )
        }

        DictionaryErrorStat.NO_INTERNET_CONNECTION -> {
            Triple(
                context.getString(R.string.error_no_connection),
                context.getString(R.string.sub_error_no_connection),
                R.drawable.ic_error_no_connection
            )
        }

        DictionaryErrorStat.OFFLINE_DICTIONARY_ERROR_OCCURRED -> {
            Triple(
                context.getString(R.string.error_general),
                context.getString(R.string.sub_error_general),
                R.drawable.ic_error_general
            )
        }

        DictionaryErrorStat.DOWNLOAD_REQUIRED -> {
            Triple(
                context.getString(R.string.dictionary_download_required),
                context.getString(R.string.dictionary_download_required_message),
                R.drawable.ic_dic_download
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier
                .size(120.dp, 120.dp)
                .padding(20.dp),
            painter = painterResource(resId),
            contentDescription = null
        )
        Text(
            text = errorTitle,
            style = AppTheme.typography.faSubtitle1CharacterStyle
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = subErrorTitle,
            style = AppTheme.typography.faSubtitle3CharacterStyle
        )
        // Only this error offers an action, the onClick callback, which DictionaryTabScreen wires
        // to opening the dictionary list.
        if (errorType == DictionaryErrorStat.DOWNLOAD_REQUIRED) {
            TextButton(
                onClick = onClick,
                content = { Text(context.getString(R.string.open_dictionary_list)) },
            )
        }
        Spacer(Modifier.height(20.dp))

    }
}
