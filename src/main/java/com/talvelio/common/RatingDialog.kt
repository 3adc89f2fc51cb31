/*
 * Decides when to prompt for an app rating and shows the rating UI. AskForRatingIfPossible reads
 * the preference keys "should_ask_for_rate" and "should_ask_for_rate_on_date". With no saved date
 * it asks the database for total listening time; after 30 minutes of listening, or once the saved
 * date has passed, it asks the rating server through CheckUserRating. CheckUserRating either stops
 * future prompts or pushes the date 14 days ahead and broadcasts a USER_RATING alert.
 * ShowRatingDialog either opens a market app's rating page or shows a custom dialog that loads the
 * user's existing rating, lets them submit a new one and reports server errors inline, while
 * GetRating separately fetches an aggregate score and count.
 */
package com.talvelio.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.exception.ELog
import com.exception.EelException
import com.google.android.material.textfield.TextInputLayout
import com.manage.DatabaseManager
import com.manage.SettingsManager
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.SmileBar
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton, so checkForRatingStarted and getRating are shared by every caller in the process,
 * including every open rating dialog.
 */
object RatingDialog {

    /**
     * Set on the first AskForRatingIfPossible call and never cleared here, so the check runs at
     * most once per process.
     */
    private var checkForRatingStarted = false
    /**
     * Holds the fetch routine of the most recently built rating dialog; onGetRatingFinish reads it
     * to schedule retries, so building a newer dialog replaces the retry target of an older one.
     */
    private var getRating: (() -> Unit)? = null
    /**
     * Receives the total listening time in seconds under the "result" key, 0 if absent. At 1800 or
     * more (30 minutes) it goes straight to the server check. Otherwise it stores a date ten days
     * ahead (864,000,000 ms), so the next AskForRatingIfPossible takes the date branch instead of
     * querying the database again.
     */
    private val GetTotalListenTimeHandler: (Message) -> Unit = { message ->
        val seconds = message.data.getInt("result", 0)
        if (seconds >= 60 * 30) {
            CheckUserRating()
        } else {
            // Both puts go into the same editor, so the single commit chained on putLong writes
            // the flag and the date together.
            val localEdit = SettingsManager.appPreferences.edit()
            localEdit.putBoolean("should_ask_for_rate", true)
            localEdit.putLong(
                "should_ask_for_rate_on_date",
                DateTime().millis + 1000L * 3600L * 24 * 10
            ).commit()
        }
    }

    /**
     * A missing flag defaults to true, so a fresh install is eligible, and a stored date of -1
     * means none has been saved yet. Example: a date saved ten days ago is less than now, so
     * CheckUserRating runs; a future date does nothing until a later process calls again.
     */
    fun AskForRatingIfPossible() {
        if (checkForRatingStarted)
            return
        checkForRatingStarted = true
        if (SettingsManager.appPreferences.getBoolean("should_ask_for_rate", true)) {
            val rateOnDate =
                SettingsManager.appPreferences.getLong("should_ask_for_rate_on_date", -1L)
            if (rateOnDate == -1L) {
                // The result arrives asynchronously through a weak-reference handler that forwards
                // the message to GetTotalListenTimeHandler.
                DatabaseManager.GetTotalLstn(
                    ZActivity.Companion.WeakReferenceHandler(
                        GetTotalListenTimeHandler
                    )
                )
            } else if (DateTime().millis > rateOnDate) {
                CheckUserRating()
            }
        }
    }

    /**
     * Builds the prompt text by inserting the app title into the request_rate string. Only the
     * positive button leads to the rating flow, passing ZApplication.appNum and no part list, so
     * the market branch of ShowRatingDialog can be reached from here.
     */
    fun ShowAskForRatingDialog(act: ZActivity) {
        val rateUsContent = act.resources.getString(
            R.string.request_rate,
            act.resources.getString(R.string.app_title)
        )
        val dialog = MaterialDialog(act)
            .message(text = rateUsContent)
            .positiveButton(R.string.request_rate_ok) {
                ShowRatingDialog(act, ZApplication.appNum)
            }
            .negativeButton(R.string.later)
        act.ConfigMaterialDialogComponents(dialog)
        dialog.show()
    }


    /**
     * Queries the server for the user's own rating without showing any UI. A failed request
     * changes nothing, so a later call can try again. A response with a "comment" field counts as
     * an existing rating and turns prompting off for good. Otherwise the next check moves 14 days
     * (1,209,600,000 ms) ahead and an alert is broadcast. Malformed JSON is only logged, leaving
     * preferences unchanged.
     */
    fun CheckUserRating() {
        val onUserRating =
            fun(success: Boolean, rs: ByteArray) {
                if (!success) return
                try {
                    if (JSONObject(
                            String(
                                rs,
                                Charsets.UTF_8
                            )
                        ).has("comment")
                    ) {
                        //rated before
                        SettingsManager.appPreferences.edit()
                            .putBoolean("should_ask_for_rate", false).commit()
                    } else {
                        //never voted
                        val nextAskForRatingDate = DateTime().millis + 1000L * 3600 * 24 * 14
                        SettingsManager.appPreferences.edit()
                            .putLong(
                                "should_ask_for_rate_on_date",
                                nextAskForRatingDate
                            ).commit()
                        // The date is saved before the alert is broadcast, so even if the alert is
                        // ignored the user is not asked again for 14 days.
                        ZActivity.BroadCastAlert(
                            predefinedAlert = ZActivity.Companion.PredefinedAlert.USER_RATING
                        )
                    }
                } catch (e: Exception) {
                    ELog.Log("*** app rating response json error ***")
                    ELog.Log(EelException.GetErrorInfo(e))
                }
            }
        // Unlike the requests inside ShowRatingDialog, no app name argument is passed here, only
        // the request type.
        NetworkIO(
            "get app rating",
            "rating.php",
            "POST",
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            getParameters = hashMapOf(
                "request" to "user_rating"
            ),
            onFinish = onUserRating
        ).Start()

    }


    /**
     * JvmOverloads gives Java callers a variant without idSlugList. A null or empty idSlugList
     * rates the whole app; a non-empty one rates the listed parts, each given as an id and a slug.
     */
    @JvmOverloads
    fun ShowRatingDialog(act: ZActivity, appNum: Int, idSlugList: Array<Pair<Int, String>>? = null) {
        // The external-market branch runs only when no part list is given (null, not merely empty)
        // and the main market constant differs from "google"; every other case uses the in-app
        // dialog.
        if (idSlugList == null && "google" != ZApplication.MARKET_MAIN) {
            try {
                val it = Intent()
                // The market is chosen by which market constant equals "google", checked in this
                // order. If none matches, the thrown exception lands in the catch below and is
                // only logged.
                if ("google" == ZApplication.MARKET_CAFE) {
                    it.action = Intent.ACTION_EDIT
                    it.data =
                        Uri.parse("bazaar://details?id=" + ZApplication.appContext.packageName)
                    it.`package` = "com.farsitel.bazaar"
                } else if ("google" == ZApplication.MARKET_MYKET) {
                    it.action = Intent.ACTION_VIEW
                    it.data =
                        Uri.parse("myket://comment?id=" + ZApplication.appContext.packageName)
                } else if ("google" == ZApplication.MARKET_GOOGLE) {
                    it.action = Intent.ACTION_VIEW
                    it.data =
                        Uri.parse("https://play.google.com/store/apps/details?id=" + act.packageName)
                    it.`package` = "com.android.vending"
                } else {
                    throw Exception("undefined market")
                }
                act.startActivity(it)

                // Prompting is turned off right after the market app is launched, without knowing
                // whether the user actually rated. If startActivity throws, this line is skipped
                // and prompting stays on.
                SettingsManager.appPreferences.edit()
                    .putBoolean("should_ask_for_rate", false).commit()
            } catch (e: Exception) {
                ELog.Log("*** rating error ***")
                ELog.Log(EelException.GetErrorInfo(e))
            }

        } else {
            // The dialog is built only inside this callback, with ask_for_username_rating passed
            // as the message resource.
            UserAccountManager.CheckDiscourseAvailability(
                act,
                R.string.ask_for_username_rating,
                fun() {
                    val dialog = MaterialDialog(act)
                        .customView(R.layout.rate_us_dialog, scrollable = true)

                    CustomDrawable.SetButtonDrawable(
                        act,
                        dialog.findViewById(R.id.submit),
                        act.GetThemeColor(R.attr.colorAccent)
                    )
                    // An empty list keeps the default title, matching how the request bodies below
                    // leave out ids and slugs for an empty list.
                    if (idSlugList != null && idSlugList.isNotEmpty()) {
                        dialog.findViewById<TextView>(R.id.title).setText(R.string.rate_part)
                    }


                    val padding = act.S_PADDING
                    val margin = act.S_MARGIN
                    val height = act.S_HEIGHT
                    val width = act.S_WIDTH
                    val textSize = act.S_TEXT_SIZE

                    // Scaling flags are combined with or, so one call can apply several of
                    // padding, margin, width, height and text size to a single view.
                    act.ScaleParams(dialog.findViewById(R.id.progress), padding)
                    act.ScaleParams(dialog.findViewById(R.id.root), padding or width)
                    act.ScaleParams(dialog.findViewById(R.id.title), textSize)
                    act.ScaleParams(dialog.findViewById(R.id.rating), height)
                    act.ScaleParams(dialog.findViewById(R.id.commentLayout), margin or textSize)
                    act.ScaleParams(dialog.findViewById(R.id.comment), textSize)
                    act.ScaleParams(dialog.findViewById(R.id.submit), margin or textSize)
                    act.ScaleParams(dialog.findViewById(R.id.viewRating), margin or textSize)


                    // Handles the submit response. The success flag is not checked, so a failed
                    // request's bytes go to the JSON parser and end in the catch. When stat is
                    // true the dialog closes and prompting stops. When stat is false the "reason"
                    // strings are joined with newlines, e.g. ["too short","bad word"] gives "too
                    // short\nbad word", and shown as the comment field's error with the form
                    // visible again.
                    val onRateFinish =
                        fun(success: Boolean, rs: ByteArray) {
                            try {
                                val ret = String(
                                    rs,
                                    Charsets.UTF_8
                                )
                                val retJson =
                                    JSONObject(ret)
                                if (retJson.getBoolean("stat")) {
                                    dialog.dismiss()
                                    SettingsManager.appPreferences.edit()
                                        .putBoolean("should_ask_for_rate", false).commit()
                                } else {
                                    val reasonLen = retJson.getJSONArray("reason").length()
                                    var errorStr = ""
                                    for (i: Int in 0 until reasonLen) {
                                        errorStr += ((if (i == 0) "" else "\n")
                                                + retJson.getJSONArray("reason").getString(i))
                                    }
                                    dialog.findViewById<View>(R.id.progress)
                                        .visibility = View.GONE
                                    dialog.findViewById<View>(R.id.root)
                                        .visibility = View.VISIBLE
                                    dialog.findViewById<TextInputLayout>(R.id.commentLayout)
                                        .error = errorStr
                                    dialog.findViewById<TextInputLayout>(R.id.commentLayout)
                                        .isErrorEnabled =
                                        true
                                }
                            } catch (e: Exception) {
                                // Any parse error, including a missing stat or reason, shows a
                                // generic toast, logs the raw response and closes the dialog.
                                Toast.makeText(
                                    act,
                                    "Error",
                                    Toast.LENGTH_LONG
                                ).show()
                                ELog.Log("*** rating creation return json error ***")
                                ELog.Log(
                                    String(
                                        rs,
                                        Charsets.UTF_8
                                    )
                                )
                                dialog.dismiss()
                            }
                        }

                    // Handles loading the user's existing rating. The buttons are wired only after
                    // it loads, so submit and viewRating do nothing until a response succeeds.
                    val onGetRatingFinish =
                        fun(success: Boolean, rs: ByteArray) {
                            // A late response for a dismissed dialog is dropped, which also ends
                            // the retry loop.
                            if (!dialog.isShowing)
                                return
                            // Retries go through the shared getRating, so they repeat every second
                            // until a request succeeds or the dialog stops showing.
                            if (!success) {
                                // retry the request a second later while the dialog is open
                                if (getRating != null) {
                                    Handler().postDelayed(getRating, 1000)
                                }
                                return
                            }
                            try {
                                val retJson =
                                    JSONObject(
                                        String(
                                            rs,
                                            Charsets.UTF_8
                                        )
                                    )
                                // Both fields are optional; a user with no prior rating sees an
                                // empty comment and the SmileBar's default value.
                                if (retJson.has("comment")) {
                                    dialog.findViewById<EditText>(R.id.comment)
                                        .setText(retJson.getString("comment"))
                                }
                                if (retJson.has("rating")) {
                                    dialog.findViewById<SmileBar>(R.id.rating)
                                        .rating = retJson.getInt("rating")
                                }
                                dialog.findViewById<View>(R.id.progress).visibility = View.GONE
                                dialog.findViewById<View>(R.id.root).visibility = View.VISIBLE

                                // topic_url is read on click, not on load. If it is missing,
                                // getString throws JSONException, which is logged, and the dialog
                                // still closes. NO_HISTORY keeps the opened tab from staying in
                                // the history stack once the user leaves it.
                                dialog.findViewById<View>(R.id.viewRating).setOnClickListener {
                                    try {
                                        val customTabsIntent =
                                            CustomTabsIntent
                                                .Builder().build()

                                        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

                                        customTabsIntent.launchUrl(
                                            dialog.context, Uri.parse(
                                                retJson.getString("topic_url")
                                            )
                                        )
                                    } catch (e: JSONException) {
                                        ELog.Log("**** no uri found in rating json ****")
                                    }
                                    dialog.dismiss()
                                }

                                dialog.findViewById<View>(R.id.submit).setOnClickListener {
                                    // A zero rating counts as unset, so the request is blocked and
                                    // the error is shown in the comment field.
                                    if (dialog.findViewById<SmileBar>(R.id.rating).rating == 0) {
                                        dialog.findViewById<TextInputLayout>(R.id.commentLayout)
                                            .error =
                                            act.resources.getString(R.string.zero_rating)
                                        dialog.findViewById<TextInputLayout>(R.id.commentLayout)
                                            .isErrorEnabled =
                                            true
                                        return@setOnClickListener
                                    }
                                    // Progress replaces the form while the request runs;
                                    // onRateFinish swaps them back only on a stat-false reply.
                                    dialog.findViewById<View>(R.id.progress).visibility = View.VISIBLE
                                    dialog.findViewById<View>(R.id.root).visibility = View.GONE
                                    try {
                                        val postRate = JSONObject()
                                        postRate.put(
                                            "rating",
                                            dialog.findViewById<SmileBar>(R.id.rating).rating
                                        )
                                        postRate.put(
                                            "comment",
                                            dialog.findViewById<EditText>(R.id.comment).text.toString()
                                        )
                                        // ids and slugs are parallel arrays kept in list order,
                                        // e.g. [(3,"intro"),(5,"basics")] sends ids [3,5] and
                                        // slugs ["intro","basics"].
                                        if (idSlugList != null && idSlugList.isNotEmpty()) {
                                            val local_course_slugs_num = JSONArray()
                                            val local_course_slugs_slug = JSONArray()
                                            for (pair in idSlugList) {
                                                local_course_slugs_num.put(pair.first)
                                                local_course_slugs_slug.put(pair.second)
                                            }
                                            postRate.put("ids", local_course_slugs_num)
                                            postRate.put("slugs", local_course_slugs_slug)
                                        }
                                        // The keyboard is hidden through whichever view has focus;
                                        // with nothing focused this step is skipped.
                                        val view = act.currentFocus
                                        if (null != view) {
                                            val imm =
                                                act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                            imm.hideSoftInputFromWindow(
                                                view.windowToken, 0
                                            )
                                        }
                                        // appNum must be a key of AppCodeToName. Otherwise !!
                                        // throws, the catch closes the dialog and nothing is sent.
                                        NetworkIO(
                                            "set app rating",
                                            "rating.php",
                                            "POST",
                                            ZApplication.AppCodeToName[appNum]!!,
                                            NetworkIO.RETURN_BYTE_ARRAY,
                                            getParameters = hashMapOf(
                                                "request" to "post_user_rating"
                                            ),
                                            json = postRate,
                                            onFinish = onRateFinish

                                        ).Start()
                                    } catch (e: Exception) {
                                        dialog.dismiss()
                                    }
                                }
                            } catch (e: Exception) {
                                ELog.Log("*** app rating response json error ***")
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }

                    // Stored in the shared field so onGetRatingFinish can call it again for
                    // retries; each call builds a fresh NetworkIO request.
                    getRating = fun() {
                        try {
                            val obtainRating =
                                NetworkIO(
                                    "get app rating", "rating.php", "POST",
                                    ZApplication.AppCodeToName[appNum]!!,
                                    NetworkIO.RETURN_BYTE_ARRAY,
                                    getParameters = hashMapOf(
                                        "request" to "user_rating"
                                    ),
                                    onFinish = onGetRatingFinish
                                )
                            // The part list goes in the JSON body, which is assigned after
                            // construction but before Start.
                            if (idSlugList != null && idSlugList.isNotEmpty()) {
                                val local_course_slugs =
                                    JSONObject()
                                val local_course_slugs_num = JSONArray()
                                val local_course_slugs_slug = JSONArray()
                                for (pair in idSlugList) {
                                    local_course_slugs_num.put(pair.first)
                                    local_course_slugs_slug.put(pair.second)
                                }
                                local_course_slugs.put("ids", local_course_slugs_num)
                                local_course_slugs.put("slugs", local_course_slugs_slug)
                                obtainRating.json = local_course_slugs
                            }

                            obtainRating.Start()
                        } catch (e: Exception) {
                            ELog.Log("*** app get rating json error ***")
                            ELog.Log(EelException.GetErrorInfo(e))
                        }
                    }
                    // The dialog is shown before the first request, since onGetRatingFinish
                    // discards responses while the dialog is not showing.
                    act.ConfigMaterialDialogComponents(dialog)
                    dialog.show()
                    getRating?.invoke()
                }

            )

        }
    }

    /**
     * Fetches the aggregate score for the app or the listed parts. onFinish runs only when the
     * request succeeds and stat is true, with the rating narrowed from double to Float. A failure,
     * a false stat or a parse error is only logged, so callers get no callback at all in those
     * cases.
     */
    fun GetRating(
        appNum: Int,
        idSlugList: Array<Pair<Int, String>>? = null,
        onFinish: (rating: Float, count: Int) -> Unit
    ) {
        // Here an unknown appNum makes !! throw out of GetRating itself, since no try surrounds
        // this construction.
        val obtainRating =
            NetworkIO("get part rating", "rating.php", "POST",
                ZApplication.AppCodeToName[appNum]!!,
                NetworkIO.RETURN_BYTE_ARRAY,
                getParameters = hashMapOf(
                    "request" to "total_rating"
                ),
                onFinish = { success: Boolean, rs: ByteArray ->
                    if (success) {
                        try {
                            val retJson =
                                JSONObject(
                                    String(
                                        rs,
                                        Charsets.UTF_8
                                    )
                                )
                            if (retJson.getBoolean("stat")) {
                                onFinish(
                                    retJson.getDouble("rating").toFloat(),
                                    retJson.getInt("rating_count")
                                )
                            }
                        } catch (e: Exception) {
                            ELog.Log("*** get course total rating error ***")
                            ELog.Log(
                                String(
                                    rs,
                                    Charsets.UTF_8
                                )
                            )
                            ELog.Log(EelException.GetErrorInfo(e))
                        }
                    }
                })
        // Builds the same ids/slugs body as the in-dialog fetch; with a null or empty list no body
        // is set.
        if (idSlugList != null && idSlugList.isNotEmpty()) {
            val local_course_slugs =
                JSONObject()
            val local_course_slugs_num = JSONArray()
            val local_course_slugs_slug = JSONArray()
            for (pair in idSlugList) {
                local_course_slugs_num.put(pair.first)
                local_course_slugs_slug.put(pair.second)
            }
            local_course_slugs.put("ids", local_course_slugs_num)
            local_course_slugs.put("slugs", local_course_slugs_slug)
            obtainRating.json = local_course_slugs
        }
        obtainRating.Start()
    }
}
