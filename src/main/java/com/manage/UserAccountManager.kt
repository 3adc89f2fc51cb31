package com.manage

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.exception.ELog
import com.exception.EelException
import com.talvelio.R
import com.talvelio.common.ProfileActivity
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.VersionUtil
import com.talvelio.common.util.ZApplication
import org.json.JSONObject

/**
 * The signed-in user of the older version. The user id and token (the "auth ids") and the other
 * ids (email, phone, username) are kept in SettingsManager.appPreferences; requests send the auth
 * ids as the uid and token headers, and a response carrying other ones replaces them.
 */
object UserAccountManager {

    const val USER_AVATAR_FILE_NAME = "user_avatar"

    private const val KEY_USER_ID = "user_id"
    private const val KEY_TOKEN = "token"
    private const val KEY_MODES = "app_modes"
    private const val KEY_EMAIL = "email"
    private const val KEY_PHONE = "phone"
    private const val KEY_USERNAME = "username"
    private const val KEY_MIN_VERSION = "minimum_app_version"
    private const val KEY_LATEST_VERSION = "latest_app_version"
    private const val KEY_UPDATE_URL = "app_update_url"

    /** The requests AuthenticateApi sends. */
    enum class Task(val value: String) {
        LOGIN("login"),
        SIGNUP("signup"),
        OTP_REQUEST("otp_request"),
        OTP_VERIFY("otp_verify"),
        GOOGLE("google")
    }

    enum class VersionStat { UP_TO_DATE, NEW_VERSION_AVAILABLE, MINIMUM_VIOLATED }

    class UserInfo(
        val userId: String,
        val token: String,
        val email: String,
        val phone: String,
        val username: String
    ) {
        fun GetId(): String = userId
    }

    private val preferences get() = SettingsManager.appPreferences

    /** True when both a user id and a token are stored. */
    @JvmStatic
    fun LoginDataAvailable(): Boolean = GetUserInfo().let { it.userId.isNotBlank() && it.token.isNotBlank() }

    @JvmStatic
    fun GetUserInfo(): UserInfo = UserInfo(
        preferences.getString(KEY_USER_ID, "") ?: "",
        preferences.getString(KEY_TOKEN, "") ?: "",
        preferences.getString(KEY_EMAIL, "") ?: "",
        preferences.getString(KEY_PHONE, "") ?: "",
        preferences.getString(KEY_USERNAME, "") ?: ""
    )

    /** The uid and token headers of the signed-in user; empty when nobody is signed in. */
    @JvmStatic
    fun GetUserBaseHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        val info = GetUserInfo()
        if (info.userId.isNotBlank() && info.token.isNotBlank()) {
            headers["uid"] = info.userId
            headers["token"] = info.token
        }
        return headers
    }

    /** Stores the auth ids and app modes of a successful sign-in. */
    @JvmStatic
    fun SetAuthId(userId: String, token: String, modes: String) {
        preferences.edit()
            .putString(KEY_USER_ID, userId)
            .putString(KEY_TOKEN, token)
            .putString(KEY_MODES, modes)
            .commit()
    }

    /** Stores the email, phone and username a server response carries; absent ones stay. */
    @JvmStatic
    fun SetNoneAuthIds(json: JSONObject) {
        val editor = preferences.edit()
        for (key in arrayOf(KEY_EMAIL, KEY_PHONE, KEY_USERNAME)) {
            if (json.has(key) && !json.isNull(key)) editor.putString(key, json.getString(key))
        }
        editor.commit()
    }

    /**
     * A response's uid and token headers replace the stored ones when both are present and
     * differ from them.
     */
    @JvmStatic
    fun UpdateUserInfoIfNeeded(uid: String?, token: String?) {
        if (uid.isNullOrBlank() || token.isNullOrBlank()) return
        val info = GetUserInfo()
        if (info.userId != uid || info.token != token) {
            ELog.Log("user auth ids updated by the server")
            preferences.edit().putString(KEY_USER_ID, uid).putString(KEY_TOKEN, token).commit()
        }
    }

    /** Forgets the signed-in user: auth ids, app modes, other ids and the avatar file. */
    @JvmStatic
    fun Logout() {
        ELog.Log("logging out")
        preferences.edit()
            .remove(KEY_USER_ID)
            .remove(KEY_TOKEN)
            .remove(KEY_MODES)
            .remove(KEY_EMAIL)
            .remove(KEY_PHONE)
            .remove(KEY_USERNAME)
            .commit()
        java.io.File(ZApplication.appContext.filesDir, USER_AVATAR_FILE_NAME).delete()
    }

    /**
     * Sends one authentication request; onFinish gets the outcome and the response body (empty on
     * a failed connection). Null arguments are left out of the request.
     */
    @JvmStatic
    fun AuthenticateApi(
        task: Task,
        emailPhone: String?,
        password: String?,
        smsToken: String?,
        otpToken: String?,
        googleToken: String?,
        subscription: Boolean?,
        onFinish: (Boolean, ByteArray) -> Unit
    ) {
        val json = JSONObject().apply {
            put("task", task.value)
            emailPhone?.let { put("email_phone", it) }
            password?.let { put("password", it) }
            smsToken?.let { put("sms_token", it) }
            otpToken?.let { put("otp", it) }
            googleToken?.let { put("google_token", it) }
            subscription?.let { put("subscription", it) }
        }
        NetworkIO(
            "authentication ${task.value}", "auth.php", "POST",
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            json = json,
            skipUserHeaders = true,
            onFinish = onFinish
        ).Start()
    }

    /** Asks the server to send a password reset to emailPhone. */
    @JvmStatic
    fun ResetPasswordAPI(emailPhone: String, onFinish: (Boolean, ByteArray) -> Unit) {
        NetworkIO(
            "reset password", "auth.php", "POST",
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            json = JSONObject().put("task", "reset_password").put("email_phone", emailPhone),
            skipUserHeaders = true,
            onFinish = onFinish
        ).Start()
    }

    /**
     * The forum needs a username: with one, action runs; without, the user is asked (askRes) to
     * set one in the profile screen.
     */
    @JvmStatic
    fun CheckDiscourseAvailability(act: Activity, askRes: Int, action: () -> Unit) {
        if (GetUserInfo().username.isNotBlank()) {
            action()
            return
        }
        MaterialDialog(act).show {
            message(askRes)
            positiveButton(R.string.yes) { act.startActivity(Intent(act, ProfileActivity::class.java)) }
            negativeButton(R.string.no)
        }
    }

    /**
     * Compares the app's version with the minimum and latest versions last read from the server;
     * the second value is the update URL.
     */
    @JvmStatic
    fun CheckMinimumVersionViolation(): Pair<VersionStat, String> {
        val updateUrl = preferences.getString(KEY_UPDATE_URL, "") ?: ""
        val minimum = preferences.getString(KEY_MIN_VERSION, "") ?: ""
        val latest = preferences.getString(KEY_LATEST_VERSION, "") ?: ""
        val current = ZApplication.apkVersion
        return try {
            when {
                minimum.isNotBlank() && VersionUtil.VersionCompare(current, minimum) < 0 ->
                    Pair(VersionStat.MINIMUM_VIOLATED, updateUrl)
                latest.isNotBlank() && VersionUtil.VersionCompare(current, latest) < 0 ->
                    Pair(VersionStat.NEW_VERSION_AVAILABLE, updateUrl)
                else -> Pair(VersionStat.UP_TO_DATE, updateUrl)
            }
        } catch (e: Exception) {
            ELog.Log(EelException.GetErrorInfo(e))
            Pair(VersionStat.UP_TO_DATE, updateUrl)
        }
    }

    /** Reads the minimum and latest app versions and the update URL from the server and stores them. */
    @JvmStatic
    fun CheckNewVersionAvailability() {
        NetworkIO(
            "check app version", "version.php", "GET",
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            onFinish = { success, rs ->
                if (success) {
                    try {
                        val json = JSONObject(String(rs, Charsets.UTF_8))
                        preferences.edit()
                            .putString(KEY_MIN_VERSION, json.optString("minimum_version", ""))
                            .putString(KEY_LATEST_VERSION, json.optString("latest_version", ""))
                            .putString(KEY_UPDATE_URL, json.optString("update_url", ""))
                            .commit()
                    } catch (e: Exception) {
                        ELog.Log("*** app version response error ***")
                        ELog.Log(EelException.GetErrorInfo(e))
                    }
                }
            }
        ).Start()
    }

    /** Opens the update URL (the app's own download page) in a browser. */
    @JvmStatic
    fun UpdateApp(act: Activity, updateUrl: String) {
        try {
            act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(act, R.string.noMarket, Toast.LENGTH_LONG).show()
        }
    }
}
