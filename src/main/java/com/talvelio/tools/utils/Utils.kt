/*
 * Collects stateless helpers for an Android app: text validation, unit and screen conversions,
 * keyboard control, dialogs and snackbars, locale switching, cipher setup, network reachability,
 * spaced-review date rules, lesson HTML styling and player-speed mapping. Most functions stand
 * alone and take a Context or View from the caller. The only shared mutable state is the two
 * snackbar fields, which the snackbar builders write and the dismiss functions read. Each Kotlin
 * extension has a twin with a distinct JVM name so Java callers can reach it as a plain
 * static-style call.
 */
package com.talvelio.tools.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.tonyodev.fetch2.Download
import com.talvelio.R
import com.talvelio.databinding.BigSnackBarBinding
import com.talvelio.tools.extensionFunctions.goForwardDay
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appSettingManager.EnglishLessonFont
import com.talvelio.usecase.appSettingManager.FarsiLessonFont
import io.sentry.Sentry
import java.net.InetSocketAddress
import java.net.Socket
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object Utils {

    /**
     * Used with find() rather than matches() by isPhoneNumber, so the pattern's own anchors decide
     * how much of the text must match.
     */
    private var PATTERN_PHONE: Pattern = Pattern.compile("^(\\\\9|0)?9\\d{9}$")
    /**
     * Validates an email as a local part of 1 to 256 allowed characters, an @, a domain label
     * starting with a letter or digit, then one or more dot-separated labels; isEmail trims the
     * text before a full match.
     */
    private var PATTERN_EMAIL: Pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+")

    /**
     * True for any text starting with "98", or matching the platform phone or email patterns; for
     * example, "98abc" passes on the prefix alone.
     */
    fun String.isPhoneOrEmail() = (startsWith("98") || Patterns.PHONE.matcher(this).matches()) || Patterns.EMAIL_ADDRESS.matcher(this).matches()

    fun CharSequence.isPhoneNumber() = PATTERN_PHONE.matcher(this).find()
    fun CharSequence.isEmail() = PATTERN_EMAIL.matcher(trim()).matches()

    @JvmName("isPhoneNumberOf") fun isPhoneNumber(text: CharSequence) = text.isPhoneNumber()
    @JvmName("isEmailOf") fun isEmail(text: CharSequence) = text.isEmail()

    /**
     * Gives whole-percent progress by truncation, for example 50 of 200 bytes gives 25 and 199 of
     * 200 gives 99; when total is zero or negative it returns 10_024 instead of dividing.
     */
    fun Download.getAccurateProgress(): Int {
        return if (total > 0)
            ((downloaded * 100f / total).toInt())
        else
            10_024
    }

    @JvmName("getAccurateProgressOf") fun getAccurateProgress(download: Download): Int = download.getAccurateProgress()

    /**
     * Reads system-wide display metrics rather than an Activity's, so the value does not depend on
     * any window or context configuration.
     */
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * Uses the localized label resource when one is set; a labelRes of 0 means no resource, so it
     * falls back to the raw nonLocalizedLabel.
     */
    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
    }

    /**
     * Resolves a theme attribute to a color int, following references to the final value.
     */
    fun getThemeColor(context: Context, res: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(res, typedValue, true)
        // When the attribute resolves to a string such as a file path "res/color/foo.xml", the
        // part after the last slash and before the first dot ("foo") is looked up as a color
        // resource by name in this package.
        return if (typedValue.type == TypedValue.TYPE_STRING) {
            var colorId = typedValue.string.toString().split('/').last().split(".").first()
            ContextCompat.getColor(
                context,
                context.resources.getIdentifier(colorId, "color", context.packageName)
            )
        } else {
            typedValue.data
        }
    }

    fun dp2px(context: Context, dp: Float): Float {
        // Scales by densityDpi over the 160 dpi baseline, so on a 480 dpi screen 4 dp gives 12 px.
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun pxToDp(px: Float): Float {
        // Uses system display density, not the caller's context, so a context with overridden
        // display metrics is not reflected here.
        val density = Resources.getSystem().displayMetrics.density
        return px / density
    }

    /**
     * The scaled pixel value honours the user's font-size setting through the display metrics and
     * is truncated, so 14.9 px becomes 14.
     */
    fun sp2px(context: Context, sp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            context.resources.displayMetrics
        ).toInt()
    }

    fun View.hideSoftKeyboard() {
        // Failures are reported to Sentry and printed instead of thrown, so callers never see an
        // exception from hiding the keyboard.
        try {
            val imm: InputMethodManager = context.getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(
                windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (ex: Exception) {
            Sentry.captureException(ex)
            ex.printStackTrace()
        }
    }

    fun View.showSoftKeyboard() {
        val imm: InputMethodManager = context.getSystemService(
            INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Focus is requested first because the input method only attaches to a focused view;
        // without it showSoftInput has no effect.
        this.requestFocus()
        imm.showSoftInput(this, 0);
    }

    fun View.showSoftKeyboardInDialog() {
        try {
            val imm: InputMethodManager = context.getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, which is why the
            // paired hide uses HIDE_IMPLICIT_ONLY.
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED, null);
        } catch (ex: Exception) {
            Sentry.captureException(ex)
            ex.printStackTrace()
        }
    }

    fun View.hideSoftKeyboardInDialog() {
        try {
            val imm: InputMethodManager = context.getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY, null)
        } catch (ex: Exception) {
            Sentry.captureException(ex)
            ex.printStackTrace()
        }
    }

    @JvmName("hideSoftKeyboardOf") fun hideSoftKeyboard(view: View) = view.hideSoftKeyboard()

    @JvmName("showSoftKeyboardOf") fun showSoftKeyboard(view: View) = view.showSoftKeyboard()

    @JvmName("showSoftKeyboardInDialogOf") fun showSoftKeyboardInDialog(view: View) = view.showSoftKeyboardInDialog()

    @JvmName("hideSoftKeyboardInDialogOf") fun hideSoftKeyboardInDialog(view: View) = view.hideSoftKeyboardInDialog()

    /**
     * Created once when the object is initialised, so its decimal separator follows the default
     * locale at that moment, not a later one set by changeContextLocale; one instance is shared by
     * both overloads below and DecimalFormat is not thread-safe.
     */
    private val decimalFormat: DecimalFormat = DecimalFormat("0.00")

    /**
     * Always prints exactly two decimals, for example 2.0 gives "2.00" and 3.14159 gives "3.14",
     * using DecimalFormat's default half-even rounding.
     */
    fun twoDecimalNumber(number: Double): String {
        return decimalFormat.format(number)
    }

    fun twoDecimalNumber(number: Float): String {
        return decimalFormat.format(number)
    }

    @Suppress("DEPRECATION")
    fun isPackageExisted(context: Context, targetPackage: String?): Boolean {
        val pm: PackageManager = context.packageManager
        return try {
            pm.getPackageInfo(targetPackage!!, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Sentry.captureException(e)
            false
        }
    }

    /**
     * True when at least one activity can handle the intent; isCanHandleIntent below gives the
     * same answer the same way.
     */
    fun isIntentResolvable(intent: Intent, context: Context): Boolean {
        return intent.resolveActivity(context.packageManager) != null
    }

    fun isCanHandleIntent(intent: Intent, context: Context): Boolean {
        return intent.resolveActivity(context.packageManager) != null
    }

    /**
     * Builds a full-screen-width popup sized to the root's height minus the anchor's height, and
     * shows it as a drop-down under the anchor before returning it to the caller.
     */
    fun showPopupDropDownWindow(
        anchor: View,
        layout: View,
        root: View,
    ): PopupWindow {
        val window = PopupWindow(anchor.context).apply {
            showAtLocation(layout, Gravity.TOP, 0, 0)
            contentView = layout
            width = getScreenWidth()
            height = root.height - anchor.height
            isOutsideTouchable = true
            animationStyle = R.style.animationName
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A view with id blankView inside the layout acts as a tap-outside area: any touch on
            // it dismisses the popup, and returning false lets the touch continue to other
            // handlers.
            contentView.findViewById<View>(R.id.blankView)
                ?.setOnTouchListener { _, _ ->
                    dismiss()
                    false
                }
        }
        window.showAsDropDown(anchor, 0, 0, 0)
        return window
    }

    /**
     * Returns the next term of a fixed Fibonacci series capped at 377, for example 5 gives 8 and
     * 400 gives 377; any value not in the series and below 377, such as 4, gives 1.
     */
    fun limitedFibonacci(value: Int): Int {
        val fibonacciSeries = intArrayOf(1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377)
        // Checking the cap first means the loop never reaches the last index, so the i + 1 lookup
        // stays in bounds.
        if (value >= fibonacciSeries.last()) return fibonacciSeries.last()
        for (i in fibonacciSeries.indices) {
            if (value == fibonacciSeries[i]) {
                return fibonacciSeries[i + 1]
            }
        }
        return 1
    }

    fun copyToClipBoard(context: Context, string: String) {
        // The cast is nullable, so a missing clipboard service silently skips the copy.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("text", string)
        clipboard?.setPrimaryClip(clip)
    }

    fun deCodedBase64ToDrawable(context: Context, decoded: String): Drawable {
        // Decodes base64 text to bytes and then to a bitmap wrapped with the context's resources
        // so it scales to the screen density.
        val decodedString: ByteArray = Base64.decode(decoded, Base64.NO_WRAP)
        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        return BitmapDrawable(context.resources, decodedByte);
    }

    fun closeKeyboard(view: View, context: Context?) {
        try {
            // A null context gives a null manager and nothing is hidden; a flag of 0 hides the
            // keyboard whether it was shown implicitly or explicitly.
            val imm: InputMethodManager? =
                context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (ex: Exception) {
            Sentry.captureException(ex)
            ex.printStackTrace()
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    fun getDeEncryptionCipher(
        enc: Boolean,
        key: String,
        transformation: String,
        useIVX: Boolean
    ): Cipher {
        // The key string's UTF-8 bytes become the AES key as they are, so their length must be a
        // valid AES key size or init throws InvalidKeyException.
        val secret = SecretKeySpec(key.toByteArray(), "AES")
        val cipher = Cipher.getInstance(transformation)
        // With useIVX the cipher is initialised with a fixed 16-byte IV filled with zeros; without
        // it no IV is passed and the chosen transformation decides whether one is needed.
        if (useIVX) {
            val iv = ByteArray(16)
            Arrays.fill(iv, 0x00.toByte())
            val ivParameterSpec = IvParameterSpec(iv)
            cipher.init(if (enc) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, secret, ivParameterSpec)
        } else {
            cipher.init(if (enc) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, secret)
        }
        return cipher
    }

    fun generateRandomSessionId(): String {
        val charPool : List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        // Drops the first digit of the current epoch seconds and keeps the next seven, so
        // "1234567890" gives "2345678"; substring throws if the seconds string is shorter than
        // eight characters.
        var seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            .toString()
            .substring(1, 8)

        // The result is "a", the seven digits and two random letters or digits, ten characters in
        // all, for example "a2345678Xq".
        return ( "a" +
                seconds + (1..2).map {
            charPool.random()
        }.joinToString(""))
    }

    fun googleSignOut(context: Context) {
        // Rebuilds the sign-in options with the same client id and email scope, so the client it
        // gets matches the one used to sign in; the returned sign-out task is not awaited.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.resources.getString(R.string.googleOathClientId))
            .requestEmail()
            .build()
        with(GoogleSignIn.getClient(context, gso)) {
            signOut()
        }
    }

    /**
     * Sets the JVM default locale to the given language ("fa" unless told otherwise) and pushes a
     * matching configuration into the context's resources.
     */
    fun changeContextLocale(context: Context?, langCode : String = "fa"): ContextWrapper {
        Locale(langCode).also { newLocale ->
            Locale.setDefault(newLocale)
            Configuration().apply {
                setLocale(newLocale)
                // Layout direction is taken from the locale just set on this configuration, so
                // right-to-left languages flip the layout.
                setLayoutDirection(locale)

            }.also { config: Configuration ->
                try {
                    // Errors from the resource update are swallowed, leaving only the default
                    // locale changed.
                    if(context?.resources != null)context.resources?.updateConfiguration(config, context!!.resources.displayMetrics)
                }catch (e: Exception) {
                    // ignored
                }
                // The context built here is not used; the wrapper returned below wraps the
                // original context.
                context?.createConfigurationContext(config)
            }
        }
        return ContextWrapper(context)
    }

    /**
     * colorId is used as the packed color value for a span over the whole string.
     */
    fun getSpannableColorText(context: Context, stringId: Int, colorId: Int): Spannable {
        return context.getString(stringId).let { text ->
            SpannableString(text).apply {
                setSpan(ForegroundColorSpan(colorId), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun <T> isEqual(first: List<T>, second: List<T>) : Boolean {
        // The size check comes first because zip stops at the shorter list, so [1, 2] and [1, 2,
        // 3] would otherwise compare equal.
        return first.size == second.size && first.zip(second).all { (a,b) -> a == b}
    }

    /**
     * Suspends until the token task completes and resumes with the token, or with null if the task
     * failed.
     */
    suspend fun getCurrentFcmToken() : String? = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            continuation.resume(if (task.isSuccessful) task.result else null)
        }
    }

    /**
     * Switches between the "98" and leading-zero forms: "989121234567" gives "09121234567" and
     * "09121234567" gives "989121234567"; any other input comes back unchanged.
     */
    fun modifyMobileNumber(num: String) : String {
        var newNum: String = num
        if(num.startsWith("98")) {
            // Since the text starts with the prefix, replaceFirst removes exactly that leading
            // occurrence.
            newNum = "0" + num.replaceFirst("98".toRegex(), "")
        } else if(num.startsWith("0")) {
            newNum = "98" + num.replaceFirst("0".toRegex(), "")
        }
        return newNum
    }

    fun setLoadingOfButton(button: Button, progressBar: ProgressBar, value: Boolean) {
        if(value) {
            progressBar.visibility = View.VISIBLE
            button.isEnabled = false
        }else {
            progressBar.visibility = View.GONE
            button.isEnabled = true
        }
    }

    fun ticketUrlBuilder(accountData: AccountData?): Uri {
        val urlString = newSupportChatUrl(accountData).toString()
        return Uri.parse(urlString)
    }

    fun getHostNameFromGivenUrl(url : String) : String? {
        return url.split("//").lastOrNull()?.split("/")?.firstOrNull()
    }

    fun isInternet(currentBaseUrl: String): Boolean {
        var result = false

        val socketAddressHostName = InetSocketAddress(getHostNameFromGivenUrl(currentBaseUrl), 443)
        val socketAddressCloudFlare = InetSocketAddress("1.1.1.1", 53)

        listOf(socketAddressHostName, socketAddressCloudFlare).forEach {
            // Skips the remaining address once a connection has succeeded; a return at a forEach
            // label only moves on to the next element.
            if(result) return@forEach
            try {
                val socket = Socket()
                // use closes the socket whether connect succeeds or throws.
                socket.use { s -> s.connect(it, 1000) }
                result = true
            } catch (e: Exception) {
                ZLog.i("connect failed with => $it", tag = "ffsdn")
                result = false
            }
        }
        return result
    }

    /**
     * Holds the latest snackbar from either builder below, so dismissSnackBar only reaches the one
     * shown most recently.
     */
    private var snackBar: Snackbar? = null
    private var shortSnackBar: Snackbar? = null

    /**
     * Builds and shows a standard snackbar with the app's text style, optional icon and rounded
     * tinted background; default colors are resolved from the theme at each call.
     */
    internal fun createSmallSnackBar(
        view: View,
        cancelable: Boolean,
        message: String,
        retryMessageId: Int,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        backgroundColor: Int = getThemeColor(view.context, R.attr.black_transparent_2),
        textColor: Int = getThemeColor(view.context, R.attr.white_fix),
        hideActions: Boolean = false,
        iconId: Int = 0,
        onRetry: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // Any exception while building or showing is reported to Sentry and nothing is shown.
        try {
            ZLog.i(tag = "#####", message = "small snack")
            snackBar = Snackbar.make(view, message, duration)
            snackBar?.let {
                val snackView : View = it.view
                val snackBarText :TextView = snackView.findViewById(R.id.snackbar_text)
                snackBarText.apply {
                    maxLines = 3
                    TextViewCompat.setTextAppearance(
                        this,
                        R.style.FaBodyCharacterStyle
                    )
                    setTextColor(textColor)
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0)
                    compoundDrawablePadding = dp2px(context, 4f).toInt()
                }
                snackView.background = setDrawableTint(snackView.context, R.drawable.snackbar_rounded, backgroundColor)
                // Margins are applied only when the snackbar sits in a CoordinatorLayout;
                // FrameLayout parameters are kept as they are.
                snackView.layoutParams = (snackView.layoutParams as? FrameLayout.LayoutParams
                    ?: (snackView.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                        setMargins(dp2px(snackView.context, 20f).toInt(), 0, dp2px(snackView.context, 20f).toInt(), dp2px(snackView.context, 24f).toInt())
                    })
            }
            // A non-cancelable snackbar cannot be swiped away, so it only goes when its duration
            // ends, the action is pressed or it is dismissed in code.
            if(!cancelable) snackBar?.behavior = object : BaseTransientBottomBar.Behavior() {
                override fun canSwipeDismissView(child: View): Boolean {
                    return false
                }
            }
            // The action button exists in the standard layout, so the !! only guards the lookup;
            // pressing the action runs onRetry and the library then dismisses the bar.
            if(!hideActions){
                TextViewCompat.setTextAppearance(
                    snackBar?.view?.findViewById<Button>(R.id.snackbar_action)!!,
                    R.style.FaBodyCharacterStyle
                )
                snackBar?.setActionTextColor(getThemeColor(view.context, R.attr.accent_1_main))
                snackBar?.setAction(retryMessageId) { _ ->
                    onRetry.invoke()
                }
            }
            // onDismiss runs for every kind of dismissal, including timeouts, swipes and the
            // action press.
            snackBar?.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    onDismiss.invoke()
                }

                override fun onShown(transientBottomBar: Snackbar?) {
                    super.onShown(transientBottomBar)
                }
            })
            snackBar?.show()
        } catch (ex: Exception) {
           Sentry.captureException(ex)
        }
    }

    /**
     * Shows a snackbar whose default content is replaced by an inflated custom layout with a
     * title, a retry button and a support button; it has no try/catch, so failures reach the
     * caller.
     */
    internal fun createBigSnackBar(
        view: View,
        cancelable: Boolean,
        message: String,
        retryMessageId: Int,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        backgroundColor: Int = getThemeColor(view.context, R.attr.black_transparent_2),
        textColor: Int = getThemeColor(view.context, R.attr.white_flexible),
        accountData: AccountData? = null,
        hideActions: Boolean = false,
        iconId : Int,
        onRetry: () -> Unit,
        onDismiss: () -> Unit
    ) {
        ZLog.i(tag = "#####", message = "big snack")
        // A blank message falls back to the general error string, so the bar never appears empty.
        val messageToShow = message.ifBlank { view.context.resources.getString(R.string.generalError) }
        snackBar = Snackbar.make(view, "", duration)
        val layout: Snackbar.SnackbarLayout = snackBar?.view as Snackbar.SnackbarLayout
        layout.elevation = dp2px(layout.context, 9f)
        // Any layout parameters other than CoordinatorLayout or FrameLayout are cast to
        // LinearLayout parameters, which throws if they are some other type.
        val params = when (layout.layoutParams) {
            is CoordinatorLayout.LayoutParams -> {
                layout.layoutParams as CoordinatorLayout.LayoutParams
            }
            is FrameLayout.LayoutParams -> {
                layout.layoutParams as FrameLayout.LayoutParams
            }
            else -> {
                layout.layoutParams as LinearLayout.LayoutParams
            }
        }
        params.setMargins(dp2px(layout.context, 16f).toInt(), 0, dp2px(layout.context, 16f).toInt(), dp2px(layout.context, 24f).toInt())
        layout.layoutParams = params
        val internalView = BigSnackBarBinding.inflate(LayoutInflater.from(view.context))
        internalView.title.text = messageToShow
        internalView.title.let {
            it.setTextColor(textColor)
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0)
            it.compoundDrawablePadding = dp2px(internalView.root.context, 4f).toInt()
        }
        layout.background = setDrawableTint(layout.context, R.drawable.snackbar_rounded, backgroundColor)
        internalView.retry.text = view.context.getString(retryMessageId)
        // Retry runs the callback first and then dismisses, so onDismiss always follows onRetry.
        internalView.retry.setOnClickListener { _ ->
            onRetry.invoke()
            snackBar?.dismiss()
        }
        internalView.support.text = view.context.getString(R.string.call_to_support)
        // Opens the support URL in a Custom Tab, falling back to a plain view intent if launching
        // the tab throws.
        internalView.support.setOnClickListener { _ ->
            val url =  ticketUrlBuilder(accountData)
            try {
                CustomTabsIntent.Builder().build().launchUrl(view.context,url)
            } catch (e: Exception) {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, url))
            }
            snackBar?.dismiss()
        }
        layout.addView(internalView.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        // Hiding the actions hides both custom buttons; the custom layout has no built-in action
        // button.
        if (hideActions) {
            internalView.retry.visibility = View.GONE
            internalView.support.visibility = View.GONE
        }
        if(!cancelable) snackBar?.behavior = object : BaseTransientBottomBar.Behavior() {
            override fun canSwipeDismissView(child: View): Boolean {
                return false
            }
        }
        snackBar?.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                onDismiss.invoke()
            }

            override fun onShown(transientBottomBar: Snackbar?) {
                super.onShown(transientBottomBar)
            }
        })
        (internalView.retry).setTextColor(getThemeColor(view.context, R.attr.accent_1_main))
        snackBar?.setActionTextColor(getThemeColor(view.context, R.attr.accent_1_main))
        snackBar?.show()
    }

    fun backConfirmationSnackBar(context: Context, view: View, message: String) {
        // LENGTH_SHORT is replaced at once by a fixed 2000 ms duration.
        shortSnackBar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
        shortSnackBar?.duration = 2000
        val snackBarView = shortSnackBar?.view!!
        snackBarView.setBackgroundColor(getThemeColor(context, R.attr.black_flexible))
        val snackTextView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
        snackTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        TextViewCompat.setTextAppearance(snackTextView, R.style.FaSubtitle2CharacterStyle)
        snackTextView.setTextColor(getThemeColor(context, R.attr.white_flexible))
        shortSnackBar?.setActionTextColor(getThemeColor(context, R.attr.accent_1_main))
        // Stretches the bar to full parent width and centres its text.
        shortSnackBar?.view?.layoutParams.run {
            shortSnackBar?.view?.layoutParams?.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
        }
        shortSnackBar?.show()
    }

    /**
     * Dismisses only if the stored snackbar is still on screen; calling this with none shown does
     * nothing.
     */
    fun dismissSnackBar() {
        if (snackBar != null) {
            if (snackBar!!.isShown) snackBar!!.dismiss()
        }
    }

    fun dismissShortSnackBar() {
        if (shortSnackBar != null) {
            if (shortSnackBar!!.isShown) shortSnackBar!!.dismiss()
        }
    }

    fun setApplicationTheme(context: Context, theme: Int) {
        context.setTheme(theme)
    }

    fun reStartApplication(activityContext: Activity) {
        activityContext.recreate()
    }

    /* xor dec string */
    fun decodeMarketKey(key: String): String {
        val encryptionKey = "effeng"
        val etByte = Base64.decode(key, Base64.DEFAULT)
        val keyBytes: ByteArray = encryptionKey.toByteArray(charset("UTF-8"))
        var i = 0
        val size: Int = etByte.size
        while (i < size) {
            // i % keyBytes.size cycles the key, so with a six-byte key byte 7 uses key byte 1.
            etByte[i] = (etByte[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
            i++
        }
        // The String constructor decodes the bytes with the platform default charset.
        return String(etByte)
    }

    private fun isWordAddedToLeitnerToday(interval: Float): Boolean {
        return interval == 0f
    }

    /**
     * A word counts as added today when its next review date equals today's ISO date value.
     */
    private fun isWordAddedToLeitnerToday(nextReviewDate: Long): Boolean {
        val today = DateUtilImpl.getTodayIsoDate()
        return nextReviewDate == today
    }

    /**
     * Decides whether a word is due: it needs a date and a learning state, and the date must be on
     * or before today.
     */
    fun isTimeToReview(
        isLearning: Boolean,
        nextReviewDate: Long?,
        skipToday: Boolean = false,
    ) : Boolean {

        if (nextReviewDate == null) return false
        if (!isLearning) return false
        // With skipToday a date equal to today is rejected, so only dates strictly before today
        // count as due.
        if (skipToday && isWordAddedToLeitnerToday(nextReviewDate)) return false

        val today = DateUtilImpl.getTodayIsoDate()
        return nextReviewDate <= today
    }

    /**
     * The interval is truncated to whole days before stepping forward, so 2.7 moves the date by 2
     * days.
     */
    fun computeNextReviewDate(lastStudyDate: Long, interval: Float): Long {
        val reviewDay = DateUtilImpl.longDateToCalendar(lastStudyDate)
        goForwardDay(reviewDay, interval.toInt())
        return DateUtilImpl.calendarToIsoDate(reviewDay)
    }

    fun getDifficultyCode(context: Context, difficultyLevel: Double) : String {
        return context.getString(getDifficultyLevelToStringId(difficultyLevel)).let(::getDifficultyCode)
    }

    fun getDifficultyTitle(context: Context, difficultyLevel: Double) : String {
        return context.getString(getDifficultyLevelToStringId(difficultyLevel)).let(::getDifficultyTitle)
    }

    /**
     * The code is the text before the first space, so "B1 (Intermediate)" gives "B1"; text without
     * a space is returned whole.
     */
    fun getDifficultyCode(difficulty: String) : String {
        return difficulty.substringBefore(" ")
    }

    /**
     * The title is the text after the first space with parentheses stripped, so "B1
     * (Intermediate)" gives "Intermediate".
     */
    fun getDifficultyTitle(difficulty: String) : String {
        return difficulty.substringAfter(" ").replace("(", "").replace(")", "")
    }

    /**
     * Ranges include their upper bounds, so 4.5 maps to level 2 and 4.51 to level 3; negative
     * values and NaN fall through to the error string.
     */
    fun getDifficultyLevelToStringId(difficultyLevel: Double) : Int {
        return when {
            difficultyLevel in 0.0..2.0 -> R.string.difficulty_level1
            difficultyLevel > 2.0 && difficultyLevel <= 4.5 -> R.string.difficulty_level2
            difficultyLevel > 4.5 && difficultyLevel <= 6.0 -> R.string.difficulty_level3
            difficultyLevel > 6.0 && difficultyLevel <= 10.0 -> R.string.difficulty_level4
            difficultyLevel > 10.0 && difficultyLevel <= 14.0 -> R.string.difficulty_level5
            difficultyLevel > 14.0 -> R.string.difficulty_level6
            else -> R.string.error_en
        }
    }

    fun getHtmlStyleDeclarationHtmlForLesson(): String {
        val stringBuilder = StringBuilder()
        val fontUrlList = mapOf(
                FarsiLessonFont.IRAN_SANS.fontName to "file:///android_asset/fonts/iransans_fa_number_medium.ttf",
                FarsiLessonFont.NAZANIN.fontName to "file:///android_asset/fonts/nazanin.ttf",
                EnglishLessonFont.CALIBRI.fontName to "file:///android_asset/fonts/calibri.ttf",
                EnglishLessonFont.HELVETICA.fontName to "file:///android_asset/fonts/helvetica_neue_medium.ttf"
        )
        FarsiLessonFont.values().forEach {
            // A font name missing from the map is written into the URL as "null".
            stringBuilder.append("\n @font-face {font-family: ${it.fontName}; src: url(\"${fontUrlList[it.fontName]}\")}")
        }
        EnglishLessonFont.values().forEach {
            stringBuilder.append("\n @font-face {font-family: ${it.fontName}; src: url(\"${fontUrlList[it.fontName]}\")}")
        }
        return stringBuilder.toString()
    }


    fun getHtmlStyle(englishFontName: String, farsiFontName: String, englishFontSize: Float,
                     farsiFontSize: Float, translateLineSpacingMultiplier: Float, normalTextColor: String): String {
        // Turns the spacing multiplier into a CSS percentage against a 160 % base, so 1.25 gives
        // 200%.
        val percentLineSpacing = (translateLineSpacingMultiplier * 160).toInt()
        // English text uses the body rule, and elements with id fa and class translate get the
        // Farsi font, size and right-to-left direction.
        return "\n body{font-family: $englishFontName; font-size: ${englishFontSize}px; " +
                " line-height: $percentLineSpacing%; " +
                "color: $normalTextColor;}\n " +
                "#fa.translate{font-family: $farsiFontName; font-size: ${farsiFontSize}px; " +
                "line-height: $percentLineSpacing%; direction: rtl;}"
    }

    /**
     * Wraps the drawable before tinting so the tint can be applied through the compat path; an
     * unknown resource gives null.
     */
    fun setDrawableTint(context: Context, @DrawableRes drawable: Int, @ColorInt color: Int): Drawable? {
        val sourceDrawable = AppCompatResources.getDrawable(context, drawable)
        val wrappedDrawable = sourceDrawable?.let { DrawableCompat.wrap(it) }
        wrappedDrawable?.let { DrawableCompat.setTint(it, color) }
        return wrappedDrawable
    }

    /**
     * Maps a speed label to its multiplier; an unknown label plays at normal speed 1.
     */
    fun getPlayerSpeedValue(title: String): Float {
        return when (title) {
            "2x" -> 2f
            "1.5x" -> 1.5f
            "1.25x" -> 1.25f
            "1x" -> 1f
            "0.9x" -> 0.9f
            "0.75x" -> 0.75f
            "0.6x" -> 0.6f
            "1.1x" -> 1.1f
            else -> 1f
        }
    }

    /**
     * Uses exact float equality against the same eight speeds that getPlayerSpeedValue produces;
     * any other value maps to the error string.
     */
    fun getPlayerSpeedTitle(speedTValue: Float): Int {
        return when (speedTValue) {
            2f -> R.string.player_speed_2
            1.5f -> R.string.player_speed_1_5
            1.25f -> R.string.player_speed_1_25
            1f -> R.string.player_speed_1
            0.75f -> R.string.player_speed_0_75
            0.6f -> R.string.player_speed_0_6
            0.9f -> R.string.player_speed_0_9
            1.1f -> R.string.player_speed_1_1
            else -> R.string.error
        }
    }

    fun convertBase64ToBitmap(base64: String): Bitmap {

        // Decodes base64 text to bytes and then to a bitmap; BitmapFactory gives null when the
        // bytes are not a readable image.
        val decodedString: ByteArray = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }

}
