package com.talvelio.zapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.exception.ELog
import com.exception.EelException
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.manage.SettingsManager
import com.talvelio.common.InboxActivity
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import org.json.JSONObject
import java.util.Random

public class OnboardingActivity : ZActivity(activityType = ZActivity.Companion.ActivityType.ONBOARDING) {
    private var onboardingFinished = false

    private val fragmentManager: FragmentManager = supportFragmentManager

    private lateinit var baseLayout: RelativeLayout
    private lateinit var loading: ProgressBar
    private lateinit var error: TextView
    private lateinit var retry: ImageButton
    private lateinit var contactUs: Button
    private lateinit var lastFragment: Fragment

    private var stageNounce = 0
    private var stageResult: Any? = null
    private var stage = "start"
    private var nextStage = "start"
    private var lastType = ""
    private var sessionData = JSONObject()
    private val responseReceivedForBackButton = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.onboarding_activity)

        loading     = findViewById(com.talvelio.R.id.loading)
        error       = findViewById(com.talvelio.R.id.error)
        retry       = findViewById(com.talvelio.R.id.retry)
        contactUs   = findViewById(com.talvelio.R.id.contactUs)
        baseLayout  = findViewById(com.talvelio.R.id.baseLayout)

        lastFragment = OnboardingOpenningFragment()
        var fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(com.talvelio.R.id.baseLayout, lastFragment)
        fragmentTransaction.commit()

        PurchaseManager.PrepareMarketForOnboarding()

        ScaleParams(error, S_PADDING or S_TEXT_SIZE)
        ScaleParams(contactUs, S_PADDING or S_MARGIN or S_TEXT_SIZE)
        ScaleParams(retry, S_SIZE)

        FirebaseManager.LogEvent(FirebaseManager.Events.ONBOARDING_START, null)
    }

    override fun onResume() {
        super.onResume()

        val data = intent?.data
        if (data != null) {
            when (data.path) {
                "/purchase_success" -> {
                    OnboardingIsOver()
                }
                else -> {
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!PurchaseManager.HandleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public fun Retry(v: View) {
        loading.visibility = View.VISIBLE
        error.visibility = View.GONE
        retry.visibility = View.GONE
        contactUs.visibility = View.GONE
        NextStage()
    }

    public fun ContactUs(v: View) {
        startActivity(Intent(this, InboxActivity::class.java))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    public fun OnboardingIsOver() {
        val dlg = MaterialDialog(this)
            .message(R.string.purch_ok)
            .positiveButton(R.string.ok)
            .onDismiss {
                PurchaseManager.CheckInventory()
                SkipOnboarding()
            }
        ConfigMaterialDialogComponents(dlg)
        dlg.show()
    }

    public fun SkipOnboarding(view: View? = null) {
        SettingsManager.appPreferences.edit().putBoolean("onboarding_shown", true).commit()
        if (!isFinishing) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    public fun Cancel(view: View? = null) {
        val dlg = MaterialDialog(this)
            .message(R.string.onboarding_sure_cancel)
            .negativeButton(R.string.no)
            .positiveButton(R.string.yes, click = {
                SkipOnboarding()
            })
        ConfigMaterialDialogComponents(dlg)
        dlg.show()
    }

    public fun NextStage(view: View? = null) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.remove(lastFragment)
        fragmentTransaction.commit()

        loading.visibility = View.VISIBLE

        stage = nextStage
        val body = JSONObject()
        body.put("type", lastType)
        body.put("data", stageResult ?: JSONObject())
        body.put("session", sessionData)
        val nounce = Random().nextInt()
        stageNounce = nounce
        NetworkIO(
            "onboarding",
            "onboarding.php",
            "POST",
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            params = hashMapOf("stage" to stage),
            body = body,
            callback = { success, data ->
                // responses to an outdated request (newer request or back press) are ignored
                if (stageNounce == nounce) {
                    val response = String(data, Charsets.UTF_8)
                    HandleServerResponse(success, response)
                    responseReceivedForBackButton.add(response)
                }
            }
        ).Start()
    }

    public fun HandleServerResponse(success: Boolean, response: String) {
        loading.visibility = View.GONE

        if (success) {
            try {
                val json = JSONObject(response)
                val type = json.getString("type")
                lastType = type
                nextStage = if (json.has("nextstage")) json.getString("nextstage") else ""
                sessionData = if (json.has("session")) json.getJSONObject("session") else JSONObject()
                val currentStage = if (json.has("currentstage")) json.getString("currentstage") else ""
                FirebaseManager.LogEvent(FirebaseManager.Events.ONBOARDING_STAGE, null, "_" + currentStage)
                val properties = if (json.has("user_properties")) json.getJSONObject("user_properties") else JSONObject()
                for (property in properties.keys()) {
                    FirebaseManager.SetUserProperties(property, properties.getString(property))
                }
                lastFragment = when (type) {
                    "question" -> QuestionFragment().apply { SetHandleServerResponse(json) }
                    "vocab" -> VocabEstimationFragment().apply { SetHandleServerResponse(json) }
                    "landing" -> LandingFragment().apply { SetHandleServerResponse(json); onboardingFinished = true }
                    else -> throw RuntimeException()
                }
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.add(com.talvelio.R.id.baseLayout, lastFragment)
                fragmentTransaction.commit()
            }
            catch (e: Exception) {
                ELog.Log("*** " + "onboarding response json error" + " ***")
                ELog.Log("stage: " + stage)
                ELog.Log("response: " + response)
                ELog.Log(EelException.GetErrorInfo(e))
                error.text = resources.getString(R.string.serverBadResponse)
                error.visibility = View.VISIBLE
                contactUs.visibility = View.VISIBLE
            }
        }
        else {
            error.text = resources.getString(R.string.noServerConnection)
            error.visibility = View.VISIBLE
            retry.visibility = View.VISIBLE
        }
    }

    public override fun onBackPressed() {
        onBackPressed(false)
    }

    public fun onBackPressed(force: Boolean) {
        var executed = false
        if (responseReceivedForBackButton.size != 0 && (force || !onboardingFinished)) {
            executed = true
            stageNounce = Random().nextInt()
            responseReceivedForBackButton.removeAt(responseReceivedForBackButton.lastIndex)
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.remove(lastFragment)
            fragmentTransaction.commit()
            error.visibility = View.GONE
            retry.visibility = View.GONE
            contactUs.visibility = View.GONE
            if (responseReceivedForBackButton.size != 0) {
                HandleServerResponse(true, responseReceivedForBackButton[responseReceivedForBackButton.lastIndex] as String)
            }
            else {
                stage = "start"
                nextStage = "start"
                lastFragment = OnboardingOpenningFragment()
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.add(com.talvelio.R.id.baseLayout, lastFragment)
                fragmentTransaction.commit()
            }
        }
        if (!executed) {
            Cancel()
        }
    }

    companion object {
        private fun GetJsonOrNull(json: JSONObject, s: String): String? {
            return if (json.has(s)) json.getString(s) else null
        }

        private fun Persian(s: String?): String? {
            if (s != null) {
                return StringFormatPersian.format(s, ZApplication.isFarsi)
            }
            return null
        }

        private fun HideOrSetText(view: TextView, s: String?) {
            if (s != null) {
                view.text = s
            }
            else {
                view.visibility = View.GONE
            }
        }

        private fun HideOrSetImage(view: ImageView, s: String?, z: Boolean = false) {
            if (s != null) {
                SetBase64Image(view, s, z)
            }
            else {
                view.visibility = View.GONE
            }
        }
    }
}
