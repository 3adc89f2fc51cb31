package com.talvelio.zapp

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

class OnboardingActivity : ZActivity() {
	private var stageResult: Any? = null

	companion object {

		class Vocab(val word: String, val rank: Int, val freq: Int) {
			var answer = false

			fun AddToJson(js: JSONArray) {
				val obj = JSONObject()
				obj.put("word", word)
				obj.put("rank", rank)
				obj.put("freq", freq)
				// The answer is sent as the string "1" or "0", not as a JSON boolean.
				obj.put("answer", if(answer) "1" else "0")
				js.put(obj)
			}
		}

		class Answer(val text: String, val indicator: String)

		class Question(val text: String, val indicator: String, val answers: List<Answer>) {
			var answer: String? = null

			/**
			 * Throws IndexOutOfBoundsException if the question has no answers and none was chosen.
			 * Questions that share an indicator overwrite each other's value.
			 */
			fun AddToJson(js: JSONObject) {
				// Without a chosen answer the first one counts
				var ans = if (answer != null) answer else answers[0].indicator
				js.put(indicator, ans)
			}

			companion object {
				/**
				 * A missing "answers", "question", "indicator" or "text" key throws JSONException.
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

		class LandingFragment : Fragment() {
			private var root: LinearLayout? = null
			private var fixedContactUs: TextView? = null
			private var purchases: Purchas? = null
			private var serverResponse: JSONObject? = null
			private var imageMap = HashMap<String, String>()
			lateinit var act: OnboardingActivity
		}

		class QuestionFragment : Fragment() {
			lateinit var act: OnboardingActivity
			private lateinit var root: View
			private var questions: List<Question>? = null
			private var serverResponse: JSONObject? = null

			override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
				act = activity as OnboardingActivity

				// The response must be set through SetHandleServerResponse before the view is
				// created. Without it, the screen backs out and shows no view.
				if(serverResponse == null) {
					act.onBackPressed(true)
					return null
				}

				root = inflater.inflate(R.layout.onboarding_question_fragment, container, false)

				act.ScaleParams(root.findViewById<View>(R.id.questions), act.s_MARGIN)
				act.ScaleParams(root.findViewById<View>(R.id.next_step), act.s_MARGIN or act.s_PADDING or act.s_TEXT_SIZE)
				act.ScaleParams(root.findViewById<View>(R.id.skip_exam), act.s_MARGIN or act.s_PADDING or act.s_TEXT_SIZE)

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
						// Both sizes scale with ZApplication.psm. For example, a psm of 2.0 gives
						// a 6 px stroke and a 50 px corner radius.
						val strokeWidth = (3 * ZApplication.psm).toInt()
						val cornerRadius = 25 * ZApplication.psm
						// Removes the radio circle, so the toggle background alone shows which
						// answer is chosen.
						rb.buttonDrawable = null
						rb.background = CustomDrawable.ToggleButtonDrawable(
							CustomDrawable.RoundStroke(strActiveFrom, strokeWidth, cornerRadius),
							CustomDrawable.RoundRectangleWithStroke(strActiveTo, sliderPaleColor, strokeWidth, cornerRadius))

						// Highlights the text of the chosen answer
						rb.setOnCheckedChangeListener { _, isChecked ->
							rb.setTextColor(ZActivity.GetThemeColor(act, if (isChecked) R.attr.colorAccent else android.R.attr.textColor))
						}
						// Answer ids equal their list index, so the group's checkedId indexes
						// straight into qu.answers.
						rb.id = index
						act.ScaleParams(rb, act.s_MARGIN or act.s_PADDING or act.s_TEXT_SIZE)
						rg.addView(rb)
					}
					// Checked before the listener is attached, so the question's answer stays null
					// until the user changes it. AddToJson then falls back to the first answer,
					// which matches what is shown.
					rg.check(0)
					rg.setOnCheckedChangeListener { _, checkedId ->
						qu.answer = qu.answers[checkedId].indicator
					}
					act.ScaleParams(tv, act.s_PADDING or act.s_TEXT_SIZE)
					act.ScaleParams(rg, act.s_PADDING)
					list.addView(tv)
					list.addView(rg)
				}
			}

			fun Next() {
				// With no questions loaded, the stage result is null rather than an empty object.
				val questionsResult = if (questions!= null) JSONObject()
					.also {json ->
						questions!!.forEach { it.AddToJson(json) }
					}
				else null
				act.stageResult = questionsResult
				act.NextStage()
			}
		}
	}
}
