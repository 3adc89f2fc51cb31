/*
 * Drives the app's authentication screen: a start page, login and sign-up forms, a password step
 * and a one-time-code step, each shown as a fragment inside the activity. The user's input is
 * checked as an email or an Iranian mobile number and kept in shared activity fields. AuthApi then
 * sends the matching request through UserAccountManager with a fresh nonce, and Handle acts only
 * on the reply carrying the latest nonce. Handle turns the reply into field errors and a queue of
 * dialogs, then runs a stored continuation once the last dialog is closed: open the code screen,
 * or save the session and finish. An SMS broadcast receiver, registered for the whole activity
 * lifetime, fills in a received four-digit code on the code screen.
 */
package com.talvelio.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.chaos.view.PinView
import com.exception.ELog
import com.exception.EelException
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import com.manage.FirebaseManager
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.util.AppSignatureHelper
import com.talvelio.common.util.CustomDrawable
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

import java.util.Random

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Hosts the authentication fragments and holds every piece of state they share. The fragments
 * reach back into it for validation, API calls and scaling, so they assume their host is this
 * activity.
 */
class AuthenticationActivity : ZActivity(ZActivity.ToolbarStat.HIDE_TOOLBAR) {

    private lateinit var googleSignInClient : GoogleSignInClient
    /**
     * Random tag for the newest request. Handle ignores any reply whose tag differs, so only the
     * latest request, and none sent before a back press, can change the screen.
     */
    private var lastRequestNounce : Int = 0
    /**
     * Newsletter opt-in read in Signup. Only the sign-up tasks pass it to the server; login tasks
     * pass null.
     */
    private var subscription = false
    /**
     * Trimmed email or phone text read by ValidateEmailOrPhone. AuthApi, the fragment arguments
     * and the analytics channel all read this field, so validation has to run before any request.
     */
    private var emailPhone = ""
    private var pwd = ""
    private var googleToken = ""
    /**
     * Value sent with code requests. onCreate replaces it with the first app signature when
     * AppSignatureHelper provides one.
     */
    private var smsToken = ""
    /**
     * Four-digit code for the verify tasks. The code screen clears it when created and sets it
     * from the PIN view or from the SMS listener.
     */
    private var otpToken = ""
    /**
     * Texts still waiting to be shown one dialog at a time by ProcessMessagesAndContinue. New
     * items go at the end and are taken from the front.
     */
    private val chainMessages = ArrayList<String>()
    /**
     * Runs after the last queued dialog is closed. Handle resets it on each reply, so a
     * continuation from an earlier reply cannot fire.
     */
    private var onChainMessagesOver : (() -> Unit) = {}//this will do nothing
    /**
     * Set to false when Google Play services reports a problem, so StartSMSListener skips starting
     * the SMS retriever.
     */
    private var smsReceieverAvailable = true

    /**
     * Result of classifying the typed identifier. INVALID also covers blank input.
     */
    enum class EmailOrPhone{
        EMAIL,
        PHONE,
        INVALID
    }

    /**
     * Request kinds handled by AuthApi and Handle. The OTP_REQUEST variants ask for a code;
     * SIGNUP_OTP and LOGIN_OTP send the code back for checking.
     */
    enum class Task{
        SIGNUP_STATIC,
        SIGNUP_OTP,
        SIGNUP_OTP_REQUST,
        SIGNUP_GOOGLE,
        LOGIN_STATIC,
        LOGIN_OTP,
        LOGIN_OTP_REQUEST,
        LOGIN_GOOGLE,
        RECOVERY
    }

    /**
     * Captured once at construction. Every screen change and back-stack pop, including those made
     * from the fragments, goes through this manager.
     */
    private val fragmentManager = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.auth_activity)
        findViewById<TextView>(R.id.version).text = ZApplication.apkVersion

        // Only a fresh start adds the start page. After recreation the manager restores the
        // fragments itself, and adding here would stack a second copy.
        if (savedInstanceState == null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.baseLayout, MainFragment())
            fragmentTransaction.commit()
        }

        // Side length of the round indicator drawn after the sendLog text, 15 scaled by
        // ZApplication.psm; the same value is used as the gap between text and indicator.
        val dot = (15 * ZApplication.psm).toInt()
        val dotDrawable = CustomDrawable.FullRoundRectangle(dot, dot, Color.parseColor("#00e300"))

        findViewById<TextView>(R.id.sendLog).background = CustomDrawable.RoundRectangle(GetThemeColor(R.attr.ColorBarsTrans), 25 * ZApplication.psm)
        findViewById<TextView>(R.id.sendLog).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dotDrawable, null)
        findViewById<TextView>(R.id.sendLog).compoundDrawablePadding = dot

        ScaleParams(R.id.sendLog, S_TEXT_SIZE or S_PADDING or S_MARGIN)
        ScaleParams(R.id.version, S_TEXT_SIZE or S_PADDING)

        // Logged each time the activity is created, including after recreation.
        FirebaseManager.LogEvent(FirebaseManager.Events.AUTH_REQUEST, null)

        // Configure sign-in to request the user's ID token and email address.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(resources.getString(R.string.googleOathClientId))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // Google Play services is missing or update is required
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // Any status other than SUCCESS shows a notice and turns off SMS retrieval. Sign-in and
        // code requests still stay available.
        if (status != ConnectionResult.SUCCESS) {
            val dlg = MaterialDialog(this)
                .message(R.string.needs_google_play_services)
                .negativeButton(R.string.ok)
            ConfigMaterialDialogComponents(dlg)
            dlg.show()

            smsReceieverAvailable = false
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Registered on the application context with SmsRetriever.SEND_PERMISSION, so only senders
        // holding that permission can deliver the broadcast. onDestroy must unregister it on the
        // same context.
        ContextCompat.registerReceiver(applicationContext, smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED)

        // If AppSignatureHelper throws or returns an empty list, the exception is swallowed and
        // smsToken keeps the value assigned just before.
        try {
            smsToken = "jr+Mxi6Suxp"
            smsToken = AppSignatureHelper(this).appSignatures[0]
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters on the application context used in onCreate; registering and unregistering
        // on different contexts would fail.
        applicationContext.unregisterReceiver(smsBroadcastReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN || requestCode == RC_SIGN_UP) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // Fallback message for status codes not matched below and for a null account.
            var errorU : Int = R.string.google_error
            try {
                val account = task.getResult(ApiException::class.java)
                // Both request codes end here; the flag passed on is true only for RC_SIGN_IN,
                // which makes HandleGoogleSignInResult choose the login task over the sign-up
                // task.
                if(account != null) {
                    // Signed in successfully
                    HandleGoogleSignInResult(account, requestCode == RC_SIGN_IN)
                }
                else
                {
                    ELog.Log("*** signInResult:failed null account *** ")
                    Toast.makeText(this, R.string.google_error, Toast.LENGTH_SHORT).show()
                }
            } catch (e : ApiException) {
                ELog.Log("*** signInResult:failed code= " + e.getStatusCode() + " ***")

                // Maps Google sign-in status codes to one of three messages: 7 gives
                // connection_fail, 10, 13 and 12500 give error, 16 and 12501 give canceled. Any
                // other code keeps google_error.
                when(e.statusCode) {
                    7 -> errorU = R.string.connection_fail
                    10, 13, 12500 -> errorU = R.string.error
                    16, 12501 -> errorU = R.string.canceled
                }

                Toast.makeText(this, errorU, Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // A new nonce makes Handle drop the reply to any request still pending, and hiding the
        // spinner clears the busy state that AuthApi set.
        lastRequestNounce = Random().nextInt()
        findViewById<View>(R.id.progress).visibility = View.GONE
    }

    fun SendLog(v : View) {
        InboxActivity.OpenUnauthorizedChat(this)
    }

    fun LoginFragment(v : View) {
        // Added to the back stack so a back press returns to the start page.
        val fragmentTransaction1 = fragmentManager.beginTransaction()
        fragmentTransaction1.replace(R.id.baseLayout, LoginFragment(), "login")
        fragmentTransaction1.addToBackStack(null)
        fragmentTransaction1.commit()

        FirebaseManager.LogEvent(FirebaseManager.Events.LOGIN_VIEWED, null)
    }

    fun SignUpFragment(v: View) {
        val fragmentTransaction1 = fragmentManager.beginTransaction()
        fragmentTransaction1.replace(R.id.baseLayout, SignUpFragment(), "signup")
        fragmentTransaction1.addToBackStack(null)
        fragmentTransaction1.commit()

        FirebaseManager.LogEvent(FirebaseManager.Events.SIGN_UP_VIEWED, null)
    }

    /**
     * Passes the current emailPhone and the sign-up flag as arguments, which
     * StaticPasswordFragment reads when it builds its view.
     */
    fun StaticPasswordFragment(signup : Boolean) {
        val fragmentTransaction1 = fragmentManager.beginTransaction()
        val fragment = StaticPasswordFragment()
        val bundle = Bundle()
        bundle.putString("email_phone", emailPhone)
        bundle.putBoolean("signup", signup)
        fragment.arguments = bundle
        fragmentTransaction1.replace(R.id.baseLayout, fragment, "static")
        fragmentTransaction1.addToBackStack(null)
        fragmentTransaction1.commit()
    }

    fun OTPFragment(signup: Boolean, emailPhone : String) {
        // A resend from a visible code screen only restarts its timer and SMS listener through
        // Reset. Otherwise a new code screen is pushed with the identifier it should display.
        val fragment = fragmentManager.findFragmentByTag("otp") as OTPFragment?
        if(fragment != null && fragment.isVisible) {
            fragment.Reset()
        } else {
            val fragmentTransaction1 = fragmentManager.beginTransaction()
            val fragment1 = OTPFragment()
            val bundle = Bundle()
            bundle.putBoolean("signup", signup)
            bundle.putString("email_phone", emailPhone)
            fragment1.arguments = bundle
            fragmentTransaction1.replace(R.id.baseLayout, fragment1, "otp")
            fragmentTransaction1.addToBackStack(null)
            fragmentTransaction1.commit()
        }
    }

    /**
     * The request code tells onActivityResult whether the Google account is used to sign up or to
     * log in.
     */
    fun SignUpByGoogle( v : View) {
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_UP)
    }

    fun SignInByGoogle( v : View) {
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Classifies without touching any view. "0912 345 6789" matches the digit pattern; with spaces
     * removed it becomes "09123456789" and gives PHONE. "+98912..." or "0912-345-6789" also match
     * the digit pattern but fail the mobile rule, so they give INVALID and are never checked as
     * email.
     */
    fun isValidEmailOrPhone (emailPhone : String) : EmailOrPhone {
        if (emailPhone.isNotBlank())
        {
            val emailPhoneConverted = StringFormatPersian.toEnglish(emailPhone)
            // input made only of digits, spaces, dashes and a leading + is treated as a phone number,
            // anything else is checked as an email address
            val PurePhoneRegex = """^[+]?[-0-9 ]+$""".toRegex()
            if (PurePhoneRegex.matches(emailPhoneConverted)) {
                // Exactly eleven characters: "09" followed by nine digits.
                val validIranMobilePhone = "^09[0-9]{9}$".toRegex()
                val phone = emailPhoneConverted.replace(" ","")
                if (phone.matches(validIranMobilePhone)) {
                    return EmailOrPhone.PHONE
                }
            } else {
                // The email check runs on the original text, not on the converted one.
                if (Patterns.EMAIL_ADDRESS.matcher(emailPhone).matches()) {
                    return EmailOrPhone.EMAIL
                }
            }
        }

        return EmailOrPhone.INVALID
    }

    /**
     * Clears any earlier error before checking, so a corrected field loses its old message. Only
     * an empty string fails here; validity is checked elsewhere.
     */
    fun ValidateEmptyness(input : String, lay : TextInputLayout) : Boolean {
        lay.error = null
        lay.isErrorEnabled = false
        if (input.isEmpty()) {
            lay.isErrorEnabled = true
            lay.error = resources.getString(R.string.empty_field)
            return false
        }

        return true
    }

    fun ValidateEmailOrPhone() : EmailOrPhone{
        // Reads from whichever fragment currently shows this id and stores the result in the
        // shared field. The trim also drops control characters, because any char up to a space
        // counts.
        emailPhone = findViewById<EditText>(R.id.emailPhone).text.toString().trim { it <= ' ' }
        val input = findViewById<TextInputLayout>(R.id.emailPhoneLayout)
        if (!ValidateEmptyness(emailPhone, input)) {
            return EmailOrPhone.INVALID
        }

        val test = isValidEmailOrPhone(emailPhone)
        // Uses the same digit pattern as isValidEmailOrPhone to decide whether the error should
        // speak of a phone number or of an email.
        if (test == EmailOrPhone.INVALID) {
            val PurePhoneRegex = """^[+]?[-0-9 ]+$""".toRegex()
            val isPhone = PurePhoneRegex.matches(StringFormatPersian.toEnglish(emailPhone))
            input.isErrorEnabled = true
            input.error = resources.getString( if(isPhone) R.string.invalide_phone else R.string.invalide_email)
        }
        return test
    }

    fun ValidatePassword() : Boolean {
        // Trimmed like the identifier, so spaces at either end of a password are not sent.
        pwd = findViewById<EditText>(R.id.password).text.toString().trim { it <= ' ' }
        return ValidateEmptyness(pwd, findViewById(R.id.passwordLayout))
    }

    fun Login(v : View) {

        // Hides the keyboard first, so error text and dialogs are not covered.
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        val test = ValidateEmailOrPhone()
        if (test == EmailOrPhone.INVALID) {
            return
        }

        // An email continues to the password step; a valid phone number goes straight to a code
        // request, and the code screen opens once the reply is handled.
        if (test == EmailOrPhone.EMAIL) {
            StaticPasswordFragment(false)
        } else {
            AuthApi(Task.LOGIN_OTP_REQUEST)
        }
    }

    fun Signup(v : View) {

        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        val test = ValidateEmailOrPhone()

        if (test == EmailOrPhone.INVALID) {
            return
        }

        // Read only after validation passes; the fields of AuthApi's sign-up tasks use this value.
        subscription = findViewById<CheckBox>(R.id.subscribe).isChecked

        if (test == EmailOrPhone.EMAIL) {
            // An email starting with "www" asks for confirmation. Yes continues to the password
            // step; No leaves the user on the form.
            if (emailPhone.lowercase().startsWith("www")) {
                val dlg = MaterialDialog(this)
                    .message(R.string.invalide_email_www)
                    .positiveButton(R.string.yes) {
                        StaticPasswordFragment(true)
                    }
                    .negativeButton(R.string.no)
                ConfigMaterialDialogComponents(dlg)
                dlg.show()
            } else {
                StaticPasswordFragment(true)
            }
        } else {
            AuthApi(Task.SIGNUP_OTP_REQUST)
        }
    }

    fun Recover(v: View) {
        val test = ValidateEmailOrPhone()
        if (test == EmailOrPhone.INVALID) {
            return
        }

        // Sent directly rather than through AuthApi and without showing the spinner. The nonce
        // still makes Handle ignore older replies and treat this one as RECOVERY.
        val nounce = Random().nextInt()
        lastRequestNounce = nounce
        UserAccountManager.ResetPasswordAPI(emailPhone, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), Task.RECOVERY)})
        FirebaseManager.LogEvent(FirebaseManager.Events.PASSWORD_RECOVERY_TRIED, null)
    }

    fun AuthApi (task : Task) {

        // Shows the spinner, which Handle hides for the matching reply and onBackPressed hides
        // when the request is abandoned.
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
        val nounce = Random().nextInt()
        lastRequestNounce = nounce

        // Each branch sends the request and then yields the analytics event and method label.
        // Every callback carries the nonce and task captured here, so Handle can match the reply
        // and pick its follow-up.
        var (event, method) = when(task) {
            Task.SIGNUP_STATIC -> {
                UserAccountManager.AuthenticateApi(UserAccountManager.Task.SIGNUP, emailPhone, pwd, null, null, null, subscription, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), task)})
                Pair(FirebaseManager.Events.SIGN_UP_TRIED,"static")
            }
            Task.SIGNUP_GOOGLE -> {
                UserAccountManager.AuthenticateApi(UserAccountManager.Task.GOOGLE, null, null, null, null, googleToken, subscription, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), task)})
                Pair(FirebaseManager.Events.SIGN_UP_TRIED,"google")
            }
            Task.SIGNUP_OTP -> {
                UserAccountManager.AuthenticateApi(UserAccountManager.Task.OTP_VERIFY, emailPhone, null, null, otpToken, null, subscription, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), task)})
                Pair(FirebaseManager.Events.SIGN_UP_TRIED,"otp")
            }
            Task.SIGNUP_OTP_REQUST -> {
                UserAccountManager.AuthenticateApi(UserAccountManager.Task.OTP_REQUEST, emailPhone, null, smsToken, null, null, subscription, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), task)})
                Pair(FirebaseManager.Events.OTP_REQUEST,"")
            }
            Task.LOGIN_STATIC -> {
                UserAccountManager.AuthenticateApi(UserAccountManager.Task.LOGIN, emailPhone, pwd, null, null, null, null, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), task)})
                Pair(FirebaseManager.Events.LOGIN_TRIED,"static")
            }
            Task.LOGIN_GOOGLE -> {
                UserAccountManager.AuthenticateApi(UserAccountManager.Task.GOOGLE, null, null, null, null, googleToken, null, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), task)})
                Pair(FirebaseManager.Events.LOGIN_TRIED,"google")
            }
            Task.LOGIN_OTP -> {
                UserAccountManager.AuthenticateApi(UserAccountManager.Task.OTP_VERIFY, emailPhone, null, null, otpToken, null, null, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), task)})
                Pair(FirebaseManager.Events.LOGIN_TRIED,"otp")
            }
            Task.LOGIN_OTP_REQUEST -> {
                UserAccountManager.AuthenticateApi(UserAccountManager.Task.OTP_REQUEST, emailPhone, null, smsToken, null, null, null, { success, rs -> Handle(nounce, success, String(rs, Charsets.UTF_8), task)})
                Pair(FirebaseManager.Events.OTP_REQUEST,"")
            }
            // Sends nothing; it only supplies event data.
            Task.RECOVERY -> Pair(FirebaseManager.Events.LOGIN_TRIED,"static")
        }

        val bundle = Bundle()
        // Code requests have an empty label, so their event carries no method key.
        if (method.isNotBlank()) {
            bundle.putString("method", method)
        }
        // Google tasks have no identifier to classify, so the channel is left out. Other tasks
        // report "phone" or "email" from the shared emailPhone.
        if (task != Task.SIGNUP_GOOGLE && task != Task.LOGIN_GOOGLE) {
            bundle.putString("channel", if (isValidEmailOrPhone(emailPhone) == EmailOrPhone.PHONE) "phone" else "email")
        }
        FirebaseManager.LogEvent(event, bundle)
    }

    /**
     * A missing ID token ends the flow with a message. Otherwise the token is stored where
     * AuthApi's Google tasks read it.
     */
    fun HandleGoogleSignInResult(account: GoogleSignInAccount, isLogin : Boolean) {

        val idToken = account.idToken

        if(idToken != null) {
            googleToken = idToken
            AuthApi(if (isLogin) Task.LOGIN_GOOGLE else Task.SIGNUP_GOOGLE)
        } else {
            ELog.Log("*** signInResult:failed empty params *** ")
            ELog.Log("personEmail: idToken: " + idToken )
            Toast.makeText(this, R.string.google_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A single instance for the activity's lifetime, registered in onCreate. The code screen swaps
     * its callback through SetOnOtpListeners.
     */
    internal val smsBroadcastReceiver = SmsBroadcastReceiver()

    /**
     * The listeners are empty, so a failed start is not reported; the code can still be typed by
     * hand.
     */
    fun StartSMSListener() {
        if(smsReceieverAvailable) {
            // Get an instance of SmsRetrieverClient, used to start listening for a matching SMS message
            val client = SmsRetriever.getClient(this)
            // starts SmsRetriever, which waits for ONE matching SMS message. The matching SMS
            // message will be sent via a Broadcast Intent with action SmsRetriever#SMS_RETRIEVED_ACTION.
            val task = client.startSmsRetriever()
            ELog.Log("SMS Retriever")
            task.addOnSuccessListener { }
            task.addOnFailureListener { }
        }
    }

    /**
     * Joins the array's strings with newlines: ["a","b"] gives "a\nb", and an empty array gives
     * "".
     */
    private fun ConcatMsgList(array: JSONArray) : String {
        val size = array.length()
        var msg = ""
        for (i in 0 until size) {
            val s = array.getString(i)
            msg += (if(i==0) "" else "\n") + s
        }
        return msg
    }

    /**
     * Reply handler for every request. It checks the nonce and the activity state, parses the
     * JSON, routes field errors to views, queues the dialog texts and sets the continuation. Then
     * it starts the dialog chain, which runs the continuation when the queue is empty.
     */
    private fun Handle(nounce : Int, success : Boolean, response : String, task : Task) {

        // A stale reply: a newer request was sent or back was pressed. It is dropped without
        // touching the UI.
        if (nounce != lastRequestNounce)
            return

        // The activity is closing, so no views or dialogs are updated.
        if (isFinishing) {
            ELog.Log("login error 1")
            return
        }

        findViewById<View>(R.id.progress).visibility = View.GONE

        // A transport failure shows a single dialog and sets no continuation.
        if (!success) {
            ELog.Log("login error 2")
            val st = resources.getString(R.string.server_unreachable)
            ShowDialog(st)
            return
        }

        var hasBackup = false
        var skipOnboarding = false
        var userId = ""
        var auth = ""
        var modes = ""

        var text = ""
        var messages : List<String>? = null
        var stat = false

        try {
            val json = JSONObject(response)
            stat = json.getBoolean("stat")
            if (stat){

                // Session fields are read only when stat is true; each missing key leaves its
                // default.
                userId = if(json.has("uid")) json.getString("uid") else ""
                auth = if(json.has("token")) json.getString("token") else ""
                hasBackup = if(json.has("has_backup")) json.getBoolean("has_backup") else false
                skipOnboarding = if(json.has("skip_onboarding")) json.getBoolean("skip_onboarding") else false
                modes = if(json.has("app_modes")) json.getJSONObject("app_modes").toString() else ""
            }

            // Server messages are collected whatever stat is, and are queued after any field-error
            // text.
            if (json.has("messages")) {
                val msg = json.getJSONArray("messages")
                messages = (0 until msg.length()).map { msg.getString(it) }
            }

            UserAccountManager.SetNoneAuthIds(json)
            val reasons = if(json.has("fail_reason")) json.getJSONObject("fail_reason") else JSONObject()
            ELog.Log("reasons: " + reasons)

            // Moves the reasons for one key onto a view: a TextInputLayout gets an error, a
            // TextView is made visible with the text. Any other view adds labelled text to the
            // general message. The key is removed, so the loop below does not report it twice.
            val map : (String, Int) -> Unit = { jsKey, viewId ->
                if(reasons.has(jsKey)) {
                    val reasonText = ConcatMsgList(reasons.getJSONArray(jsKey))
                    reasons.remove(jsKey)
                    if(reasonText.isNotBlank()) {
                        val view = findViewById<View>(viewId)
                        if(view is TextInputLayout) {
                            view.isErrorEnabled = true
                            view.error = reasonText
                        } else if (view is TextView) {
                            view.visibility = View.VISIBLE
                            view.text = reasonText
                        } else {
                            text += "\n" + resources.getString(R.string.password) + ":\n" + reasonText
                        }
                    }
                }
            }

            // An id missing from the current fragment yields null, which matches neither type, so
            // that reason goes into the general message.
            map("uid", R.id.emailPhoneLayout)
            map("password", R.id.passwordLayout)
            map("otp", R.id.otp_error)

            // the remaining reasons are appended to the general message
            for(key in reasons.keys()) {
                // Reasons not bound to a view are appended with newline separators; none leading
                // on the first one.
                text += if(text.isBlank()) "" else "\n"
                text += ConcatMsgList(reasons.getJSONArray(key))
            }

        } catch (e: JSONException) {
            // On a parse error, whatever was read before the throw is kept, and handling goes on
            // with those values.
            ELog.Log("*** error in handle user manager ****")
            ELog.Log( "mode:  emailPhone: " + emailPhone)
            ELog.Log(response)
            ELog.Log( EelException.GetErrorInfo(e))
        }

        // The general message goes first in the queue, before the bad-response notice and the
        // server messages added below.
        if (text.isNotBlank()) {
            chainMessages.add(text)
        }
        onChainMessagesOver = {}
        if (stat) {
            // A successful reset request only shows its messages; the user stays on the current
            // screen.
            if (task == Task.RECOVERY) {
                onChainMessagesOver = {}
            } else if (task == Task.LOGIN_OTP_REQUEST || task == Task.SIGNUP_OTP_REQUST) {
                // Otp has been sent to user
                onChainMessagesOver = {
                    OTPFragment(task == Task.SIGNUP_OTP_REQUST, emailPhone)
                }
            } else if(userId.isNotBlank() && auth.isNotBlank()) {
                // The session is stored before any dialog is shown, so it is saved even if the
                // user leaves during the messages.
                UserAccountManager.SetAuthId(
                    userId,
                    auth,
                    modes
                )
                val bundle = Bundle()
                val event = if (task == Task.SIGNUP_GOOGLE || task == Task.SIGNUP_OTP || task == Task.SIGNUP_STATIC) FirebaseManager.Events.SIGN_UP else FirebaseManager.Events.LOGIN
                val method = if (task == Task.SIGNUP_GOOGLE || task == Task.LOGIN_GOOGLE) "google" else if (task == Task.LOGIN_OTP || task == Task.SIGNUP_OTP) "otp" else "static"
                bundle.putString("method", method)
                if (task != Task.SIGNUP_GOOGLE && task != Task.LOGIN_GOOGLE) {
                    bundle.putString("channel", if (isValidEmailOrPhone(emailPhone) == EmailOrPhone.PHONE) "phone" else "email")
                }
                FirebaseManager.LogEvent(event, bundle)
                // Set right away so the caller gets RESULT_OK even if the activity ends before the
                // dialog chain finishes.
                setResult(ZActivity.RESULT_OK, Intent())
                // Runs after the last dialog: returns RESULT_BACKUP_AVAILABLE (2) when the server
                // reports a backup, otherwise RESULT_OK, with the skip_onboarding flag in the
                // extras, and then finishes.
                onChainMessagesOver = {
                    val data = Intent()
                    data.putExtra("skip_onboarding", skipOnboarding)
                    setResult(if (hasBackup) RESULT_BACKUP_AVAILABLE else ZActivity.RESULT_OK, data)
                    finish()
                }
            } else {
                // stat was true but uid or token was blank, so a bad-response notice is queued and
                // no continuation is set.
                chainMessages.add(resources.getString(R.string.serverBadResponse))
                ELog.Log("login error 3")
                ELog.Log("*** error in handle user manager empty data on response ****")
                ELog.Log(response)
                ELog.Log("userId: $userId")
            }
        }

        if (messages != null)
            chainMessages.addAll(messages)
        ProcessMessagesAndContinue()
    }


    /**
     * Shows the head of the queue and re-enters itself from the dialog's OK button. An empty queue
     * runs onChainMessagesOver at once, so a reply with no messages continues without any dialog.
     */
    fun ProcessMessagesAndContinue() {
        if(chainMessages.isNotEmpty()) {
            val msg = chainMessages.removeAt(0)
            ShowDialog(msg) {
                ProcessMessagesAndContinue()
            }
        }
        else{
            onChainMessagesOver()
        }
    }

    /**
     * Nothing is shown while finishing, and onDone is then never called. Web addresses in the text
     * become clickable links, and the content scrolls when it is long.
     */
    fun ShowDialog(s: String, onDone : (() -> Unit)?) {
        if (isFinishing) return

        val tv = TextView(this)
        // The dimension is already in pixels, so the size is set in pixel units.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_l))
        val spannableString = SpannableString(s)
        Linkify.addLinks(spannableString, Linkify.WEB_URLS)
        tv.text = spannableString
        tv.movementMethod = LinkMovementMethod.getInstance()
        // 30 pixels on every side before ScaleParams applies its scaling.
        tv.setPaddingRelative(30, 30, 30, 30)
        ScaleParams(tv, S_TEXT_SIZE or S_PADDING)

        val dlg = MaterialDialog(this)
            .positiveButton(R.string.ok) { onDone?.invoke() }
            .customView(view = tv, scrollable = true)
        ConfigMaterialDialogComponents(dlg)
        dlg.show()
    }

    fun ShowDialog(s: String) {
        ShowDialog(s, null)
    }

    companion object {
        /**
         * Result code returned by the success continuation in Handle when the server reports a
         * backup. The setters are private, so these values change only inside the companion.
         */
        var RESULT_BACKUP_AVAILABLE = 2
            private set
        var RC_SIGN_IN: Int = 5
            private set
        var RC_SIGN_UP: Int = 6
            private set

        /**
         * Start page: only inflates its layout and scales its logo, texts and the two buttons
         * through the host's ScaleParams.
         */
        class MainFragment : Fragment() {

            private lateinit var act: AuthenticationActivity

            override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
            ): View {
                // Inflate the layout for this fragment
                act = (activity as AuthenticationActivity)
                val view = inflater.inflate(R.layout.auth_activity_fragment_main, container, false)

                val signup = view.findViewById<Button>(R.id.signup)
                val login = view.findViewById<Button>(R.id.login)

                act.ScaleParams(signup, act.S_MARGIN or act.S_HEIGHT_M or act.S_TEXT_SIZE)
                act.ScaleParams(login, act.S_MARGIN or act.S_HEIGHT_M or act.S_TEXT_SIZE)

                act.ScaleParams(view.findViewById<View>(R.id.logo), act.S_MARGIN or act.S_HEIGHT_M)
                act.ScaleParams(view.findViewById<View>(R.id.headline), act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.subline), act.S_PADDING or act.S_TEXT_SIZE)

                return view
            }
        }

        /**
         * Login form: identifier field plus a Google button whose background is drawn in the
         * theme's ColorBars color.
         */
        class LoginFragment : Fragment() {

            private lateinit var act: AuthenticationActivity

            override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
            ): View {
                // Inflate the layout for this fragment
                act = (activity as AuthenticationActivity)
                val view =
                    inflater.inflate(R.layout.auth_activity_fragment_login, container, false)

                val googleLay = view.findViewById<View>(R.id.googleLay)
                CustomDrawable.SetButtonDrawable(act, googleLay, act.GetThemeColor(R.attr.ColorBars))

                with(view.findViewById<View>(R.id.emailPhone))
                {
                    // Vertical padding is cut to two thirds, e.g. 30 px becomes 20 px; horizontal
                    // padding is unchanged.
                    setPadding(paddingLeft, paddingTop * 2  / 3, paddingRight, paddingBottom * 2  / 3)
                }

                act.ScaleParams(googleLay, act.S_MARGIN or act.S_PADDING)
                act.ScaleParams(view.findViewById<View>(R.id.googleText), act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.googleImage), act.S_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.orLay), act.S_MARGIN)
                act.ScaleParams(view.findViewById<View>(R.id.or), act.S_TEXT_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.divider1), act.S_HEIGHT_M)
                act.ScaleParams(view.findViewById<View>(R.id.divider2), act.S_HEIGHT_M)
                act.ScaleParams(view.findViewById<View>(R.id.emailPhoneLayout), act.S_MARGIN)
                act.ScaleParams(view.findViewById<View>(R.id.emailPhone), act.S_TEXT_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.login), act.S_MARGIN or act.S_HEIGHT_M or act.S_TEXT_SIZE)


                return view
            }
        }

        /**
         * Sign-up form: like the login form, plus a terms text and the subscribe checkbox that
         * Signup reads.
         */
        class SignUpFragment : Fragment() {

            private lateinit var act: AuthenticationActivity

            override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
            ): View {
                act = (activity as AuthenticationActivity)
                val view =
                    inflater.inflate(R.layout.auth_activity_fragment_signup, container, false)

                val googleLay = view.findViewById<View>(R.id.googleLay)
                CustomDrawable.SetButtonDrawable(act, googleLay, act.GetThemeColor(R.attr.ColorBars))

                view.findViewById<View>(R.id.emailPhone).apply {
                    setPadding(paddingLeft, paddingTop * 2  / 3, paddingRight, paddingBottom * 2 / 3)
                }
                // The string resource is read as HTML; LinkMovementMethod makes its links open
                // when tapped.
                view.findViewById<TextView>(R.id.term_and_privacy)!!.apply {
                    text = HtmlCompat.fromHtml(resources.getString(R.string.auth_privacy_and_terms), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    movementMethod = LinkMovementMethod.getInstance()
                }

                act.ScaleParams(googleLay, act.S_MARGIN or act.S_PADDING)
                act.ScaleParams(view.findViewById<View>(R.id.googleText), act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.googleImage), act.S_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.orLay), act.S_MARGIN)
                act.ScaleParams(view.findViewById<View>(R.id.or), act.S_TEXT_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.divider1), act.S_HEIGHT_M)
                act.ScaleParams(view.findViewById<View>(R.id.divider2), act.S_HEIGHT_M)
                act.ScaleParams(view.findViewById<View>(R.id.emailPhoneLayout), act.S_MARGIN)
                act.ScaleParams(view.findViewById<View>(R.id.emailPhone), act.S_TEXT_SIZE)

                act.ScaleParams(view.findViewById<View>(R.id.signup), act.S_MARGIN or act.S_HEIGHT_M or act.S_TEXT_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.term_and_privacy), act.S_TEXT_SIZE or act.S_MARGIN)
                act.ScaleParams(view.findViewById<View>(R.id.subscribe), act.S_TEXT_SIZE)

                return view
            }
        }

        /**
         * Password step for email users. It shows the identifier taken from its arguments, and the
         * same screen serves login and sign-up according to the signup flag.
         */
        class StaticPasswordFragment : Fragment() {

            private lateinit var act: AuthenticationActivity
            private var signup : Boolean = false
            private lateinit var emailPhone : String

            override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
            ): View {

                act = (activity as AuthenticationActivity)
                // Missing arguments give an empty identifier and login mode.
                emailPhone = arguments?.getString("email_phone")?: ""
                signup = arguments?.getBoolean("signup") ?: false
                val view = inflater.inflate(R.layout.auth_activity_fragment_static_password, container, false)


                view.findViewById<TextView>(R.id.emailPhone)!!.apply {
                    setPadding(paddingLeft, paddingTop * 2  / 3, paddingRight, paddingBottom * 2 / 3)
                }

                view.findViewById<View>(R.id.password)!!.apply {
                    setPadding(paddingLeft, paddingTop * 2  / 3, paddingRight, paddingBottom * 2 / 3)
                }

                view.findViewById<TextView>(R.id.emailPhone)!!.text = emailPhone

                val next = view.findViewById<Button>(R.id.next)
                CustomDrawable.SetButtonDrawable(act, next, act.GetThemeColor(R.attr.colorAccent))
                next.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Re-reads the identifier from this fragment's own field, so an edited
                        // value replaces the shared one. The request goes only when both the
                        // identifier and the password pass.
                        val test = act.ValidateEmailOrPhone()
                        if (act.ValidatePassword() && test != EmailOrPhone.INVALID)
                            act.AuthApi(if(signup) Task.SIGNUP_STATIC else Task.LOGIN_STATIC)

                        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(next.windowToken, 0)
                    }
                })
                next.setText(if(signup) R.string.signup else R.string.login)

                val forget = view.findViewById<TextView>(R.id.forget)
                // Sign-up has no forgot-password link. At login it asks for a one-time code for
                // the same identifier instead of resetting the password.
                if(signup) {
                    forget.visibility = View.GONE
                } else {
                    forget.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            act.AuthApi(Task.LOGIN_OTP_REQUEST)
                        }
                    })
                }

                view.findViewById<TextView>(R.id.insertPassword)!!.setText(if (signup) R.string.chose_password else R.string.insert_password)
                act.ScaleParams(view.findViewById<View>(R.id.insertPassword), act.S_TEXT_SIZE or act.S_MARGIN)
                act.ScaleParams(view.findViewById<View>(R.id.emailPhoneLayout), act.S_MARGIN)
                act.ScaleParams(view.findViewById<View>(R.id.emailPhone), act.S_TEXT_SIZE)
                act.ScaleParams(view.findViewById<View>(R.id.passwordLayout), act.S_MARGIN)
                act.ScaleParams(view.findViewById<View>(R.id.password), act.S_TEXT_SIZE)
                act.ScaleParams(forget, act.S_MARGIN or act.S_TEXT_SIZE)
                act.ScaleParams(next, act.S_MARGIN or act.S_HEIGHT_M or act.S_TEXT_SIZE)

                return view
            }
        }

        /**
         * Code step: a four-digit PIN view, a countdown, a resend link and an edit link. Reset
         * must run after onCreateView, because it uses root, verify and the listener fields set
         * there.
         */
        class OTPFragment : Fragment() {

            lateinit var act: AuthenticationActivity
            private var signup : Boolean = false
            private var emailPhone : String = ""
            private var isEmail : Boolean = false
            lateinit var root : View
            private lateinit var pin: PinView
            lateinit var verify : Button
            /**
             * Countdown from Reset. Each Reset cancels the previous one, and onDestroyView cancels
             * it, so no tick touches a removed view.
             */
            private var timer : CountDownTimer? = null

            /**
             * Stopped before the view goes away, since onTick and onFinish look up views in root.
             */
            override fun onDestroyView() {
                timer?.cancel()
                super.onDestroyView()
            }

            override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
            ): View {

                act = (activity as AuthenticationActivity)
                signup = arguments?.getBoolean("signup") ?: false
                emailPhone = arguments?.getString("email_phone")?: ""
                // Classified before reformatting, because the display form of a phone number is
                // built below.
                isEmail = act.isValidEmailOrPhone(emailPhone) == EmailOrPhone.EMAIL
                // phone numbers are shown without spaces, in Persian digits
                if(!isEmail) {
                    emailPhone = StringFormatPersian.format(emailPhone.replace(" ", ""))
                }
                root = inflater.inflate(R.layout.auth_activity_fragment_otp, container, false)

                verify = root.findViewById<Button>(R.id.verify)
                CustomDrawable.SetButtonDrawable(act, verify, act.GetThemeColor(R.attr.colorAccent))

                pin = root.findViewById<PinView>(R.id.verificationCode)
                pin.setCursorWidth((2 * ZApplication.psm).toInt())
                pin.setItemHeight((100 * ZApplication.psm).toInt())
                pin.setItemRadius((15 * ZApplication.psm).toInt())
                pin.setItemSpacing((20 * ZApplication.psm).toInt())
                pin.setItemWidth((100 * ZApplication.psm).toInt())
                pin.setLineWidth((4 * ZApplication.psm).toInt())

                pin.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // A fourth character submits at once, whether it was typed or set by the
                        // SMS listener.
                        if (s.length == 4)
                            verify.performClick()
                    }
                })
                val errorView = root.findViewById<TextView>(R.id.otp_error)!!

                root.findViewById<TextView>(R.id.method).text = act.resources.getString(if(isEmail) R.string.otp_request_email else R.string.otp_request_phone, emailPhone)
                root.findViewById<TextView>(R.id.edit).setText(if(isEmail) R.string.otp_edit_email else R.string.otp_edit_phone)
                // Placeholder text until the countdown's first tick replaces it.
                root.findViewById<TextView>(R.id.validity).text = act.resources.getString(R.string.otp_validness, StringFormatPersian.format("1:00"))

                root.findViewById<View>(R.id.edit).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // One pop returns to the previous screen. An email login reaches this
                        // screen from the password step through the forgot link, so a second pop
                        // goes back past the password step as well.
                        act.fragmentManager.popBackStack()

                        if (!signup && isEmail)
                            act.fragmentManager.popBackStack()
                    }
                })

                // Clears any code from an earlier screen so a verify task cannot send an old
                // value.
                act.otpToken = ""
                verify.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Anything other than exactly four characters shows an error and sends
                        // nothing.
                        var pass = pin.text.toString()
                        if(pass.length != 4) {
                            errorView.setText(R.string.empty_field)
                            errorView.visibility = View.VISIBLE
                        }
                        else {
                            errorView.visibility = View.GONE
                            act.otpToken = pass
                            act.AuthApi(if (signup) Task.SIGNUP_OTP else Task.LOGIN_OTP)
                        }
                    }
                })

                root.findViewById<View>(R.id.resend).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Sends a new code request; when the reply arrives, the activity finds
                        // this fragment visible and calls Reset instead of pushing another one.
                        act.AuthApi(if(signup) Task.SIGNUP_OTP_REQUST else Task.LOGIN_OTP_REQUEST)
                    }
                })

                // Starts the first countdown and the SMS listener before scaling the views.
                Reset()
                act.ScaleParams(root.findViewById<View>(R.id.method), act.S_TEXT_SIZE or act.S_PADDING)
                act.ScaleParams(root.findViewById<View>(R.id.edit), act.S_MARGIN or act.S_TEXT_SIZE)
                act.ScaleParams(pin, act.S_TEXT_SIZE)
                act.ScaleParams(errorView, act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(root.findViewById<View>(R.id.resend), act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(root.findViewById<View>(R.id.validity), act.S_TEXT_SIZE or act.S_PADDING)
                act.ScaleParams(verify, act.S_MARGIN or act.S_HEIGHT_M or act.S_TEXT_SIZE)

                return root
            }

            /**
             * Restarts the code window: hides resend, shows verify, rebinds the SMS callback,
             * starts SMS retrieval and starts a new countdown.
             */
            fun Reset() {
                root.findViewById<View>(R.id.resend).visibility = View.GONE
                verify.visibility = View.VISIBLE

                // Replaces any earlier callback; the receiver holds only one, so the newest code
                // screen receives codes.
                act.smsBroadcastReceiver.SetOnOtpListeners{
                    // A code that arrives while this fragment is being removed is ignored.
                    if (!this@OTPFragment.isRemoving) {
                        act.otpToken = it
                        pin.setText(it)
                    }
                }


                act.StartSMSListener()
                // Email codes get 150 seconds, phone codes 60, counted down in one-second ticks.
                val seconds = if(isEmail) 150 else 60
                val target = seconds * 1000L
                timer?.cancel()
                timer = object : CountDownTimer(target, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        val left = millisUntilFinished / 1000
                        // For 75000 ms left, left is 75 and the text is built from "1:15"; the
                        // seconds are always two digits.
                        root.findViewById<TextView>(R.id.validity).text = act.resources.getString(R.string.otp_validness, StringFormatPersian.format("%d:%02d".format(left / 60, left % 60)))
                    }

                    // When time runs out the user can only ask for a new code; verify stays hidden
                    // until the next Reset.
                    override fun onFinish() {
                        root.findViewById<View>(R.id.resend).visibility = View.VISIBLE
                        verify.visibility = View.GONE
                    }
                }.start()
            }
        }

        /**
         * Receives SMS retriever broadcasts and passes the first standalone four-digit number in a
         * successful message to the registered callback.
         */
        class SmsBroadcastReceiver : BroadcastReceiver() {
            /**
             * Null until a code screen registers; until then codes are dropped.
             */
            private var onOtpReceived : ((otp:String)->Unit)? = null
            fun SetOnOtpListeners(onOtpReceived : ((otp:String)->Unit)?) {
                this.onOtpReceived = onOtpReceived
            }

            override fun onReceive(context: Context, intent: Intent) {
                if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.action)) {
                    val extras = intent.extras
                    // Only a SUCCESS status is handled; a missing status or any other code does
                    // nothing.
                    val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status?
                    when(status?.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            // Get SMS message contents
                            val message = intent.extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
                            if(message != null) {
                                // The word boundaries require exactly four digits: "code 1234."
                                // gives "1234", while "12345" gives no match. Only the first match
                                // is used.
                                var bestMatchGroups = Regex("\\b\\d{4}\\b").find(message)
                                if(bestMatchGroups != null) {
                                    onOtpReceived?.invoke(bestMatchGroups.value)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
