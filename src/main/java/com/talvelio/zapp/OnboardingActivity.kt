/*
 * Runs a server-driven onboarding flow. Each press of a stage's next button posts that stage's
 * answers, together with the server's session object, to onboarding.php. The reply's type picks
 * the next fragment: questions, a vocabulary check or a landing page with plans. Every raw reply
 * is pushed on a stack, so back pops the top and rebuilds the screen from the reply beneath it. A
 * random nonce per request drops replies that arrive after a newer request or a back press.
 * Fragments get their JSON through SetHandleServerResponse before they are added, and they write
 * their answers into the activity's stageResult before calling NextStage.
 */
package com.talvelio.zapp

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.gridlayout.widget.GridLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.exception.ELog
import com.exception.EelException
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.manage.SettingsManager
import com.talvelio.common.InboxActivity
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.NetworkIO
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import java.util.HashMap
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import java.util.Random

/**
 * Holds the stage state that every fragment shares. nextStage and sessionData come from the latest
 * reply and go out with the next request, lastType echoes the reply's type back, and stageResult
 * is filled by the fragment being left.
 */
public class OnboardingActivity : ZActivity(activityType = ZActivity.Companion.ActivityType.ONBOARDING) {
    /**
     * Set once a landing reply is shown. From then on a plain back press opens the cancel dialog
     * instead of popping to the previous stage, while onBackPressed(true) still pops.
     */
    private var onboardingFinished = false

    private val fragmentManager: FragmentManager = supportFragmentManager

    private lateinit var baseLayout: RelativeLayout
    private lateinit var loading: ProgressBar
    private lateinit var error: TextView
    private lateinit var retry: ImageButton
    private lateinit var contactUs: Button
    /**
     * The fragment currently in baseLayout. NextStage and back remove it before a new one is
     * added, so it has to point at the fragment that was added last.
     */
    private lateinit var lastFragment: Fragment

    /**
     * Token of the newest request. NextStage stores a fresh random value for each request and back
     * overwrites it, so the onFinish of any older request sees a mismatch and does nothing.
     */
    private var stageNounce = 0
    /**
     * Answers written by the fragment being left: a JSONArray of words or a JSONObject of question
     * indicators. They are sent as data, and null is sent as an empty object.
     */
    private var stageResult: Any? = null
    /**
     * Stage name sent as the stage GET parameter. NextStage copies nextStage into it, and a failed
     * request leaves nextStage unchanged, so a retry asks for the same stage again.
     */
    private var stage = "start"
    /**
     * Next stage named by the latest reply, or empty when the reply has no nextstage. Both fields
     * start as start, which the first request uses.
     */
    private var nextStage = "start"
    /**
     * Type of the latest parsed reply, sent back to the server as type; empty before the first
     * reply.
     */
    private var lastType = ""
    private var sessionData = JSONObject()
    /**
     * Stack of raw reply strings, one for each request whose onFinish passed the nonce check,
     * including failed and unparsable ones. The top entry is the reply behind the screen currently
     * shown.
     */
    private val responseReceivedForBackButton = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.onboarding_activity)

        loading     = findViewById(com.talvelio.R.id.loading)
        error       = findViewById(com.talvelio.R.id.error)
        retry       = findViewById(com.talvelio.R.id.retry)
        contactUs   = findViewById(com.talvelio.R.id.contactUs)
        baseLayout  = findViewById(com.talvelio.R.id.baseLayout)

        // The opening screen needs no reply and is never on the stack. When back empties the
        // stack, it is built again.
        lastFragment = OnboardingOpenningFragment()
        var fragmentTransaction = fragmentManager.beginTransaction()
        // Stage fragments restored on a recreation have no server response, so the onboarding
        // starts again; they are removed before their views are made.
        fragmentManager.fragments.filter { it.id == com.talvelio.R.id.baseLayout }.forEach { fragmentTransaction.remove(it) }
        fragmentTransaction.add(com.talvelio.R.id.baseLayout, lastFragment)
        // commitNow attaches the opening fragment before onCreate returns, so lastFragment is
        // already in place for any NextStage or back press that follows.
        fragmentTransaction.commitNow()

        PurchaseManager.PrepareMarketForOnboarding()

        ScaleParams(error, S_PADDING or S_TEXT_SIZE)
        ScaleParams(contactUs, S_PADDING or S_MARGIN or S_TEXT_SIZE)
        ScaleParams(retry, S_SIZE)

        FirebaseManager.LogEvent(FirebaseManager.Events.ONBOARDING_START, null)
    }

    override fun onResume() {
        super.onResume()

        // A deep link whose path is /purchase_success ends onboarding. onNewIntent stores later
        // intents, so a link that arrives while the activity is open is also read here.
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
        // Results of the purchase flow are offered to PurchaseManager first; only results it
        // reports as unhandled reach the default handling.
        if (!PurchaseManager.HandleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Runs from the retry button shown after a failed request. It hides the error views and sends
     * the request again, and since the failure left nextStage unchanged, the same stage is
     * requested.
     */
    public fun Retry(v: View) {
        loading.visibility = View.VISIBLE
        error.visibility = View.GONE
        retry.visibility = View.GONE
        contactUs.visibility = View.GONE
        // The failed response shown with the retry button is dropped, so back never replays it.
        responseReceivedForBackButton.removeAt(responseReceivedForBackButton.lastIndex)
        NextStage()
    }

    public fun ContactUs(v: View) {
        startActivity(Intent(this, InboxActivity::class.java))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent so that onResume, which runs after this, reads the new
        // link's path.
        setIntent(intent)
    }

    /**
     * Shows the purchase confirmation. Any dismissal, including back or a tap outside the dialog,
     * checks the inventory and then skips onboarding to MainActivity.
     */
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
        // commit, unlike apply, writes the flag to storage before it returns, so the flag is
        // stored before MainActivity starts.
        SettingsManager.appPreferences.edit().putBoolean("onboarding_shown", true).commit()
        // The dialog dismissal, the cancel dialog and the skip buttons can all reach this. Once
        // finish has run, isFinishing stops a second start of MainActivity.
        if (!isFinishing) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Asks before leaving. Only the yes button skips onboarding; no just closes the dialog.
     */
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

    /**
     * Removes the current screen and shows the spinner while the next reply loads. On the first
     * request, stage becomes start and the body is {"type":"","data":{},"session":{}}, because
     * lastType is empty, stageResult is null and sessionData is new.
     */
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
        // Posts to onboarding.php with the stage as a query parameter and the body as JSON, asking
        // for raw bytes, which onFinish decodes as UTF-8.
        NetworkIO(
            "onboarding",
            "onboarding.php",
            "POST",
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            getParameters = hashMapOf("stage" to stage),
            json = body,
            onFinish = { success, data ->
                // responses to an outdated request (newer request or back press) are ignored
                if (stageNounce == nounce) {
                    // The reply is parsed and shown first and pushed afterwards, so the stack top
                    // is the reply behind the screen just built. A failed request is pushed too,
                    // and both Retry and back rely on that entry being there.
                    val response = String(data, Charsets.UTF_8)
                    HandleServerResponse(success, response)
                    responseReceivedForBackButton.add(response)
                }
            }
        ).Start()
    }

    /**
     * Turns one reply into a screen. It serves both fresh replies and, with success true, replays
     * from the back stack. Parsing a stored reply therefore restores lastType, nextStage and
     * sessionData to what they were at that screen.
     */
    public fun HandleServerResponse(success: Boolean, response: String) {
        loading.visibility = View.GONE

        if (success) {
            try {
                val json = JSONObject(response)
                val type = json.getString("type")
                lastType = type
                // A missing nextstage or session becomes empty, so the next request then sends an
                // empty stage name or an empty session object.
                nextStage = if (json.has("nextstage")) json.getString("nextstage") else ""
                sessionData = if (json.has("session")) json.getJSONObject("session") else JSONObject()
                val currentStage = if (json.has("currentstage")) json.getString("currentstage") else ""
                // The third argument is _ followed by the reply's currentstage, or just _ when
                // that key is absent.
                FirebaseManager.LogEvent(FirebaseManager.Events.ONBOARDING_STAGE, null, "_" + currentStage)
                val properties = if (json.has("user_properties")) json.getJSONObject("user_properties") else JSONObject()
                // Every key of user_properties is forwarded together with its string value.
                for (property in properties.keys()) {
                    FirebaseManager.SetUserProperties(property, properties.getString(property))
                }
                // The reply type picks the fragment, which keeps the whole reply for its
                // onCreateView. Any other type throws and lands in the catch below as a bad
                // response. A landing reply also sets onboardingFinished.
                lastFragment = when (type) {
                    "question" -> QuestionFragment().apply { SetHandleServerResponse(json) }
                    "vocab" -> VocabEstimationFragment().apply { SetHandleServerResponse(json) }
                    "landing" -> LandingFragment().apply { SetHandleServerResponse(json); onboardingFinished = true }
                    else -> throw RuntimeException()
                }
                // commit is asynchronous, so the new fragment's views are built later on the main
                // thread, not inside this call.
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.add(com.talvelio.R.id.baseLayout, lastFragment)
                fragmentTransaction.commit()
            }
            catch (e: Exception) {
                // JSON errors, missing keys and unknown types all end here. The details go to
                // ELog, and the bad-response text is shown with the contact button but without
                // retry. Back pops this reply like any other.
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
            // A failed request shows the retry button. NextStage's onFinish still pushes its reply
            // after this returns, and Retry pops it again.
            error.text = resources.getString(R.string.noServerConnection)
            error.visibility = View.VISIBLE
            retry.visibility = View.VISIBLE
        }
    }

    /**
     * The system back button never forces, so on the landing screen it opens the cancel dialog.
     */
    public override fun onBackPressed() {
        onBackPressed(false)
    }

    /**
     * Pops one reply and rebuilds the screen from the one below it. force lets a stage fragment
     * that has no reply step back even after the landing page. With an empty stack, or on the
     * landing page without force, the cancel dialog is shown instead.
     */
    public fun onBackPressed(force: Boolean) {
        var executed = false
        if (responseReceivedForBackButton.size != 0 && (force || !onboardingFinished)) {
            executed = true
            // A fresh nonce makes any request still in flight drop its reply when it finishes.
            stageNounce = Random().nextInt()
            // Example: with the stack [A, B, C] and C on screen, C is removed and B is parsed
            // again, leaving [A, B]. From [A] the stack becomes empty and the opening screen
            // returns.
            responseReceivedForBackButton.removeAt(responseReceivedForBackButton.lastIndex)
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.remove(lastFragment)
            fragmentTransaction.commit()
            error.visibility = View.GONE
            retry.visibility = View.GONE
            contactUs.visibility = View.GONE
            if (responseReceivedForBackButton.size != 0) {
                // Replayed with success true, so a stored failed reply that is not valid JSON
                // shows the bad-response error.
                HandleServerResponse(true, responseReceivedForBackButton[responseReceivedForBackButton.lastIndex])
            }
            else {
                // Back at the opening screen, the next request asks for start again.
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
        /**
         * Returns null when the key is absent, so optional fields can be handled with null checks
         * and ?: fallbacks.
         */
        private fun GetJsonOrNull(json: JSONObject, s: String): String? {
            return if (json.has(s)) json.getString(s) else null
        }

        /**
         * Formats text with StringFormatPersian.format under the app's isFarsi flag. Null stays
         * null, so callers can fall back with ?:.
         */
        private fun Persian(s: String?): String? {
            if (s != null) {
                return StringFormatPersian.format(s, ZApplication.isFarsi)
            }
            return null
        }

        /**
         * Shared by all landing sections. Missing text hides the view with GONE, so it takes no
         * space; present text leaves the visibility as it is.
         */
        private fun HideOrSetText(view: TextView, s: String?) {
            if (s != null) {
                view.text = s
            }
            else {
                view.visibility = View.GONE
            }
        }

        /**
         * z selects the circular crop, and a null string hides the view. Callers pass imageMap
         * lookups, so an image name that is null, or is absent from the reply's images, also hides
         * the view.
         */
        private fun HideOrSetImage(view: ImageView, s: String?, z: Boolean = false) {
            if (s != null) {
                SetBase64Image(view, s, z)
            }
            else {
                view.visibility = View.GONE
            }
        }

        /**
         * Strips everything up to the first comma, so data:image/png;base64,XYZ decodes only XYZ.
         * With no comma, indexOf gives -1, the substring starts at 0 and the whole string is
         * decoded. Base64.decode throws IllegalArgumentException on invalid input.
         */
        private fun SetBase64Image(view: ImageView, image: String, _circular: Boolean) {
            val data = image.substring(image.indexOf(",") + 1)
            val decodedString = Base64.decode(data, Base64.NO_WRAP)
            var bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            if(_circular) {
                bitmap = CustomDrawable.CircleBitmap(bitmap)
            }
            view.setImageBitmap(bitmap)
        }

		/**
		 * Opening screen that needs no reply. It only scales its views and colors the start button
		 * with the theme's colorAccent.
		 */
		class OnboardingOpenningFragment : androidx.fragment.app.Fragment() {
			private lateinit var act: OnboardingActivity

			override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
				act = activity as OnboardingActivity
				val root = inflater.inflate(R.layout.onboarding_openning_fragment, container, false)
				// scaling views
				act.ScaleParams(root.findViewById(R.id.req_title), act.S_PADDING or act.S_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.req_text), act.S_PADDING or act.S_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.onboardingOpenningImage), act.S_SIZE)
				act.ScaleParams(root.findViewById(R.id.start_exam), act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.skip_exam), act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
				// styling views
				CustomDrawable.SetButtonDrawable(act, root.findViewById(R.id.start_exam), ZActivity.GetThemeColor(act, R.attr.colorAccent), 60)
				return root
			}
		}

		/**
		 * Shows the words of a vocab reply as toggle boxes and sends back every word, each marked
		 * as ticked or not.
		 */
		class VocabEstimationFragment : androidx.fragment.app.Fragment() {

			lateinit var act: OnboardingActivity
			private lateinit var root: View
			/**
			 * Set through SetHandleServerResponse before the fragment is added. It is null when
			 * the fragment is recreated without one, and onCreateView handles that case.
			 */
			private var serverResponse : JSONObject? = null
			private var vocabs: List<Vocab>? = null

			override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
				act = activity as OnboardingActivity
				// Without a reply there is nothing to build. Forcing back pops the top reply and
				// rebuilds the earlier screen, or opens the cancel dialog when the stack is empty.
				// Returning null leaves this fragment without a view.
				if (serverResponse == null) {
					act.onBackPressed(true)
					return null
				}
				root = inflater.inflate(R.layout.onboarding_vocab_estimation_fragment, container, false)
				act.ScaleParams(root.findViewById(R.id.vocabs), act.S_MARGIN)
				act.ScaleParams(root.findViewById(R.id.next_step), act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.skip_exam), act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.exam_title), act.S_PADDING or act.S_TEXT_SIZE)
				CustomDrawable.SetButtonDrawable(act, root.findViewById(R.id.next_step), ZActivity.GetThemeColor(act, R.attr.colorAccent), 60)

				root.findViewById<Button>(R.id.next_step).setOnClickListener {
					Next()
				}

				HandleServerResponse()

				return root
			}

			fun SetHandleServerResponse(json: JSONObject) {
				this.serverResponse = json
			}

			/**
			 * Each data entry needs word, rank and freq. A missing key throws JSONException out of
			 * onCreateView.
			 */
			private fun HandleServerResponse() {
				val responseData = serverResponse!!.getJSONArray("data")

				vocabs = (0 until responseData.length()).map {
					val vocabJson = responseData.getJSONObject(it)
					Vocab(vocabJson.getString("word"), vocabJson.getInt("rank"), vocabJson.getInt("freq"))
				}

				PopulateViews()
			}

			/**
			 * Adds one check box per word, in reply order. Width 0 with a column weight of 1 makes
			 * the grid's columns share the available width equally.
			 */
			private fun PopulateViews() {
				val vocabsView = root.findViewById<GridLayout>(R.id.vocabs)
				vocabs!!.forEachIndexed { _, vocab ->
					val vocabCheckBox = CheckBox(act).also { checkBox ->
						checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZApplication.appContext.resources.getDimension(R.dimen.text_size_m))
						checkBox.layoutParams = GridLayout.LayoutParams().also { lp ->
							lp.width = 0
							lp.height = GridLayout.LayoutParams.WRAP_CONTENT
							lp.setMargins(10, 10, 10, 10)
							lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
							lp.rowSpec = GridLayout.spec(GridLayout.UNDEFINED)
						}
						checkBox.setPadding(0, 15, 0, 15)
						checkBox.text = vocab.word
						checkBox.setTextColor(ZActivity.GetThemeColor(act, android.R.attr.textColor))
						checkBox.gravity = Gravity.CENTER
						checkBox.setButtonDrawable(null)
						val colorDisabled = ZActivity.GetThemeColor(act, R.attr.ColorTextPale)
						val colorEnabled = ZActivity.GetThemeColor(act, R.attr.colorAccent)
						val backgroundColorEnabled = ColorUtils.setAlphaComponent(ZActivity.GetThemeColor(act, R.attr.colorAccent), 70)
						// Radius and stroke width are multiplied by ZApplication.psm, so with psm
						// 2 they become 50 and 6; the stroke width is truncated to an int.
						val radius = 25f * ZApplication.psm
						val strokeWidth = 3 * ZApplication.psm
						checkBox.background = CustomDrawable.ToggleButtonDrawable(CustomDrawable.RoundStroke(colorDisabled, strokeWidth.toInt(), radius), CustomDrawable.RoundRectangleWithStroke(colorEnabled, backgroundColorEnabled, strokeWidth.toInt(), radius))
						// keeps the word's selection in sync with its check box
						checkBox.setOnCheckedChangeListener { _, isChecked ->
							vocab.answer = isChecked
						}
					}

					act.ScaleParams(vocabCheckBox, act.S_MARGIN or act.S_PADDING or act.S_TEXT_SIZE)

					vocabsView.addView(vocabCheckBox)
				}
			}

			/**
			 * Builds a JSONArray with one object per word, answer being the string 1 or 0, for
			 * example {"word":"cat","rank":3,"freq":40,"answer":"1"} for a ticked word. It then
			 * requests the next stage.
			 */
			fun Next() {
				act.stageResult = vocabs?.let {
					JSONArray().also { array ->
						it.forEach {
							it.AddToJson(array)
						}
					}
				}
				act.NextStage()
			}
		}

		/**
		 * rank and freq come from the reply and are sent back unchanged. answer starts false and
		 * follows its check box.
		 */
		class Vocab(val word: String, val rank: Int, val freq: Int) {
			var answer = false

			fun AddToJson(js: JSONArray) {
				val obj = JSONObject()
				obj.put("word", word)
				obj.put("rank", rank)
				obj.put("freq", freq)
				obj.put("answer", if(answer) "1" else "0")
				js.put(obj)
			}
		}

		/**
		 * One choice: text is shown to the user and indicator is what gets sent back.
		 */
		class Answer(val text: String, val indicator: String)

		/**
		 * answer holds the chosen indicator. It stays null until the user changes the selection in
		 * the radio group.
		 */
		class Question(val text: String, val indicator: String, val answers: List<Answer>) {
			var answer: String? = null

			/**
			 * Writes one key per question, mapping the question's indicator to the chosen answer's
			 * indicator, for example {"q1":"a2"}. With no choice made and an empty answers list,
			 * answers[0] throws.
			 */
			fun AddToJson(js: JSONObject) {
				// Without a chosen answer the first one counts
				var ans = if (answer != null) answer else answers[0].indicator
				js.put(indicator, ans)
			}

			companion object {
				/**
				 * Needs question, indicator and an answers array whose entries each have text and
				 * indicator. A missing key throws JSONException.
				 */
				fun FromJson(json: JSONObject): Question {
					val ansJs = json.getJSONArray("answers")
					val ansj = List(ansJs.length()) {
						val jsa = ansJs.getJSONObject(it)
						Answer(jsa.getString("text"), jsa.getString("indicator"))
					}
					return Question(json.getString("question"), json.getString("indicator"), ansj)
				}
			}
		}

		/**
		 * Shows each question as a label above a radio group of its answers and sends back a
		 * JSONObject of the chosen indicators.
		 */
		class QuestionFragment : Fragment() {
			lateinit var act: OnboardingActivity
			private lateinit var root: View
			private var questions: List<Question>? = null
			private var serverResponse: JSONObject? = null

			override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
				act = activity as OnboardingActivity

				// Same guard as the vocabulary screen: a fragment created without a reply forces
				// back and builds no view.
				if(serverResponse == null) {
					act.onBackPressed(true)
					return null
				}

				root = inflater.inflate(R.layout.onboarding_question_fragment, container, false)

				act.ScaleParams(root.findViewById<View>(R.id.questions), act.S_MARGIN)
				act.ScaleParams(root.findViewById<View>(R.id.next_step), act.S_MARGIN or act.S_PADDING or act.S_TEXT_SIZE)
				act.ScaleParams(root.findViewById<View>(R.id.skip_exam), act.S_MARGIN or act.S_PADDING or act.S_TEXT_SIZE)

				CustomDrawable.SetButtonDrawable(act, root.findViewById<Button>(R.id.next_step), ZActivity.GetThemeColor(act, R.attr.colorAccent), 60)

				root.findViewById<Button>(R.id.next_step).setOnClickListener { Next() }

				HandleServerResponse()

				return root
			}

			fun SetHandleServerResponse(json: JSONObject) {
				serverResponse = json
			}

			private fun HandleServerResponse() {
				val defResp = serverResponse!!
				val data = defResp.getJSONArray("data")
				// Questions and answers keep reply order, which matters because the radio button
				// ids are list indexes.
				questions = List(data.length()) { Question.FromJson(data.getJSONObject(it)) }
				PopulateViews()
			}

			private fun PopulateViews() {
				val list = root.findViewById<LinearLayout>(R.id.questions)
				for (qu in questions!!) {
					val tv = TextView(act)
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZApplication.appContext.resources.getDimension(R.dimen.text_size_m))
					tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					tv.setPadding(0, 25, 0, 25)
					tv.text = qu.text
					tv.setTextColor(ZActivity.GetThemeColor(act, android.R.attr.textColor))
					val rg = RadioGroup(act)
					rg.orientation = LinearLayout.VERTICAL
					rg.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					rg.setPadding(40, 0, 40, 40)
					qu.answers.forEachIndexed { index, answer ->
						val rb = RadioButton(act)
						rb.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
						rb.layoutParams.also {
							it as ViewGroup.MarginLayoutParams
							it.setMargins(0, 10, 0, 10)
						}
						rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZApplication.appContext.resources.getDimension(R.dimen.text_size_s))
						rb.setTextColor(ZActivity.GetThemeColor(act, android.R.attr.textColor))
						rb.text = answer.text
						rb.setPadding(15, 15, 15, 15)
						rb.gravity = Gravity.CENTER
						val strActiveFrom = ZActivity.GetThemeColor(act, R.attr.ColorTextPale)
						val strActiveTo = ZActivity.GetThemeColor(act, R.attr.colorAccent)
						val sliderPaleColor = ColorUtils.setAlphaComponent(ZActivity.GetThemeColor(act, R.attr.colorAccent), 70)
						val strokeWidth = (3 * ZApplication.psm).toInt()
						val cornerRadius = 25 * ZApplication.psm
						rb.buttonDrawable = null
						rb.background = CustomDrawable.ToggleButtonDrawable(
							CustomDrawable.RoundStroke(strActiveFrom, strokeWidth, cornerRadius),
							CustomDrawable.RoundRectangleWithStroke(strActiveTo, sliderPaleColor, strokeWidth, cornerRadius))

						// Highlights the text of the chosen answer
						rb.setOnCheckedChangeListener { _, isChecked ->
							rb.setTextColor(ZActivity.GetThemeColor(act, if (isChecked) R.attr.colorAccent else android.R.attr.textColor))
						}
						// The id is the answer's index, so checkedId in the group listener below
						// indexes answers directly. Ids repeat across groups, but each group only
						// sees its own buttons.
						rb.id = index
						act.ScaleParams(rb, act.S_MARGIN or act.S_PADDING or act.S_TEXT_SIZE)
						rg.addView(rb)
					}
					// Checking 0 before the group listener is set leaves qu.answer null, which
					// AddToJson reads as the first answer, the same one shown as checked. The
					// per-button listener is already set, so the first answer's text turns to the
					// accent color.
					rg.check(0)
					rg.setOnCheckedChangeListener { _, checkedId ->
						qu.answer = qu.answers[checkedId].indicator
					}
					act.ScaleParams(tv, act.S_PADDING or act.S_TEXT_SIZE)
					act.ScaleParams(rg, act.S_PADDING)
					list.addView(tv)
					list.addView(rg)
				}
			}

			/**
			 * Collects every question into one object. questions is null only if the views were
			 * never built, and then null is sent as an empty object.
			 */
			fun Next() {
				val questionsResult = if (questions!= null) JSONObject()
					.also {json ->
						questions!!.forEach { it.AddToJson(json) }
					}
				else null
				act.stageResult = questionsResult
				act.NextStage()
			}
		}

        /**
         * Builds the landing page from the reply's data.structure list, one section per entry and
         * in that order. Images are looked up by name in data.images, and plans come from
         * data.purchase.
         */
        class LandingFragment() : Fragment()
        {
            private var serverResponse: JSONObject? = null
            private lateinit var root: LinearLayout
            private lateinit var fixedContactUs: TextView
            /**
             * Maps an image name to its encoded image string from data.images; cleared and
             * refilled on each parse.
             */
            private val imageMap = HashMap<String, String>()
            /**
             * Plans are parsed from data.purchase before the sections are built, because the
             * purchase section reads and updates selectedPlan.
             */
            private lateinit var purchases: Purchas
            /**
             * Must be set before AddResult runs, or the lateinit access throws.
             * This must be set before AddChart or AddExplanation runs, since both read it for
             * context and scaling.
             */
            lateinit var act: OnboardingActivity

            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
                act = getActivity() as OnboardingActivity
                if (serverResponse == null) {
                    act.onBackPressed(true)
                    return null
                }
                val view = inflater.inflate(R.layout.onboarding_landing_fragment,
                        container, false)
                root = view.findViewById(R.id.root)
                fixedContactUs = view.findViewById(R.id.fixedContactUs)
                // The fixed contact button gets a round dot, 15 units times psm on each side, as
                // an end-side icon, with padding equal to the dot's size.
                val fixedContactUsIconSize = (15 * ZApplication.psm).toInt()
                val fixedContactUsIcon = CustomDrawable.FullRoundRectangle(fixedContactUsIconSize,
                        fixedContactUsIconSize, Color.parseColor("#00e300"))

                fixedContactUs.background = CustomDrawable.RoundRectangle(
                        act.GetThemeColor(R.attr.colorAccent), 25 * ZApplication.psm)
                fixedContactUs.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, fixedContactUsIcon, null)
                fixedContactUs.compoundDrawablePadding = fixedContactUsIconSize

                act.ScaleParams(fixedContactUs, act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
                HandleServerResponse()
                return view
            }

            fun SetHandleServerResponse(serverResponse: JSONObject) {
                this.serverResponse = serverResponse
            }

            private fun HandleServerResponse() {
                // data.images and data.purchase are required; getJSONObject throws if either is
                // missing.
                val data = serverResponse!!.getJSONObject("data")
                val images = data.getJSONObject("images")
                imageMap.clear()

                val iterImages = images.keys()
                while (iterImages.hasNext()) {
                    val key = iterImages.next()
                    val value = images.getString(key)
                    imageMap[key] = value
                }
                purchases = Purchas.FromJson(data)
                PopulateViews()
                // courses is read from the top level of the reply, not from data, and
                // StoreCollectionsAction runs on a new thread so the main thread does not wait for
                // it.
                if (serverResponse!!.has("courses")) {
                    val courses = serverResponse!!.getJSONArray("courses")
                    thread { StoreCollectionsAction(courses)() }
                }
            }

            private fun PopulateViews() {
                // Entries without data get an empty object. Header, Contactus and purchase accept
                // that, while Result, Chart, Explanation and Testimonial need an array and throw.
                // An unknown type is skipped.
                val structure = serverResponse!!.getJSONObject("data").getJSONArray("structure")
                for (tmp_i in 0 until structure.length()) {
                    val o = structure.getJSONObject(tmp_i)
                    val data = if (o.has("data")) o.getJSONObject("data") else JSONObject()

                    when (o.getString("type")) {
                        "header" -> AddHeader(Header.FromJson(data))
                        "testimonial" -> AddTestimonial(Testimonial.FromJson(data))
                        "support" -> AddContactus(Contactus.FromJson(data))
                        "result" -> AddResult(Result.FromJson(data))
                        "prediction" -> AddChart(Chart.FromJson(data))
                        "explanation" -> AddExplanation(Explanation.FromJson(data))
                        "purchase" -> AddPurchase(GetJsonOrNull(data, "title"), GetJsonOrNull(data, "purch_button_text"), purchases)
                    }
                }
            }

            /**
             * Stacks a title and subtitle over a full-size image inside a box 400 px high, which
             * ScaleParams then rescales. A blank text_color falls back to the theme's secondary
             * text color.
             */
            private fun AddHeader(header: Header) {
                val rLayout = RelativeLayout(act)
                rLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400)

                val imageview = ImageView(act)
                imageview.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                imageview.scaleType = ImageView.ScaleType.FIT_CENTER
                rLayout.addView(imageview)

                var textColor: Int
                if (header.textColor.isNullOrBlank()) {
                    textColor = ZActivity.GetThemeColor(act, R.attr.ColorTextSecondary)
                } else {
                    // parseColor throws IllegalArgumentException on a value it cannot read.
                    textColor = Color.parseColor(header.textColor)
                }

                // Color 0 is fully transparent, so with no background_color the span paints no
                // visible background.
                var backgroundColor: Int = 0
                if (!header.backgroundColor.isNullOrBlank()) {
                    backgroundColor = Color.parseColor(header.backgroundColor)
                }
                val backgroundHeightMargin = (5 * ZApplication.psm).toInt()

                val title = TextView(act)
                title.gravity = Gravity.CENTER
                title.setPadding(40, 60, 40, 20)
                title.setTextColor(textColor)
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ZApplication.appContext.resources.getDimension(R.dimen.text_size_xxl))
                title.includeFontPadding = false
                // The id lets the subtitle's BELOW rule refer to the title.
                title.id = R.id.title
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                if (header.headline != null) {
                    val titleSpannable = SpannableString(header.headline)
                    titleSpannable.setSpan(CustomDrawable.PaddingBackgroundColorSpan(
                            backgroundColor, backgroundHeightMargin),
                            0, titleSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    title.text = titleSpannable
                } else {
                    title.visibility = View.GONE
                }
                rLayout.addView(title, params)

                val subTitle = TextView(act)
                subTitle.gravity = Gravity.CENTER
                subTitle.setPadding(40, 10, 40, 10)
                subTitle.setTextColor(textColor)
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ZApplication.appContext.resources.getDimension(R.dimen.text_size_m))
                subTitle.includeFontPadding = false
                val subTitleLayoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                subTitleLayoutParams.addRule(RelativeLayout.BELOW, title.id)

                subTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                // If the title is GONE, alignWithParent makes the subtitle align to the parent's
                // top instead.
                subTitleLayoutParams.alignWithParent = true
                if (header.subline != null) {
                    val titleSpannable = SpannableString(header.subline)
                    titleSpannable.setSpan(CustomDrawable.PaddingBackgroundColorSpan(
                            backgroundColor, backgroundHeightMargin),
                            0, titleSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    subTitle.text = titleSpannable
                } else {
                    subTitle.visibility = View.GONE
                }
                rLayout.addView(subTitle, subTitleLayoutParams)

                HideOrSetImage(imageview, imageMap[header.image])
                root.addView(rLayout)
                act.ScaleParams(rLayout, act.S_HEIGHT, act.SF_X)
                act.ScaleParams(title, act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(subTitle, act.S_PADDING or act.S_TEXT_SIZE)
                title.setTypeface(act.GetFont(), Typeface.BOLD)
            }

            /**
             * Adds the support block. Both contact buttons open InboxActivity with
             * direct_chat_if_empty, and chat_data is added only when the section's data is not
             * blank.
             */
            private fun AddContactus(contactus:Contactus)
            {
                val inflater = LayoutInflater.from(act)
                val view = inflater.inflate(R.layout.onboarding_landing_contactus, root, false) as LinearLayout
                val titleTextView = view.findViewById<TextView>(R.id.title)
                HideOrSetText(titleTextView, contactus.text)
                val relativeContactUs = view.findViewById<TextView>(R.id.relativeContactUs)
                val radius = (25 * ZApplication.psm).toInt()
                val img = CustomDrawable.FullRoundRectangle(radius, radius, Color.parseColor("#00e300"))
                relativeContactUs.background = CustomDrawable.RoundRectangle(act.GetThemeColor(R.attr.colorAccent),
                    50 * ZApplication.psm)
                relativeContactUs.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, img, null)
                relativeContactUs.compoundDrawablePadding = radius

                // Either the in-page contact button is shown or the fixed one is kept
                if (contactus.relativeContactus)
                    fixedContactUs.visibility = View.GONE
                else
                {
                    titleTextView.visibility = View.GONE
                    // INVISIBLE, unlike GONE, keeps the button's space in the block.
                    relativeContactUs.visibility = View.INVISIBLE
                }

                val clickListener = {
                    val intent = Intent(act, InboxActivity::class.java)
                    intent.putExtra("direct_chat_if_empty", true)
                    if (!contactus.data.isNullOrBlank())
                        intent.putExtra("chat_data", contactus.data)
                    startActivity(intent)
                }

                // Both buttons share one listener, and the fixed button is wired here only when
                // the structure contains a support section.
                fixedContactUs.setOnClickListener { clickListener() }
                relativeContactUs.setOnClickListener { clickListener() }

                root.addView(view)
                act.ScaleParams(titleTextView, act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(relativeContactUs, act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
                act.ScaleParams(view, act.S_PADDING)
            }

            /**
             * Adds an optional title and one inflated row per testimonial with a circular image, a
             * name and a text. The first row has no top padding and later rows have 60 px before
             * scaling.
             */
            private fun AddTestimonial(testimonial:Testimonial)
            {
                val inflater = LayoutInflater.from(act)
                val sviewly = LinearLayout(act)
                sviewly.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                sviewly.orientation = LinearLayout.VERTICAL
                sviewly.setPadding(30, 40, 30, 40)
                val testimonialTextView = TextView(act)
                testimonialTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                testimonialTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ZApplication.appContext.resources.getDimension(R.dimen.text_size_l))
                testimonialTextView.setPadding(10,10,10,30)
                sviewly.addView(testimonialTextView)
                HideOrSetText(testimonialTextView, testimonial.text)

                for ((index, item) in testimonial.items.withIndex())
                {
                    val view = inflater.inflate(R.layout.onboarding_landing_testimonial, sviewly, false)
                    val image = view.findViewById<ImageView>(R.id.item_image)
                    val headline = view.findViewById<TextView>(R.id.item_headline)
                    val subline = view.findViewById<TextView>(R.id.item_subline)
                    view.setPadding(0, if (index == 0) 0 else 60, 30, 0)
                    HideOrSetImage(image, imageMap[item.image], true)
                    HideOrSetText(headline, item.name)
                    HideOrSetText(subline, item.text)

                    sviewly.addView(view)
                    act.ScaleParams(view, act.S_PADDING)
                    act.ScaleParams(image, act.S_SIZE)
                    act.ScaleParams(headline, act.S_PADDING or act.S_TEXT_SIZE)
                    act.ScaleParams(subline, act.S_PADDING or act.S_TEXT_SIZE)
                }

                root.addView(sviewly)
                act.ScaleParams(testimonialTextView, act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(sviewly, act.S_PADDING)
            }

            // Adds a block with the result's title and a horizontal row of its items to root
            private fun AddResult(result: Result) {
                val inflater = LayoutInflater.from(act)
                with(LinearLayout(act)) {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.VERTICAL
                    // Raw pixel values; they go through ScaleParams with S_PADDING below.
                    setPadding(30, 40, 30, 40)
                    val label = TextView(act).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ZApplication.appContext.resources.getDimension(R.dimen.text_size_l)
                        )
                        setPadding(10, 10, 10, 10)
                    }
                    addView(label)
                    HideOrSetText(label, result.text)
                    val hLay = LinearLayout(act).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        orientation = LinearLayout.HORIZONTAL
                    }
                    // Items are laid out side by side in one horizontal row, each with an
                    // accent-outlined label box; a horizontal LinearLayout does not wrap.
                    for (result1 in result.items) {
                        inflater.inflate(R.layout.onboarding_landing_result, hLay, false).apply {
                            val text = findViewById<TextView>(R.id.title)
                            val label1 = findViewById<View>(R.id.label_lay)
                            val label2 = findViewById<TextView>(R.id.label)
                            val sublabel = findViewById<TextView>(R.id.sublabel)
                            label1.background =
                                CustomDrawable.RoundRectangleWithStroke(
                                    ZActivity.GetThemeColor(act, R.attr.colorAccent),
                                    ColorUtils.setAlphaComponent(
                                        ZActivity.GetThemeColor(act, R.attr.colorAccent),
                                        70
                                    ),
                                    (3 * ZApplication.psm).toInt(),
                                    25 * ZApplication.psm
                                )
                            HideOrSetText(text, result1.text)
                            HideOrSetText(label2, result1.label)
                            HideOrSetText(sublabel, result1.subLabel)
                            hLay.addView(this)

                            act.ScaleParams(text, act.S_TEXT_SIZE)
                            act.ScaleParams(label1, act.S_MARGIN or act.S_SIZE)
                            act.ScaleParams(label2, act.S_MARGIN or act.S_TEXT_SIZE)
                            act.ScaleParams(sublabel, act.S_TEXT_SIZE)
                        }

                    }
                    act.ScaleParams(label, act.S_PADDING or act.S_TEXT_SIZE)
                    act.ScaleParams(this, act.S_PADDING)
                    addView(hLay)
                    root.addView(this)
                }
            }

            /**
             * Draws one row per step between consecutive levels, where row i goes from levels[i-1]
             * to levels[i]. With three levels there are two rows: the first shows both level 0 and
             * level 1, the second only level 2. With fewer than two levels only the title is
             * added.
             */
            private fun AddChart(chart: Chart) {
                val inflater = LayoutInflater.from(act)
                val chart_layout = LinearLayout(act)
                chart_layout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                chart_layout.orientation = LinearLayout.VERTICAL
                chart_layout.setPadding(30, 40, 30, 40)

                val chart_title = TextView(act)
                chart_title.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                chart_title.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ZApplication.appContext.resources.getDimension(R.dimen.text_size_l)
                )
                chart_title.setPadding(10, 10, 10, 10)
                chart_layout.addView(chart_title)
                HideOrSetText(chart_title, chart.text)

                for (i in 1 until chart.levels.size) {
                    val level = inflater.inflate(R.layout.onboarding_landing_chart, root, false)
                    val frame = level.findViewById<View>(R.id.main_frame)
                    val level_image = level.findViewById<ImageView>(R.id.image)
                    val level_text_start =
                        level.findViewById<TextView>(R.id.first_stage)
                    val level_text_end =
                        level.findViewById<TextView>(R.id.second_stage)
                    val level_caption_start =
                        level.findViewById<TextView>(R.id.first_comment)
                    val level_caption_end =
                        level.findViewById<TextView>(R.id.second_comment)
                    val label_layout = level.findViewById<View>(R.id.label_lay)
                    val label = level.findViewById<TextView>(R.id.label)
                    val sublabel = level.findViewById<TextView>(R.id.sublabel)

                    // Only the first row also shows the starting level.
                    if (i == 1) {
                        HideOrSetText(level_text_start, chart.levels[i - 1].level)
                        // Missing parts become empty strings, so the caption is never null and
                        // this view is never hidden. With every part missing it shows ": ", a
                        // newline and ": ".
                        HideOrSetText(
                            level_caption_start,
                            (chart.levels[i - 1].levelLabel ?: "") + ": " +
                                (chart.levels[i - 1].levelText ?: "") + '\n' +
                                (chart.levels[i - 1].vocabLabel ?: "") + ": " +
                                (Persian(chart.levels[i - 1].vocabText) ?: "")
                        )
                    } else {
                        level_text_start.visibility = View.GONE
                        level_caption_start.visibility = View.GONE
                        // Later rows drop the start text and set the frame height to half the
                        // width in its layout params, so a width of 300 gives 150. This runs
                        // before ScaleParams scales the frame below.
                        frame.layoutParams.height = (frame.layoutParams.width * 0.50).toInt()
                        label_layout.setPadding(0, 0, 0, 65)
                    }

                    // A single-step chart uses onboarding_level_1. Otherwise the last row uses
                    // onboarding_level_3 and every earlier row onboarding_level_2, so four levels
                    // give level_2, level_2 and level_3.
                    if (chart.levels.size == 2)
                        level_image.setImageResource(R.drawable.onboarding_level_1)
                    else if (i == chart.levels.size - 1)
                        level_image.setImageResource(R.drawable.onboarding_level_3)
                    else
                        level_image.setImageResource(R.drawable.onboarding_level_2)

                    HideOrSetText(level_text_end, chart.levels[i].level)
                    HideOrSetText(
                        level_caption_end,
                        (chart.levels[i].levelLabel ?: "") + ": " +
                                (chart.levels[i].levelText ?: "") + '\n' +
                                (chart.levels[i].vocabLabel ?: "") + ": " +
                                (Persian(chart.levels[i].vocabText) ?: "")
                    )
                    HideOrSetText(label, chart.levels[i].label)
                    HideOrSetText(sublabel, chart.levels[i].subLabel)

                    chart_layout.addView(level)
                    act.ScaleParams(frame, act.S_SIZE)
                    act.ScaleParams(
                        level_text_start,
                        act.S_MARGIN or act.S_TEXT_SIZE
                    )
                    act.ScaleParams(
                        level_text_end,
                        act.S_MARGIN or act.S_TEXT_SIZE
                    )
                    act.ScaleParams(
                        level_caption_start,
                        act.S_MARGIN or act.S_TEXT_SIZE
                    )
                    act.ScaleParams(
                        level_caption_end,
                        act.S_MARGIN or act.S_TEXT_SIZE
                    )
                    act.ScaleParams(label_layout, act.S_PADDING)
                    act.ScaleParams(label, act.S_PADDING or act.S_TEXT_SIZE)
                    act.ScaleParams(sublabel, act.S_TEXT_SIZE)
                }

                act.ScaleParams(chart_title, act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(chart_layout, act.S_PADDING)
                root.addView(chart_layout)
            }

            /**
             * Like the testimonial block, but each item shows its text and caption. Rows after the
             * first get 60 px of top padding.
             */
            private fun AddExplanation(explanation: Explanation) {
                val inflater = LayoutInflater.from(act)
                val explanation_layout = LinearLayout(act)
                explanation_layout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                explanation_layout.orientation = LinearLayout.VERTICAL
                explanation_layout.setPadding(30, 40, 30, 40)

                val explanation_title = TextView(act)
                explanation_title.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                explanation_title.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ZApplication.appContext.resources.getDimension(R.dimen.text_size_l)
                )
                explanation_title.setPadding(10, 10, 10, 30)
                explanation_layout.addView(explanation_title)
                HideOrSetText(explanation_title, explanation.text)

                for ((i, item) in explanation.items.withIndex()) {
                    val item_layout = inflater.inflate(
                        R.layout.onboarding_landing_explaination,
                        explanation_layout,
                        false
                    )
                    val item_image = item_layout.findViewById<ImageView>(R.id.item_image)
                    val item_headline =
                        item_layout.findViewById<TextView>(R.id.item_headline)
                    val item_subline =
                        item_layout.findViewById<TextView>(R.id.item_subline)

                    item_layout.setPadding(30, if (i == 0) 0 else 60, 30, 0)

                    // Explanation images keep their shape; testimonials pass true to get the
                    // circular crop.
                    HideOrSetImage(item_image, imageMap[item.image])
                    HideOrSetText(item_headline, item.text)
                    HideOrSetText(item_subline, item.caption)
                    explanation_layout.addView(item_layout)

                    act.ScaleParams(item_layout, act.S_PADDING)
                    act.ScaleParams(item_image, act.S_SIZE)
                    act.ScaleParams(item_headline, act.S_PADDING or act.S_TEXT_SIZE)
                    act.ScaleParams(item_subline, act.S_PADDING or act.S_TEXT_SIZE)
                }

                act.ScaleParams(
                    explanation_title,
                    act.S_PADDING or act.S_TEXT_SIZE
                )
                act.ScaleParams(explanation_layout, act.S_PADDING)
                root.addView(explanation_layout)
            }

            /**
             * Builds the plan picker inside one RadioGroup. Each plan gets a text header and an
             * info button that opens a popup listing the plan's excerpt lines, followed by one
             * toggle button per price variation. The purchase and cancel buttons come last. id is
             * used as the title text and text as the purchase button label.
             */
            private fun AddPurchase(id: String?, text: String?, purchas: Purchas) {
                val section = RadioGroup(act).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    orientation = LinearLayout.VERTICAL
                    setPadding(30, 40, 30, 40)
                }

                val title = TextView(act).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ZApplication.appContext.resources.getDimension(R.dimen.text_size_l))
                    setPadding(10, 30, 10, 0)
                    section.addView(this)
                }
                HideOrSetText(title, id)
                // Holds the id of the button to check first and is handed to each
                // PurchaseRadioListener. It stays 0 when no variation is marked default, which
                // checks plan 0's first variation.
                val check = Ref.IntRef()

                for ((i, plan) in purchas.plans.withIndex()) {
                    val planInfoSection = RelativeLayout(act).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                    }

                    TextView(act).apply {
                        layoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        }
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, this@LandingFragment.resources.getDimension(R.dimen.text_size_m))
                        setTextColor(
                            ColorUtils.setAlphaComponent(
                                ZActivity.GetThemeColor(
                                    act,
                                    R.attr.ColorTextPale
                                ),
                                200
                            )
                        )
                        // The first plan's header sits closer to the top of the section, 30 px
                        // against 60 px, matching the info button's 20 and 50 px margins.
                        setPadding(30, if (i == 0) 30 else 60, 30, 30)
                        this.text = plan.text
                        act.ScaleParams(this, act.S_PADDING or act.S_TEXT_SIZE)
                        planInfoSection.addView(this)
                    }

                    ImageButton(act).apply {
                        // A fixed 95 by 95 px button before ScaleParams, pinned to the left edge
                        // opposite the right-aligned plan text.
                        layoutParams = RelativeLayout.LayoutParams(95, 95).apply {
                            setMargins(20, if (i == 0) 20 else 50, 20, 0)
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        }
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        background = null
                        setImageResource(R.drawable.ic_info)
                        alpha = 0.6f
                        setPadding(15, 15, 15, 15)
                        act.ScaleParams(this, act.S_SIZE or act.S_PADDING or act.S_MARGIN)
                        planInfoSection.addView(this)
                    }.also {
                        // The popup width is set to the widest measured excerpt row. The popup is
                        // anchored to the info button, and isModal makes it take all input while
                        // it is shown.
                        val adapter = SpinnerAdapter(act, plan.excerpt)
                        val planInfoWindow = ListPopupWindow(act).apply {
                            width = adapter.measureContentWidth()
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            setAdapter(adapter)
                            anchorView = it
                            isModal = true
                            setBackgroundDrawable(CustomDrawable.RoundRectangleWithStroke(
                                act.GetThemeColor(R.attr.ColorBars), act.GetThemeColor(R.attr.ColorBackground),
                                (2 * ZApplication.psm).toInt(), (25 * ZApplication.psm)
                            ))
                        }
                        it.setOnClickListener(PurchaseSheetListener(planInfoWindow))
                    }
                    section.addView(planInfoSection)

                    for ((i2, variation) in plan.variations.withIndex()) {
                        val rb = RadioButton(act).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Neighboring variations overlap by 1 px through negative margins,
                                // while the first and last keep a margin of 0 on their outer side.
                                setMargins(60, if (i2 == 0) 0 else -1, 60, if (i2 == plan.variations.size - 1) 0 else -1)
                            }
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZApplication.appContext.resources.getDimension(R.dimen.text_size_m))
                            variation.priceTotal.toDouble()
                            // The label is HTML: the interval formatted by Persian, then the
                            // string resource named by period, then a line break. getString throws
                            // if no resource has that name.
                            this.text = HtmlCompat.fromHtml(
                                buildString {
                                    append(
                                        "${Persian(variation.interval)} ${
                                            this@LandingFragment.resources.getString(
                                                this@LandingFragment.resources.getIdentifier(
                                                    variation.period, "string", act.packageName
                                                )
                                            )
                                        }<br/>"
                                    )
                                    // pricePerMonth is multiplied by 1000 and truncated, so "12.5"
                                    // becomes 12500 before formatting. A non-numeric value throws
                                    // NumberFormatException.
                                    append(
                                        "<small>${
                                            act.resources.getString(
                                                R.string.price_per_month,
                                                Persian("${(1e3 * variation.pricePerMonth.toDouble()).toInt()}")
                                            )
                                        }</small>"
                                    )
                                }, HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            setPadding(15, 15, 15, 15)
                            gravity = Gravity.CENTER
                        }

                        val color = ColorUtils.setAlphaComponent(ZActivity.GetThemeColor(act, R.attr.ColorTextPale), 200)
                        ZActivity.GetThemeColor(act, R.attr.colorAccent)
                        val bgColorAlpha = ColorUtils.setAlphaComponent(ZActivity.GetThemeColor(act, R.attr.colorAccent), 70)
                        val stateColor = color

                        // vTop is r only for the first variation and vBottom only for the last.
                        // With three variations, only the top of the first and the bottom of the
                        // third are rounded; a lone variation gets both.
                        val r = (25 * ZApplication.psm).toInt()
                        val strokeR = (2 * ZApplication.psm).toInt()
                        val vTop = if (i2 == 0) r else 0
                        val vBottom = if (i2 == plan.variations.size - 1) r else 0

                        rb.setTextColor(color)
                        rb.buttonDrawable = null
                        rb.background = CustomDrawable.ToggleButtonDrawable(
                            CustomDrawable.RoundStroke(
                                stateColor, strokeR,
                                radii = intArrayOf(vTop, vTop, vBottom, vBottom)
                            ),
                            CustomDrawable.RoundRectangleWithStroke(
                                color, bgColorAlpha, strokeR,
                                radii = intArrayOf(vTop, vTop, vBottom, vBottom)
                            ),
                        )
                        rb.setOnCheckedChangeListener(PurchaseRadioListener(rb, stateColor, plan, i, this, section, check, purchas))
                        // Id encodes the plan index and the variation index
                        rb.id = i * 10 + i2
                        // A variation marked default becomes the initial check and selectedPlan;
                        // if several are marked, the last one wins. Plan 1, variation 2 gives id
                        // 12 and Pair(1, 2).
                        if (variation.default) {
                            check.element = rb.id
                            purchas.selectedPlan = Pair(i, i2)
                        }

                        act.ScaleParams(rb, act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
                        section.addView(rb)
                    }
                }
                /**
                 * The group is checked before its listener is attached, so PurchaseGroupListener
                 * is not called for the initial selection. The per-button PurchaseRadioListener
                 * is already attached and does run.
                 */
                section.check(check.element)
                section.setOnCheckedChangeListener(PurchaseGroupListener(purchas))
                root.addView(section)

                val cancel = Button(act).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(60, 30, 60, 20)
                    }
                    setPadding(10, 10, 10, 10)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ZApplication.appContext.resources.getDimension(R.dimen.text_size_m)
                    )
                    // Falls back to plan_purch when the section has no purch_button_text.
                    this.text = text ?: this@LandingFragment.resources.getString(R.string.plan_purch)
                    setOnClickListener(PurchaseClickListener(this@LandingFragment, purchas))
                    CustomDrawable.SetButtonDrawable(
                        act,
                        this,
                        ZActivity.GetThemeColor(act, R.attr.colorAccent),
                        25
                    )
                    section.addView(this)
                }
                // A text-button style applied through ContextThemeWrapper gives a flat button,
                // whose click opens the same cancel dialog as back.
                val cancelTimer = Button(ContextThemeWrapper(act, R.style.Widget_MaterialComponents_Button_TextButton)).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(60, 20, 60, 10)
                    }
                    setPadding(10, 10, 10, 10)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ZApplication.appContext.resources.getDimension(R.dimen.text_size_m)
                    )
                    setTextColor(ZActivity.GetThemeColor(act, R.attr.ColorTextPale))
                    setText(R.string.onboarding_cancel)
                    setOnClickListener { act.Cancel() }
                    background = null
                    section.addView(this)
                }

                act.ScaleParams(section, act.S_PADDING)
                act.ScaleParams(title, act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(cancel, act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
                act.ScaleParams(cancelTimer, act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE)
            }

            /**
             * All fields are optional. image is a key into the images map, and both colors are
             * strings handed to Color.parseColor.
             */
            class Header(val headline:String?, val subline:String?, val textColor:String?,
                val backgroundColor:String?, val image:String?)
            {
                companion object
                {
                    fun FromJson(headerJs:JSONObject) = Header(
                        GetJsonOrNull(headerJs, "headline"),
                        GetJsonOrNull(headerJs, "subline"),
                        GetJsonOrNull(headerJs, "text_color"),
                        GetJsonOrNull(headerJs, "background_color"),
                        GetJsonOrNull(headerJs, "image"))
                }
            }

            class ResultItem(val text:String?, val label:String?, val subLabel:String?)

            class Result(val text:String?, val items:List<ResultItem>)
            {
                companion object
                {
                    // items is required. The block title and each item's title, label and sublabel
                    // are optional.
                    fun FromJson(resultJs:JSONObject):Result
                    {
                        val items = resultJs.getJSONArray("items")
                        val title = GetJsonOrNull(resultJs, "title")
                        val retItems = (0 until items.length()).map()
                        {
                            val resultObj = items.getJSONObject(it)
                            val text = GetJsonOrNull(resultObj, "title")
                            val label = GetJsonOrNull(resultObj, "label")
                            val subLabel = GetJsonOrNull(resultObj, "sublabel")
                            ResultItem(text, label, subLabel)
                        }
                        return Result(title, retItems)
                    }
                }
            }

            /**
             * level holds the level's indicator, levelText its level value and vocabText the
             * vocabulary amount; every field is optional.
             */
            class Level(val label:String?, val subLabel:String?, val level:String?, val levelLabel:String?,
                val levelText:String?, val vocabLabel:String?, val vocabText:String?)

            class Chart(val text:String?, val levels:List<Level>)
            {
                companion object
                {
                    // Reads the level array. Each entry must have level and vocabulary objects,
                    // though the fields inside them are optional.
                    fun FromJson(chartJs:JSONObject):Chart
                    {
                        val items = chartJs.getJSONArray("level")
                        val title = GetJsonOrNull(chartJs, "title")
                        val retItems = (0 until items.length()).map()
                        {
                            val chartObj = items.getJSONObject(it)
                            val lev = chartObj.getJSONObject("level")
                            val voc = chartObj.getJSONObject("vocabulary")
                            val label = GetJsonOrNull(chartObj, "label")
                            val subLabel = GetJsonOrNull(chartObj, "sublabel")
                            val level = GetJsonOrNull(lev, "indicator")
                            val levelLabel = GetJsonOrNull(lev, "label")
                            val levelText = GetJsonOrNull(lev, "level")
                            val vocabLabel = GetJsonOrNull(voc, "label")
                            val vocabText = GetJsonOrNull(voc, "amount")
                            Level(label, subLabel, level, levelLabel, levelText, vocabLabel, vocabText)
                        }
                        return Chart(title, retItems)
                    }
                }
            }

            class Explanation (
                val text: String?,
                val items: List<ExplanationItem>
            ) {
                companion object {
                    /**
                     * items is required. The title and each item's text, caption and image are
                     * optional.
                     */
                    fun FromJson(explanationJs : JSONObject) : Explanation {
                        val itemsJs     = explanationJs.getJSONArray("items")
                        val title       = OnboardingActivity.GetJsonOrNull(explanationJs, "title")

                        val items = ArrayList<ExplanationItem>()
                        for (i in 0 until itemsJs.length()) {
                            val itemJs = itemsJs.getJSONObject(i)
                            val text    = OnboardingActivity.GetJsonOrNull(itemJs, "text")
                            val caption = OnboardingActivity.GetJsonOrNull(itemJs, "caption")
                            val img     = OnboardingActivity.GetJsonOrNull(itemJs, "image")
                            items.add(ExplanationItem(text, caption, img))
                        }

                        return Explanation(title, items)
                    }
                }
            }

            class ExplanationItem(val text : String?, val caption : String?, val image : String?)

            /**
             * Holds the parsed plans and the user's current choice as a plan index and a variation
             * index. selectedPlan starts at (0, 0) and AddPurchase moves it to a default variation
             * if one exists.
             */
            class Purchas(val plans : List<Plan>) {
                // plan index to variation index
                var selectedPlan : Pair<Int, Int> = Pair(0, 0)

                companion object {
                    // Each plan needs title, sku, excerpt and variation. Each variation needs
                    // period, interval, final_price_per_month, purch_sku, id, and either
                    // final_price or price. default is false when absent, and any missing required
                    // key throws JSONException.
                    fun FromJson(json : JSONObject) : Purchas {
                        val plansJS = json.getJSONObject("purchase").getJSONArray("plans")
                        val plans = arrayListOf<Plan>()
                        for (i in 0 until plansJS.length()) {
                            val planJS          = plansJS.getJSONObject(i)
                            val variationJS     = planJS.getJSONArray("variation")
                            val excerptJS       = planJS.getJSONArray("excerpt")
                            val text            = planJS.getString("title")
                            val mainSKU         = planJS.getString("sku")
                            val excerpt         = arrayListOf<String>()
                            for (j in 0 until excerptJS.length())
                                excerpt.add(excerptJS.getString(j))
                            val variation = arrayListOf<Variation>()
                            for (i in 0 until variationJS.length()) {
                                val variationJson = variationJS.getJSONObject(i)

                                val period  : String    = variationJson.getString("period")
                                val interval: String    = variationJson.getString("interval")
                                // final_price wins over price when both are present.
                                val priceTj : String    = if (variationJson.has("final_price")) variationJson.getString("final_price") else variationJson.getString("price")
                                val priceMon: String    = variationJson.getString("final_price_per_month")
                                val sku     : String    = variationJson.getString("purch_sku")
                                val id      : Int       = variationJson.getInt("id")
                                val d       : Boolean   = if (variationJson.has("default")) variationJson.getBoolean("default") else false
                                variation.add(Variation(period, interval, priceTj, priceMon, sku, id, d))
                            }
                            plans.add(
                                Plan(
                                    text,
                                    mainSKU,
                                    excerpt,
                                    variation
                                )
                            )
                        }

                        return Purchas(plans)
                    }
                }
            }
            class Plan(
                val text: String,
                val sku: String,
                val excerpt: List<String>,
                val variations: List<Variation>
            )
            /**
             * Prices stay strings and are converted to numbers only where they are displayed.
             */
            class Variation(
                val period: String,
                val interval: String,
                val priceTotal: String,
                val pricePerMonth: String,
                val sku: String,
                val id: Int,
                val default: Boolean
            )
            /**
             * Adapter for the plan info popup: each row is a tinted tick next to one excerpt line.
             */
            class SpinnerAdapter(val act : ZActivity, val valueList: List<String>) : BaseAdapter() {
                /**
                 * Builds a new row on every call; the view passed in is never reused.
                 */
                override fun getView(position: Int, view: View?, parent: ViewGroup): View {
                    // Set up listLayout
                    val listLayout = LinearLayout(act)
                    listLayout.layoutParams = AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    listLayout.orientation = LinearLayout.HORIZONTAL

                    // 1st column - Set up checkedImg as a checkbox
                    val checkedImg = ImageView(act)
                    checkedImg.setPadding(20, 20, 20, 20)
                    checkedImg.layoutParams = AbsListView.LayoutParams(90, 90)
                    checkedImg.setImageResource(R.drawable.tick)
                    checkedImg.scaleType = ImageView.ScaleType.FIT_CENTER
                    checkedImg.setColorFilter(act.GetThemeColor(R.attr.colorAccent))

                    listLayout.addView(checkedImg)
                    act.ScaleParams(checkedImg, act.S_SIZE or act.S_PADDING)

                    // 2nd column - Set up valueTv
                    val valueTv = TextView(act)
                    valueTv.setPaddingRelative(0,20, 20, 20)
                    valueTv.layoutParams = AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    valueTv.text = valueList[position]
                    valueTv.setTextColor(ZActivity.GetThemeColor(act, android.R.attr.textColor))
                    valueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.resources.getDimension(R.dimen.text_size_m))

                    listLayout.addView(valueTv)
                    act.ScaleParams(valueTv, act.S_TEXT_SIZE or act.S_PADDING)
                    return listLayout
                }

                override fun getCount() : Int = valueList.size
                /**
                 * Rows are read only through getView, so getItem and getItemId carry no data.
                 */
                override fun getItem(position: Int): Any? = null
                override fun getItemId(position: Int): Long = -1


                /**
                 * Measures every row with unspecified width and height and returns the widest, or
                 * 0 for an empty list. Rows are built by getView into a throwaway FrameLayout. The
                 * view-type check resets itemView, but getView builds a new row either way.
                 */
                fun measureContentWidth(): Int {
                    var lastContentWidth = 0
                    var lastDifferentTypePos = -1
                    var parent: FrameLayout? = null
                    var itemView: View? = null
                    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    for (position in 0 until this.count) {
                        val positionType = this.getItemViewType(position)
                        if (positionType != lastDifferentTypePos) {
                            lastDifferentTypePos = positionType
                            itemView = null
                        }
                        parent = parent ?: FrameLayout(act)
                        itemView = getView(position, itemView, parent)
                        itemView!!.measure(widthMeasureSpec, heightMeasureSpec)
                        val itemWidth = itemView!!.measuredWidth
                        if(itemWidth > lastContentWidth)
                            lastContentWidth = itemWidth
                    }
                    return lastContentWidth
                }
            }

            /**
             * items is required. The title and each item's name, text and image are optional.
             */
            class Testimonial(
                val text: String?,
                val items: List<TestimonialItem>
            ) {
                companion object {
                    fun FromJson(testimonialJs: JSONObject): Testimonial {
                        val itemsJs = testimonialJs.getJSONArray("items")
                        val title = OnboardingActivity.GetJsonOrNull(testimonialJs, "title")

                        val items = ArrayList<TestimonialItem>()
                        for (i in 0 until itemsJs.length()) {
                            val itemJs = itemsJs.getJSONObject(i)
                            val name = OnboardingActivity.GetJsonOrNull(itemJs, "name")
                            val text = OnboardingActivity.GetJsonOrNull(itemJs, "text")
                            val img = OnboardingActivity.GetJsonOrNull(itemJs, "image")
                            items.add(TestimonialItem(name, text, img))
                        }

                        return Testimonial(title, items)
                    }
                }
            }
            class TestimonialItem(val name : String?, val text : String?, val image : String?)

            /**
             * relativeContactus is true only when crisp equals relative. Any other value, or none,
             * keeps the fixed contact button.
             */
            class Contactus(val text: String?, val data: String?, val relativeContactus : Boolean) {
                companion object {
                    fun FromJson(contactusJs: JSONObject): Contactus {
                        return Contactus(
                            OnboardingActivity.GetJsonOrNull(contactusJs, "title"),
                            OnboardingActivity.GetJsonOrNull(contactusJs, "data"),
                            OnboardingActivity.GetJsonOrNull(contactusJs, "crisp") == "relative"
                        )
                    }
                }
            }
        }
    }
}
