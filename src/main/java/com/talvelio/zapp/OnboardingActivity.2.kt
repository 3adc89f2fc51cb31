package com.talvelio.zapp

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.gridlayout.widget.GridLayout
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import org.json.JSONArray
import org.json.JSONObject

class OnboardingActivity : ZActivity() {
    private var stageResult : Any? = null

	companion object {

		class OnboardingOpenningFragment : androidx.fragment.app.Fragment() {
			private lateinit var act: OnboardingActivity

			override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
				act = activity as OnboardingActivity
				val root = inflater.inflate(R.layout.onboarding_openning_fragment, container, false)
				// scaling views
				act.ScaleParams(root.findViewById(R.id.req_title), act.s_PADDING or act.s_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.req_text), act.s_PADDING or act.s_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.onboardingOpenningImage), act.s_SIZE)
				act.ScaleParams(root.findViewById(R.id.start_exam), act.s_PADDING or act.s_MARGIN or act.s_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.skip_exam), act.s_PADDING or act.s_MARGIN or act.s_TEXT_SIZE)
				// styling views
				CustomDrawable.SetButtonDrawable(act, root.findViewById(R.id.start_exam), ZActivity.GetThemeColor(act, R.attr.colorAccent), 60)
				return root
			}
		}

		class VocabEstimationFragment : androidx.fragment.app.Fragment() {

			private lateinit var act: OnboardingActivity
			private lateinit var root: View
			private var serverResponse : JSONObject? = null
			private var vocabs: List<Vocab>? = null

			override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
				act = activity as OnboardingActivity
				// SetHandleServerResponse must be called before the view is created; without a
				// response this fragment builds no view.
				if (serverResponse == null) {
					act.onBackPressed(true)
					return null
				}
				root = inflater.inflate(R.layout.onboarding_vocab_estimation_fragment, container, false)
				act.ScaleParams(root.findViewById(R.id.vocabs), act.s_MARGIN)
				act.ScaleParams(root.findViewById(R.id.next_step), act.s_PADDING or act.s_MARGIN or act.s_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.skip_exam), act.s_PADDING or act.s_MARGIN or act.s_TEXT_SIZE)
				act.ScaleParams(root.findViewById(R.id.exam_title), act.s_PADDING or act.s_TEXT_SIZE)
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

			private fun HandleServerResponse() {
				// Throws JSONException if "data" is missing, or if any entry lacks "word", "rank"
				// or "freq".
				val responseData = serverResponse!!.getJSONArray("data")

				vocabs = (0 until responseData.length()).map {
					val vocabJson = responseData.getJSONObject(it)
					Vocab(vocabJson.getString("word"), vocabJson.getInt("rank"), vocabJson.getInt("freq"))
				}

				PopulateViews()
			}

			private fun PopulateViews() {
				val vocabsView = root.findViewById<GridLayout>(R.id.vocabs)
				// Not null here, because HandleServerResponse fills vocabs just before calling
				// this.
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
						// The check mark is removed, so only the background shows whether a word
						// is selected.
						checkBox.setButtonDrawable(null)
						val colorDisabled = ZActivity.GetThemeColor(act, R.attr.ColorTextPale)
						val colorEnabled = ZActivity.GetThemeColor(act, R.attr.colorAccent)
						// The checked fill is the accent color at alpha 70 of 255, so it stays
						// light behind the text.
						val backgroundColorEnabled = ColorUtils.setAlphaComponent(ZActivity.GetThemeColor(act, R.attr.colorAccent), 70)
						val radius = 25f * ZApplication.psm
						val strokeWidth = 3 * ZApplication.psm
						checkBox.background = CustomDrawable.ToggleButtonDrawable(CustomDrawable.RoundStroke(colorDisabled, strokeWidth.toInt(), radius), CustomDrawable.RoundRectangleWithStroke(colorEnabled, backgroundColorEnabled, strokeWidth.toInt(), radius))
						// keeps the word's selection in sync with its check box
						checkBox.setOnCheckedChangeListener { _, isChecked ->
							vocab.checked = isChecked
						}
					}

					act.ScaleParams(vocabCheckBox, act.s_MARGIN or act.s_PADDING or act.s_TEXT_SIZE)

					vocabsView.addView(vocabCheckBox)
				}
			}

			fun Next() {
				// Each word adds its entry to one shared array. The result stays null if vocabs
				// was never loaded. It must be stored before NextStage runs.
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
         * Keeps only the text after the first comma, so a "data:...;base64," prefix is dropped;
         * with no comma, indexOf gives -1 and the whole string is decoded.
         */
        private fun SetBase64Image(view: ImageView, image: String, _circular: Boolean) {
            val data = image.substring(image.indexOf(",") + 1)
            val decodedString = Base64.decode(data, Base64.NO_WRAP)
            // BitmapFactory returns null when the bytes are not a decodable image.
            var bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            if(_circular) {
                bitmap = CustomDrawable.CircleBitmap(bitmap)
            }
            view.setImageBitmap(bitmap)
        }

	}

}
