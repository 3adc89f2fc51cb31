/*
 * Shows the signed-in user's profile (avatar, phone, email, username) and lets the user edit the
 * unverified fields and request verification. onCreate wires up views and text watchers, then
 * calls Retry, which runs the GET in RequestProfile; HandleServerResponse stores the returned
 * values and the avatar file, and InitializeView copies them into the screen. Each edit runs
 * CheckChanged to set the save button's label and enabled state. Save validates the fields and
 * posts only the fields that need sending; HandleServerResponse_Save puts errors on the fields,
 * shows the remaining messages one dialog at a time, and may reload through Retry. A picked avatar
 * is uploaded in onActivityResult, and the returned image overwrites the same file that
 * InitializeImage reads.
 */
package com.talvelio.common

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Base64
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.exception.ELog
import com.exception.EelException
import com.google.android.material.textfield.TextInputLayout
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ProfileActivity : ZActivity() {

    private lateinit var loading: View
    private lateinit var error: TextView
    private lateinit var retry: ImageButton
    private lateinit var baseLayout: CoordinatorLayout

    private lateinit var imageView: ImageView

    private lateinit var phoneView: TextView
    private lateinit var emailView: TextView
    private lateinit var usernameView: TextView

    private lateinit var phoneLayView: TextInputLayout
    private lateinit var emailLayView: TextInputLayout
    private lateinit var usernameLayView: TextInputLayout

    private lateinit var phoneVerifiedView: VerifiedView
    private lateinit var emailVerifiedView: VerifiedView
    private lateinit var usernameVerifiedView: VerifiedView

    /**
     * Last values loaded from the server. CheckChanged and Save compare the edited text against
     * these to decide what changed; phone is kept in its display form, starting with "0".
     */
    private var image: String = ""
    private var phone: String = ""
    private var email: String = ""
    private var username: String = ""
    private var phoneVerified = false
    private var emailVerified = false
    private var usernameVerified = false

    /**
     * Request code for the avatar picker; onActivityResult acts only on results that carry this
     * code.
     */
    private val GET_AVATAR = 0x17

    /**
     * Wraps one badge TextView next to a profile field and switches it between hidden, verified
     * and unverified.
     */
    inner class VerifiedView(val view: TextView, val verifiedId: Int, val unverifiedId: Int) {

        /**
         * show=false hides the badge entirely; InitializeView passes false when the field's value
         * is blank, so an empty field gets no badge.
         */
        fun SetState(show: Boolean, verified: Boolean) {
            if (!show)
                view.visibility = View.GONE
            else {
                view.visibility = View.VISIBLE
                if (verified) {
                    view.setText(verifiedId)
                    val vectorDrawable = ContextCompat.getDrawable(this@ProfileActivity, R.drawable.tick)!!
                    // A copy is taken with newDrawable().mutate() so that the color filter applies
                    // only to this instance and leaves the shared resource drawable untouched.
                    val drawable = DrawableCompat.wrap(vectorDrawable.constantState!!.newDrawable().mutate())
                    drawable?.setColorFilter(GetThemeColor(R.attr.ColorKnownCount), PorterDuff.Mode.SRC_ATOP)
                    // setCompoundDrawablesRelative draws using the drawable's own bounds, so the
                    // size must be set here or the icon may not appear. The tick is 20 units
                    // square, the cross 18.
                    drawable?.setBounds(0, 0, (20f * ZApplication.psm).toInt(), (20f * ZApplication.psm).toInt())
                    view.setCompoundDrawablesRelative(drawable, null, null, null)
                    view.setTextColor(GetThemeColor(R.attr.ColorKnownCount))
                } else {
                    view.setText(unverifiedId)
                    val vectorDrawable = ContextCompat.getDrawable(this@ProfileActivity, R.drawable.cross_red)!!
                    val drawable = DrawableCompat.wrap(vectorDrawable.constantState!!.newDrawable().mutate())
                    drawable?.setColorFilter(GetThemeColor(R.attr.ColorCross), PorterDuff.Mode.SRC_ATOP)
                    drawable?.setBounds(0, 0, (18f * ZApplication.psm).toInt(), (18f * ZApplication.psm).toInt())
                    view.setCompoundDrawablesRelative(drawable, null, null, null)
                    view.setTextColor(GetThemeColor(R.attr.ColorCross))
                }
                view.compoundDrawablePadding = (15 * ZApplication.psm).toInt()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.profile_activity)

        loading = findViewById(R.id.loading)
        error = findViewById(R.id.error)
        retry = findViewById(R.id.retry)
        baseLayout = findViewById(R.id.baseLayout)

        imageView = findViewById(R.id.image)

        phoneView = findViewById(R.id.phone)
        emailView = findViewById(R.id.email)
        usernameView = findViewById(R.id.username)

        phoneLayView = findViewById(R.id.phoneLay)
        emailLayView = findViewById(R.id.emailLay)
        usernameLayView = findViewById(R.id.usernameLay)

        // The three badges share the same verified and unverified strings; only the TextView
        // differs.
        phoneVerifiedView = VerifiedView(findViewById(R.id.phoneVerified), R.string.verified, R.string.unverified)
        emailVerifiedView = VerifiedView(findViewById(R.id.emailVerified), R.string.verified, R.string.unverified)
        usernameVerifiedView = VerifiedView(findViewById(R.id.usernameVerified), R.string.verified, R.string.unverified)

        val imageLay = findViewById<View>(R.id.imageLay)

        val allowedChars = resources.getString(R.string.allowed_username_chars)
        // Removes any character that is not in the allowed_username_chars resource as the user
        // types or pastes.
        usernameView.addTextChangedListener(object : TextWatcher {
            // Guards against re-entry, because each text.delete below fires the watchers again
            // while this method is still running.
            var editing = false
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

            // Holds the number of characters stripped by the previous edit. The error shows only
            // when this edit stripped more. Example: pasting "ab#c" strips 1 (1 > 0), so the error
            // shows; the next valid keystroke strips 0, which hides the error and resets the count
            // to 0.
            var lastErrorSize = 0
            override fun afterTextChanged(text: Editable) {
                if (editing)
                    return
                editing = true
                var errorSize = 0
                var i = 0
                // Strip characters not allowed in a username
                while (i < text.length) {
                    if (allowedChars.contains(text[i])) {
                        i++
                        continue
                    }
                    // i is not advanced after a delete, because the next character has moved into
                    // position i.
                    text.delete(i, i + 1)
                    errorSize++
                }
                usernameLayView.isErrorEnabled = errorSize > lastErrorSize
                if (errorSize > lastErrorSize)
                    usernameLayView.error = resources.getString(R.string.username_should_be_english)
                lastErrorSize = errorSize
                editing = false
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // One shared watcher for all three fields re-runs CheckChanged on every change, including
        // the deletions made by the username filter, so the button state also reflects the
        // stripped text.
        val phoneEmailUsernameWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                CheckChanged()
            }

            override fun afterTextChanged(text: Editable) {}
        }
        phoneView.addTextChangedListener(phoneEmailUsernameWatcher)
        emailView.addTextChangedListener(phoneEmailUsernameWatcher)
        usernameView.addTextChangedListener(phoneEmailUsernameWatcher)

        // Cuts vertical padding to two thirds using integer division, so a top padding of 31
        // becomes 20.
        phoneView.setPadding(phoneView.paddingLeft, phoneView.paddingTop * 2 / 3, phoneView.paddingRight, phoneView.paddingBottom * 2 / 3)
        emailView.setPadding(emailView.paddingLeft, emailView.paddingTop * 2 / 3, emailView.paddingRight, emailView.paddingBottom * 2 / 3)
        usernameView.setPadding(usernameView.paddingLeft, usernameView.paddingTop * 2 / 3, usernameView.paddingRight, usernameView.paddingBottom * 2 / 3)

        // Writes private TextInputLayout fields by their names through reflection. If a field is
        // missing, the exception is swallowed and the layout keeps its own colors.
        try {
            val defaultStrokeColorField = TextInputLayout::class.java.getDeclaredField("defaultStrokeColor")
            defaultStrokeColorField.isAccessible = true
            defaultStrokeColorField[phoneLayView] = GetThemeColor(R.attr.ColorTextPale)
            defaultStrokeColorField[emailLayView] = GetThemeColor(R.attr.ColorTextPale)
            defaultStrokeColorField[usernameLayView] = GetThemeColor(R.attr.ColorTextPale)
        } catch (e: Exception) {
        }
        try {
            val disabledColorField = TextInputLayout::class.java.getDeclaredField("disabledColor")
            disabledColorField.isAccessible = true
            disabledColorField[phoneLayView] = GetThemeColor(R.attr.ColorKnownCount)
            disabledColorField[emailLayView] = GetThemeColor(R.attr.ColorKnownCount)
            disabledColorField[usernameLayView] = GetThemeColor(R.attr.ColorKnownCount)
        } catch (e: Exception) {
        }

        findViewById<Button>(R.id.save).also {
            CustomDrawable.SetButtonDrawable(this, it, GetThemeColor(R.attr.colorAccent))
        }

        ScaleParams(error, S_PADDING or S_TEXT_SIZE)
        ScaleParams(retry, S_SIZE)
        ScaleParams(imageView, S_MARGIN)
        ScaleParams(phoneView, S_TEXT_SIZE)
        ScaleParams(emailView, S_TEXT_SIZE)
        ScaleParams(usernameView, S_TEXT_SIZE)
        ScaleParams(phoneVerifiedView.view, S_TEXT_SIZE or S_MARGIN)
        ScaleParams(emailVerifiedView.view, S_TEXT_SIZE or S_MARGIN)
        ScaleParams(usernameVerifiedView.view, S_TEXT_SIZE or S_MARGIN)
        ScaleParams(imageLay, S_MARGIN or S_SIZE)
        ScaleParams(phoneLayView, S_MARGIN)
        ScaleParams(emailLayView, S_MARGIN)
        ScaleParams(usernameLayView, S_MARGIN)
        // Scaled after the drawable is set; the flags passed to ScaleParams say which properties
        // of each view it handles.
        ScaleParams(findViewById(R.id.save), S_HEIGHT_M or S_MARGIN or S_TEXT_SIZE)

        findViewById<View>(R.id.imageLay).also {
            // The corner value passed is the avatar frame's layout width, read from layout params
            // after ScaleParams has run on imageLay.
            it.background = CustomDrawable.RoundStroke(
                GetThemeColor(R.attr.ColorTextPale),
                (4 * ZApplication.psm).toInt(),
                imageLay.layoutParams.width.toFloat())
        }

        InitializeToolbar()
        (findViewById(R.id.toolbar_title) as TextView).setText(R.string.profile)
        (findViewById(R.id.toolbar_left_button) as ImageButton).setImageResource(R.drawable.ic_back)
        findViewById<View>(R.id.toolbar_right_button).visibility = View.GONE
        findViewById<View>(R.id.toolbar_left_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Loads the profile right away; the form stays hidden behind the loading view until the
        // response arrives.
        Retry(null)
    }

    /**
     * Fetches the profile as raw bytes and decodes them as UTF-8 before passing them to
     * HandleServerResponse.
     */
    fun RequestProfile() {
        NetworkIO(
            "get user profile",
            "profile.php",
            "GET",
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            onFinish = { success, rs ->
                HandleServerResponse(success, rs.toString(Charsets.UTF_8))
            }
        ).Start()
    }

    /**
     * Resets the screen to the loading state and re-requests the profile. The view parameter is
     * unused; onCreate and ProcessMessagesAndContinue pass null.
     */
    fun Retry(v: View?) {
        loading.visibility = View.VISIBLE
        baseLayout.visibility = View.GONE
        error.visibility = View.GONE
        retry.visibility = View.GONE
        RequestProfile()
    }

    /**
     * On network failure, shows the connection error and retry button and leaves the form hidden
     * as Retry left it. On success, parses the JSON, saves or removes the avatar file and fills
     * the fields. Any exception during that work switches to the bad-response error instead.
     */
    fun HandleServerResponse(success: Boolean, rs: String) {
        if (!success) {
            error.text = resources.getString(R.string.noServerConnection)
            error.visibility = View.VISIBLE
            retry.visibility = View.VISIBLE
            loading.visibility = View.GONE
            return
        }
        try {
            val `object` = JSONObject(rs)
            // The form is revealed only after the body parses as JSON; if a later step throws, the
            // catch below hides it again.
            loading.visibility = View.GONE
            baseLayout.visibility = View.VISIBLE

            val avatarData = if (`object`.has("avatar")) {
                `object`.getString("avatar").run {
                    // Keeps only the text after the first comma, which removes a data-URL style
                    // prefix before Base64 decoding. With no comma, indexOf gives -1, so the whole
                    // string is decoded.
                    Base64.decode(substring(indexOf(",") + 1), Base64.NO_WRAP)
                }
            } else
                null

            // The file is replaced or deleted to match the server, so a profile without an avatar
            // makes InitializeImage fall back to the placeholder. File errors are only logged and
            // do not block the rest of the profile.
            try {
                val avatarFile = File(filesDir, UserAccountManager.USER_AVATAR_FILE_NAME)
                if (avatarData != null)
                    avatarFile.writeBytes(avatarData)
                else
                    avatarFile.delete()
            } catch (e: Exception) {
                ELog.Log(EelException.GetErrorInfo(e))
            }

            // These two-argument calls go to the extension functions at the end of this class,
            // which return the default when a key is missing or has the wrong type.
            phone = `object`.getString("phone", "") ?: phone
            // Converts the stored form to the display form by swapping the first two characters
            // for "0": "989121234567" becomes "09121234567". Save reverses this.
            phone = if (phone.isNotBlank()) "0" + phone.substring(2) else phone
            phoneVerified = `object`.getBoolean("phone_verified", false) ?: false
            email = `object`.getString("email", "") ?: email
            emailVerified = `object`.getBoolean("email_verified", false) ?: false
            username = `object`.getString("username", "") ?: username
            usernameVerified = `object`.getBoolean("username_verified", false) ?: false
            UserAccountManager.SetNoneAuthIds(`object`)
            // Runs only after every field above is assigned, because InitializeView reads them and
            // its setText calls run CheckChanged against them.
            InitializeView()
        } catch (e: Exception) {
            ELog.Log("*** get tickets error ***")
            ELog.Log(rs)
            ELog.Log(EelException.GetErrorInfo(e))
            error.text = resources.getString(R.string.serverBadResponse)
            error.visibility = View.VISIBLE
            retry.visibility = View.VISIBLE
            loading.visibility = View.GONE
            baseLayout.visibility = View.GONE
            return
        }
    }

    /**
     * Can run again after each reload. setOnClickListener replaces the previous listener rather
     * than adding another.
     */
    private fun InitializeView() {
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(
                    Intent(this@ProfileActivity, AvatarSelectActivity::class.java),
                    GET_AVATAR)
            }
        })
        InitializeImage()
        emailView.setText(email)
        phoneView.setText(phone)
        usernameView.setText(username)
        // A verified field is locked, so only unverified values can be edited.
        phoneView.isEnabled = !phoneVerified
        phoneLayView.isEnabled = !phoneVerified
        phoneVerifiedView.SetState(!phone.isBlank(), phoneVerified)
        emailView.isEnabled = !emailVerified
        emailLayView.isEnabled = !emailVerified
        emailVerifiedView.SetState(!email.isBlank(), emailVerified)
        usernameView.isEnabled = !usernameVerified
        usernameLayView.isEnabled = !usernameVerified
        usernameVerifiedView.SetState(!username.isBlank(), usernameVerified)
    }

    /**
     * Caching is turned off in memory and on disk because new avatars are written over the same
     * file path; a cache keyed on that path would keep showing the old image. The placeholder,
     * shaped by the same circular transform, is shown as a thumbnail while the file loads.
     */
    private fun InitializeImage() {
        val file = File(filesDir, UserAccountManager.USER_AVATAR_FILE_NAME)
        val transformation = MultiTransformation(CenterInside(), CircleCrop())
        val options = RequestOptions()
            .transform(transformation)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)

        Glide.with(this)
            .load(file)
            .apply(options)
            .thumbnail(Glide.with(this)
                .load(R.drawable.placeholder_profile)
                .apply(RequestOptions()
                    .transform(transformation)))
            .into(imageView)
    }

    /**
     * Uploads the image the picker returned, then saves the avatar the server sends back in the
     * same way HandleServerResponse does and reloads the image view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GET_AVATAR && resultCode == RESULT_OK && data != null) {
            try {
                val imageUri = data.data
                // A missing URI makes the !! throw, which the outer catch turns into the error
                // toast.
                val inputStream = contentResolver.openInputStream(imageUri!!)
                // Takes the text after the last dot of the URI path as the file extension:
                // "/images/photo.jpg" gives "jpg". A path with no dot yields the whole path.
                val ext = imageUri?.path?.split(".")?.last() ?: "null"

                NetworkIO(
                    "upload user avatar",
                    "profile.php",
                    "POST",
                    returnType = NetworkIO.RETURN_BYTE_ARRAY,
                    getParameters = hashMapOf("request" to "avatar"),
                    stream = Pair(inputStream, ext),
                    onFinish = { success, content ->
                        if (success) {
                            try {
                                val rs = JSONObject(String(content, Charsets.UTF_8))
                                val avatarData = if (rs.has("avatar")) {
                                    rs.getString("avatar").run {
                                        Base64.decode(substring(indexOf(",") + 1), Base64.NO_WRAP)
                                    }
                                } else
                                    null
                                try {
                                    val avatarFile = File(filesDir, UserAccountManager.USER_AVATAR_FILE_NAME)
                                    if (avatarData != null)
                                        avatarFile.writeBytes(avatarData)
                                    else
                                        avatarFile.delete()
                                } catch (e: Exception) {
                                    ELog.Log(EelException.GetErrorInfo(e))
                                }
                                InitializeImage()
                            } catch (e: Exception) {
                                Toast.makeText(this@ProfileActivity, "Upload failed", Toast.LENGTH_LONG).show()
                                ELog.Log("*** upload avatar response json error ***")
                                ELog.Log(content.toString(Charsets.UTF_8))
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        } else {
                            Toast.makeText(this@ProfileActivity, "Upload failed", Toast.LENGTH_LONG).show()
                        }
                    }
                ).Start()
            } catch (e: Exception) {
                ELog.Log("*** avatar upload eror ***")
                ELog.Log(EelException.GetErrorInfo(e))
                Toast.makeText(this, "error on uploading avatar", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * changed is true when any non-blank field differs from its loaded value. verify is true when
     * any non-blank field is unverified. The label reads request_verify only when nothing changed
     * but something is unverified; otherwise it reads save_and_verify. Example: every field
     * unchanged and verified leaves the button disabled.
     */
    fun CheckChanged() {
        val newPhone = phoneView.text.toString()
        val newEmail = emailView.text.toString()
        val newUsername = usernameView.text.toString()
        var changed = newPhone != phone && newPhone.isNotBlank()
        changed = changed || (newEmail != email && newEmail.isNotBlank())
        changed = changed || (newUsername != username && newUsername.isNotBlank())
        var verify = (!phoneVerified && newPhone.isNotBlank())
        verify = verify || (!emailVerified && newEmail.isNotBlank())
        verify = verify || (!usernameVerified && newUsername.isNotBlank())

        findViewById<TextView>(R.id.save).setText(if (changed || !verify) R.string.save_and_verify else R.string.request_verify)
        findViewById<TextView>(R.id.save).isEnabled = changed || verify
    }

    /**
     * Hides the keyboard, marks each invalid field with an error and stops if any field is
     * invalid. Otherwise it posts a JSON object holding only the fields that need sending.
     */
    fun Save(v: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)

        val newPhone = phoneView.text.toString().trim()
        val newEmail = emailView.text.toString()
        val newUsername = usernameView.text.toString()

        val emailValid = newEmail.isBlank() || Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()
        // Accepts "09" followed by exactly nine digits, 11 digits in total; the input is already
        // trimmed. A blank phone is allowed and is simply not sent.
        val phoneValid = newPhone.isBlank() || Regex("^\\s*09[0-9]{9}\\s*\$").matches(newPhone)
        val usernameValid = newUsername.isBlank() || newUsername.length >= 4

        if (emailValid) {
            emailLayView.isErrorEnabled = false
        } else {
            emailLayView.isErrorEnabled = true
            emailLayView.error = resources.getString(R.string.invalide_email)
        }
        if (phoneValid) {
            phoneLayView.isErrorEnabled = false
        } else {
            phoneLayView.isErrorEnabled = true
            phoneLayView.error = resources.getString(R.string.invalide_phone)
        }
        if (usernameValid) {
            usernameLayView.isErrorEnabled = false
        } else {
            usernameLayView.isErrorEnabled = true
            usernameLayView.error = resources.getString(R.string.username_should_be_long)
        }

        if (!phoneValid || !emailValid || !usernameValid)
            return

        val changes = JSONObject()
        // An unchanged but unverified value is still sent; this is how the request_verify state
        // from CheckChanged asks for verification again.
        if (newPhone.isNotBlank() && (newPhone != phone || !phoneVerified))
            // The reverse of the display conversion: "09121234567" is sent as "989121234567".
            changes.put("phone", "98" + newPhone.substring(1))
        if (newEmail.isNotBlank() && (newEmail != email || !emailVerified))
            changes.put("email", newEmail)
        if (newUsername.isNotBlank() && (newUsername != username || !usernameVerified))
            changes.put("username", newUsername)
        // Nothing qualifies (for example, every filled field is unchanged and verified), so no
        // request is made and the loading view is never shown.
        if (changes.length() == 0)
            return

        loading.visibility = View.VISIBLE
        NetworkIO(
            "set user profile",
            "profile.php",
            "POST",
            getParameters = hashMapOf("request" to "info"),
            json = changes,
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            onFinish = { success, content -> HandleServerResponse_Save(success, content.toString(Charsets.UTF_8)) }
        ).Start()
    }

    /**
     * Parses the save response in stages that share one error variable. Once a stage throws a
     * JSONException the later stages are skipped, and the bad-response text is added to the
     * dialog. This local error hides the activity's error TextView inside this method.
     */
    private fun HandleServerResponse_Save(success: Boolean, content: String) {
        if (isFinishing)
            return

        val messages = ArrayList<String>()

        loading.visibility = View.GONE

        if (!success) {
            ShowDialog(resources.getString(R.string.server_unreachable))
        } else {
            var dialogMsg = ""
            var extraMessages: ArrayList<String>? = null
            var reloadOnFinish = false
            var data: JSONObject? = null
            var error: Exception? = null
            try {
                data = JSONObject(content)
                // A missing or non-boolean "stat" throws here, so no reload happens. If it parses
                // as true but a later stage fails, the reload still happens after the dialogs.
                reloadOnFinish = data.getBoolean("stat")
            } catch (e: JSONException) {
                error = e
            }

            if (data != null && error == null) {
                try {
                    extraMessages = if (data.has("messages"))
                        data.getJSONArray("messages").run {
                            ArrayList<String>(10).apply {
                                for (i in 0 until length())
                                    add(getString(i))
                            }
                        }
                    else
                        null
                } catch (e: JSONException) {
                    error = e
                }
            }

            if (data != null && error == null) {
                try {
                    UserAccountManager.SetNoneAuthIds(data)
                    val reasons = if (data.has("fail_reason"))
                        data.getJSONObject("fail_reason")
                    else
                        JSONObject()

                    ELog.Log("reasons: $reasons")

                    // Show field-specific reasons on their input boxes; the rest go to the dialog
                    fun viewProcess(jsKey: String, viewLayout: TextInputLayout) {
                        if (reasons.has(jsKey)) {
                            val errorString = ConcatMsgList(reasons.getJSONArray(jsKey))
                            reasons.remove(jsKey)
                            if (errorString.isNotBlank()) {
                                viewLayout.isErrorEnabled = true
                                viewLayout.error = errorString
                            }
                        }
                    }

                    viewProcess("phone", phoneLayView)
                    viewProcess("email", emailLayView)
                    viewProcess("username", usernameLayView)
                    for (key in reasons.keys()) {
                        // Each key's reasons go on a new line, with no blank line before the
                        // first.
                        if (dialogMsg.isNotBlank())
                            dialogMsg += "\n"
                        dialogMsg += ConcatMsgList(reasons.getJSONArray(key))
                    }
                } catch (e: JSONException) {
                    error = e
                }
            }

            if (error != null) {
                ELog.Log("*** error in handle user profile set ****")
                ELog.Log(content)
                ELog.Log(EelException.GetErrorInfo(error))
                dialogMsg += resources.getString(R.string.serverBadResponse)
            }

            // The dialog built from reasons and errors comes first, then each server "messages"
            // entry in array order, each in its own dialog.
            if (dialogMsg.isNotBlank())
                messages.add(dialogMsg)
            if (extraMessages != null)
                messages.addAll(extraMessages)

            ProcessMessagesAndContinue(messages, reloadOnFinish)
        }
    }

    /**
     * Joins the array's strings with newlines: ["a","b"] gives "a\nb"; an empty array gives "".
     */
    private fun ConcatMsgList(array: JSONArray): String {
        var string = ""
        for (i in 0 until array.length())
            string += (if (i == 0) "" else "\n") + array.getString(i)
        return string
    }

    /**
     * Removes items from the list as it goes and shows the next dialog only when the previous one
     * is dismissed. The reload runs only after the last dialog closes. If ShowDialog returns early
     * because the activity is finishing, no dismiss callback fires, so the chain stops without
     * reloading.
     */
    private fun ProcessMessagesAndContinue(messages: ArrayList<String>, reload: Boolean) {
        if (messages.isNotEmpty()) {
            ShowDialog(messages.removeAt(0)) {
                ProcessMessagesAndContinue(messages, reload)
            }
        } else {
            if (reload) {
                Retry(null)
            }
        }
    }

    /**
     * Web URLs in the message become clickable links through Linkify and LinkMovementMethod.
     * onDismiss runs however the dialog is closed.
     */
    private fun ShowDialog(message: String, onDismiss: (() -> Unit)? = null) {
        if (isFinishing)
            return

        val textView = TextView(this).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_l))
            SpannableString(message).also {
                Linkify.addLinks(it, Linkify.WEB_URLS)
                setText(it)
            }
            movementMethod = LinkMovementMethod.getInstance()
            // The raw 30-pixel padding is set before ScaleParams is called with S_PADDING, so that
            // call receives these values.
            setPaddingRelative(30, 30, 30, 30)
            ScaleParams(this, S_TEXT_SIZE or S_PADDING)
        }

        MaterialDialog(this@ProfileActivity)
            .positiveButton(R.string.ok)
            .onDismiss { onDismiss?.invoke() }
            .customView(view = textView, scrollable = true)
            .also { ConfigMaterialDialogComponents(it) }
            .show()
    }

    /**
     * Member extension that returns the default when the key is missing or getString throws.
     * Because it is declared inside the class, the two-argument calls above resolve to it.
     */
    fun JSONObject.getString(key: String, default: String?): String? {
        return try {
            if (has(key)) getString(key) else default
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Same fallback as the string version, for booleans: a missing key or a value that cannot be
     * read as a boolean returns the default.
     */
    fun JSONObject.getBoolean(key: String, default: Boolean?): Boolean? {
        return try {
            if (has(key)) getBoolean(key) else default
        } catch (e: Exception) {
            default
        }
    }
}
