/*
 * Renders an AI explanation for a quiz question in Compose: a gradient-bordered button that opens
 * it, and a full screen that switches on the view model's explanation state between a looping
 * loading animation, a retryable failure message and a WebView showing returned HTML. The header's
 * back arrow, system back and the Continue button all call onClose, and the header menu exposes
 * onReport. Before the HTML reaches the WebView, prepareExplanationHtml injects a
 * Content-Security-Policy and base element, rewrites two endpoint URLs in the embedded evaluator
 * state, gives the trailing script a per-call nonce so the policy lets it run, and renames two
 * font paths. The WebView cancels all navigation and reports main-frame errors back to the screen,
 * which shows the failure view until Retry clears it.
 */
package com.talvelio.ui.main.lesson.activity

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.data.enums.AppThemeEnum
import com.talvelio.ui.theme.AppTheme
import java.util.UUID

/**
 * Label comes from quiz_ai_explain_answer when showAnswer is true, otherwise from
 * quiz_ai_explain_mistake; taps reach onExplain only while enabled is true.
 */
@Composable
fun QuestionExplainButton(
    showAnswer: Boolean,
    enabled: Boolean,
    onExplain: () -> Unit,
) {
    // One shape serves both clip and border, so the gradient outline follows the rounded corners
    // and the click ripple stays inside them.
    val shape = RoundedCornerShape(10.dp)
    val colors = AppTheme.colors
    // Padding is applied after clickable, so the padded area is part of the touch target and the
    // row is at least 48dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .clip(shape)
            .border(
                4.dp,
                Brush.linearGradient(
                    listOf(
                        Color(0xFF02FFD1),
                        Color(0xFF4A77C6),
                        Color(0xFFBD3AB7),
                    ),
                ),
                shape,
            )
            .clickable(enabled = enabled, role = Role.Button, onClick = onExplain)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(
                if (showAnswer) R.string.quiz_ai_explain_answer
                else R.string.quiz_ai_explain_mistake,
            ),
            color = colors.grey1,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.faBodyCharacterStyle,
        )
        Icon(
            painter = painterResource(R.drawable.ai_sparkles),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = colors.grey1,
        )
    }
}

/**
 * Draws a shared header above one of three bodies chosen by state; onRetry is used only by the
 * Failed branch.
 */
@Composable
fun QuestionExplanationScreen(
    state: ActivityViewModel.QuestionExplanationState,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    onReport: () -> Unit,
) {
    BackHandler(onBack = onClose)
    val colors = AppTheme.colors
    // imePadding shrinks the column while the keyboard is open, keeping the weighted body and
    // bottom button above it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bgColor)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        QuestionExplanationHeader(
            onBack = onClose,
            onReport = onReport,
        )

        when (state) {
            is ActivityViewModel.QuestionExplanationState.Plans,
            is ActivityViewModel.QuestionExplanationState.Loading,
            -> {
                // The composition loads asynchronously and is null until ready, during which
                // LottieAnimation draws nothing.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.ai_loading),
                )
                // weight(1f) gives this body all the height left under the header, and the
                // spacedBy alignment centres the animation and both texts in it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Int.MAX_VALUE iterations keeps the animation looping for as long as the
                    // state stays Plans or Loading.
                    LottieAnimation(
                        composition = composition,
                        modifier = Modifier.size(150.dp),
                        iterations = Int.MAX_VALUE,
                    )
                    Text(
                        text = stringResource(R.string.quiz_ai_review_loading),
                        color = colors.grey1,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.buttonStyle,
                    )
                    Text(
                        text = stringResource(R.string.quiz_ai_review_wait),
                        color = colors.grey2,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.faBodyCharacterStyle,
                    )
                }
            }

            is ActivityViewModel.QuestionExplanationState.Failed -> {
                // This failure comes from the view model and retries through it; a WebView failure
                // in the Ready branch is retried locally instead.
                ExplanationFailure(
                    modifier = Modifier.weight(1f),
                    onRetry = onRetry,
                )
            }

            is ActivityViewModel.QuestionExplanationState.Ready -> {
                // Keyed on state.html, so a new explanation starts with the flag cleared while the
                // same HTML keeps it across recompositions.
                val webViewFailed = remember(state.html) { mutableStateOf(false) }
                // Clearing the flag removes the failure view and composes a fresh WebView, which
                // reloads the same HTML without another view model request.
                if (webViewFailed.value) {
                    ExplanationFailure(
                        modifier = Modifier.weight(1f),
                        onRetry = { webViewFailed.value = false },
                    )
                } else {
                    // onError sets the flag either when no WebView can be created or when the main
                    // document fails to load.
                    ExplanationWebView(
                        html = state.html,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        onError = { webViewFailed.value = true },
                    )
                }
                // Placed after the weighted body, so the Continue button stays at the bottom while
                // the explanation fills the space above.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    QuestionButton(
                        text = stringResource(R.string.quiz_continue),
                        answered = true,
                        onNext = onClose,
                    )
                }
            }
        }
    }
}

/**
 * Header with a centred title, a back arrow at the end edge and an overflow menu at the start edge
 * that holds the report action.
 */
@Composable
private fun QuestionExplanationHeader(
    onBack: () -> Unit,
    onReport: () -> Unit,
) {
    val colors = AppTheme.colors
    val menuExpanded = remember { mutableStateOf(false) }
    // In RTL layouts the back icon is drawn as is; in LTR it is turned 180 degrees to point the
    // other way.
    val arrowRotation = if (LocalLayoutDirection.current == LayoutDirection.Rtl) 0f else 180f
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .background(colors.whiteFlexible),
        contentAlignment = Alignment.TopStart,
    ) {
        // 56dp side padding equals a 48dp icon button plus its 8dp edge padding, keeping the
        // single-line title clear of both buttons; longer titles end in an ellipsis.
        Text(
            text = stringResource(R.string.quiz_ai_review_title),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 56.dp),
            color = colors.grey1,
            style = AppTheme.typography.faBodyCharacterStyle,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 8.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back2),
                contentDescription = stringResource(R.string.quiz_ai_review_back),
                modifier = Modifier
                    .size(24.dp)
                    .rotate(arrowRotation),
                tint = colors.icon2,
            )
        }
        // The Box anchors the dropdown, so the menu opens next to the dots button.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            IconButton(onClick = { menuExpanded.value = true }) {
                Icon(
                    painter = painterResource(R.drawable.dots_menu),
                    contentDescription = stringResource(R.string.quiz_ai_review_options),
                    tint = colors.icon2,
                )
            }
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                // The menu is collapsed before onReport runs, so it is closed when control returns
                // to this screen.
                DropdownMenuItem(
                    onClick = {
                        menuExpanded.value = false
                        onReport()
                    },
                ) {
                    Icon(
                        painter = painterResource(R.drawable.quiz_report_flag),
                        contentDescription = null,
                        tint = colors.icon2,
                    )
                    Text(
                        text = stringResource(R.string.quiz_report),
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
            }
        }
    }
    // Emitted after the Box into the caller's Column, so the divider sits directly under the
    // header.
    Divider(color = colors.border)
}

/**
 * The caller passes a weighted modifier so the message and Retry button fill and centre in the
 * body area.
 */
@Composable
private fun ExplanationFailure(
    modifier: Modifier,
    onRetry: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.quiz_ai_review_failed),
            color = AppTheme.colors.grey1,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.faBodyCharacterStyle,
        )
        QuestionButton(
            text = stringResource(R.string.retry),
            answered = true,
            onNext = onRetry,
        )
    }
}

/**
 * JavaScript stays on because the evaluator script at the end of the page must run under the nonce
 * allowed by the injected policy.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun ExplanationWebView(
    html: String,
    modifier: Modifier,
    onError: () -> Unit,
) {
    // Captured by the factory and applied once when the WebView is created, so no contrasting
    // background shows before the page paints.
    val backgroundColor = AppTheme.colors.bgColor.toArgb()
    val darkMode = AppTheme.colors.appTheme == AppThemeEnum.DARK
    // Remembered per html and darkMode because each call creates a new nonce; recomputing on every
    // recomposition would produce a different string and trigger a reload through the tag check in
    // update.
    val preparedHtml = remember(html, darkMode) {
        prepareExplanationHtml(html, "https://lessons-api.example/api/v1/", darkMode)
    }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            // Devices without a usable WebView fall back to an empty view and report the failure
            val webView = runCatching { WebView(context) }.getOrNull()
            if (webView == null) {
                // Setting the failure flag makes QuestionExplanationScreen replace this
                // placeholder view with the failure body.
                onError()
                View(context)
            } else {
                webView.apply {
                    // Scripts may run, but file and content URIs cannot be read, plain-HTTP
                    // subresources on a secure page are refused and the HTTP cache is bypassed.
                    settings.javaScriptEnabled = true
                    settings.allowFileAccess = false
                    settings.allowContentAccess = false
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    settings.cacheMode = WebSettings.LOAD_NO_CACHE
                    setBackgroundColor(backgroundColor)
                    // The client gets the same onError, so load failures take the same path as a
                    // missing WebView.
                    webViewClient = ExplanationWebViewClient(onError)
                }
            }
        },
        update = { view ->
            val webView = view as? WebView ?: return@AndroidView
            if (view.tag != preparedHtml) {
                // The prepared string is kept in the view's tag so a reload happens only when the
                // HTML actually changes, not on every update pass.
                view.tag = preparedHtml
                // With a null base URL the document loads as about:blank, and relative URLs
                // resolve against the base element injected into the head.
                webView.loadDataWithBaseURL(
                    null,
                    preparedHtml,
                    "text/html",
                    "utf-8",
                    null,
                )
            }
        },
        onRelease = { view -> (view as? WebView)?.destroy() },
    )
}

/**
 * Keeps the explanation in place by swallowing every navigation and reports only errors for the
 * main document.
 */
private class ExplanationWebViewClient(
    private val onError: () -> Unit,
) : WebViewClient() {
    /**
     * Returning true cancels every navigation request, so tapped links never leave the page.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean = true

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        // Subresource failures such as a blocked image or font are ignored, so one missing asset
        // does not replace the whole explanation.
        if (request.isForMainFrame) {
            onError()
        }
    }
}

/**
 * Matched literally, so attribute order, quoting and spacing in the page must be exactly as
 * written here.
 */
private const val EVALUATOR_STATE_TAG =
    "<script id=\"evaluator-state\" type=\"application/json\">"
/**
 * Anchored at the state tag and running to the end of the document: group 1 is the JSON, group 2
 * the whitespace between the scripts, group 3 the inline script body and group 4 the closing body
 * and html tags. DOT_MATCHES_ALL lets the lazy groups span lines.
 */
private val EVALUATOR_TAIL = Regex(
    Regex.escape(EVALUATOR_STATE_TAG) +
        "(.*?)</script>(\\s*)<script>(.*?)</script>(\\s*</body>\\s*</html>\\s*)",
    RegexOption.DOT_MATCHES_ALL,
)
/**
 * Group 1 keeps the key, colon and opening quote; the old value up to the next quote is discarded
 * and rebuilt by the caller.
 */
private val FOLLOW_UP_URL = Regex("(\"followUpUrl\"\\s*:\\s*\")[^\"]*\"")
private val FEEDBACK_URL = Regex("(\"feedbackUrl\"\\s*:\\s*\")[^\"]*\"")

// Adds a restrictive CSP to the page, points the evaluator state at the API endpoints
// and tags the trailing evaluator script with the nonce so it is allowed to run.
fun prepareExplanationHtml(
    html: String,
    apiBaseUrl: String,
    dark: Boolean,
): String {
    // Trailing slashes are dropped so the joins below contain one slash; a base ending in /api/v1/
    // becomes /api/v1 and yields /api/v1/ai/feedback, while the base element adds a single slash
    // back.
    val base = apiBaseUrl.trimEnd('/')
    val followUpUrl = "$base/ai/response-evaluator/follow-up"
    val feedbackUrl = "$base/ai/feedback"
    // A fresh random nonce per call; only the script that receives it below satisfies script-src.
    val nonce = UUID.randomUUID().toString()
    // Dark mode inverts the whole page and rotates hues by 180 degrees so colours keep roughly
    // their hue, and the white html background turns dark after inversion.
    val darkCss = if (dark) "<style>html { filter: invert(100%) hue-rotate(180deg); background: #fff; }</style>" else ""
    // Everything is blocked by default except inline styles, data-URI images, local font files and
    // network requests to exactly the two endpoint URLs; forms cannot submit anywhere.
    val head = """
        <meta http-equiv="Content-Security-Policy" content="default-src 'none'; script-src 'nonce-$nonce'; style-src 'unsafe-inline'; font-src file:; img-src data:; connect-src $followUpUrl $feedbackUrl; form-action 'none'">
        <base href="$base/">
        $darkCss
    """.trimIndent()
    // lastIndexOf picks the final state tag, so only the trailing state-and-script pair is
    // examined.
    val tagStart = html.lastIndexOf(EVALUATOR_STATE_TAG)
    val tail = if (tagStart >= 0) {
        html.substring(tagStart)
    } else {
        null
    }
    // matchEntire requires the tail to end right after the closing html tag plus whitespace; when
    // it does not, or the tag is absent, the HTML is kept as is and no script receives the nonce.
    val result = tail?.let { EVALUATOR_TAIL.matchEntire(it) }
    val updatedHtml = if (result == null) {
        html
    } else {
        // The lambdas' results are inserted literally, so dollar signs or backslashes in the URLs
        // are not treated as group references.
        val replacedJson = result.groupValues[1]
            .replace(FOLLOW_UP_URL) { "${it.groupValues[1]}$followUpUrl\"" }
            .replace(FEEDBACK_URL) { "${it.groupValues[1]}$feedbackUrl\"" }
        // Rebuilds the page from the untouched prefix, the rewritten state block, the original
        // whitespace, the script now carrying the nonce and the original closing tags.
        html.substring(0, tagStart) +
            "$EVALUATOR_STATE_TAG$replacedJson</script>" +
            result.groupValues[2] +
            "<script nonce=\"$nonce\">${result.groupValues[3]}</script>" +
            result.groupValues[4]
    }
    // Every occurrence of the two font paths is renamed, inside any part of the page.
    val fontFixedHtml = updatedHtml
        .replace("font/comme_medium.ttf", "font/activity_comme_medium.ttf")
        .replace(
            "font/iransans_fanum_medium.ttf",
            "font/iransans_fa_number_medium.ttf",
        )
    // Only a bare head tag matches, in any case; a tag with attributes such as a lang attribute
    // does not, and a new head element is prepended to the whole document instead.
    return if (fontFixedHtml.contains("<head>", ignoreCase = true)) {
        fontFixedHtml.replaceFirst("<head>", "<head>\n$head", ignoreCase = true)
    } else {
        "<head>$head</head>$fontFixedHtml"
    }
}
