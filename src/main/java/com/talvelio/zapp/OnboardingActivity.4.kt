package com.talvelio.zapp

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import kotlin.concurrent.thread
import org.json.JSONObject

class OnboardingActivity : ZActivity() {
    companion object {
        class LandingFragment : Fragment() {
            private var serverResponse: JSONObject? = null
            private lateinit var root: LinearLayout
            private lateinit var fixedContactUs: TextView
            private val imageMap = HashMap<String, String>()
            private lateinit var purchases: Purchas
            lateinit var act: OnboardingActivity

            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
                act = getActivity() as OnboardingActivity
                // Views are only built if SetHandleServerResponse ran first on this instance. A
                // fresh instance has a null response, so it backs out and returns no view.
                if (serverResponse == null) {
                    act.onBackPressed(true)
                    return null
                }
                val view = inflater.inflate(R.layout.onboarding_landing_fragment,
                        container, false)
                root = view.findViewById(R.id.root)
                fixedContactUs = view.findViewById(R.id.fixedContactUs)
                // One size serves as both icon width/height and icon padding. For example, a psm
                // of 2 gives 30 px.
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
                // Throws if the response is null or if "data" or "images" is missing.
                val data = serverResponse!!.getJSONObject("data")
                val images = data.getJSONObject("images")
                // Cleared so a repeated call keeps no keys from an earlier response. It is filled
                // before PopulateViews because AddHeader looks images up here.
                imageMap.clear()

                val iterImages = images.keys()
                while (iterImages.hasNext()) {
                    val key = iterImages.next()
                    val value = images.getString(key)
                    imageMap[key] = value
                }
                // This must run before PopulateViews, because "purchase" entries read the lateinit
                // purchases and would throw if it were unset.
                purchases = Purchas.FromJson(data)
                PopulateViews()
                if (serverResponse!!.has("courses")) {
                    val courses = serverResponse!!.getJSONArray("courses")
                    // Courses are handled on a new, unjoined thread. It starts only after
                    // PopulateViews has added every section to root.
                    thread { HandleServerResponse2(courses) }
                }
            }

            private fun PopulateViews() {
                val structure = serverResponse!!.getJSONObject("data").getJSONArray("structure")
                for (tmp_i in 0 until structure.length()) {
                    val o = structure.getJSONObject(tmp_i)
                    // An entry without "data" still gets an empty object, so each FromJson always
                    // receives a non-null argument.
                    val data = if (o.has("data")) o.getJSONObject("data") else JSONObject()

                    // Sections are added in array order. Unknown types are skipped silently.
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

            private fun AddHeader(header: Header) {
                val rLayout = RelativeLayout(act)
                // The 400 px height is unscaled. ScaleParams with S_HEIGHT adjusts it after the
                // layout is attached.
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
                    // Color.parseColor throws IllegalArgumentException on a malformed colour
                    // string.
                    textColor = Color.parseColor(header.textColor)
                }

                // A colour int of 0 is fully transparent, so a missing background colour draws no
                // highlight behind the text.
                var backgroundColor: Int = 0
                if (!header.backgroundColor.isNullOrBlank()) {
                    backgroundColor = Color.parseColor(header.backgroundColor)
                }
                val backgroundHeightMargin = (5 * ZApplication.psm).toInt()

                val title = TextView(act)
                title.gravity = Gravity.CENTER
                // Raw pixel padding, scaled afterwards together with the text size.
                title.setPadding(40, 60, 40, 20)
                title.setTextColor(textColor)
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ZApplication.appContext.resources.getDimension(R.dimen.text_size_xxl))
                title.includeFontPadding = false
                // The id lets the subtitle's BELOW rule reference the title.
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
                // When the title is GONE, the BELOW rule falls back to the parent's top edge
                // instead of collapsing.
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

                // If header.image is absent from imageMap, the lookup yields null.
                HideOrSetImage(imageview, imageMap[header.image])
                root.addView(rLayout)
                act.ScaleParams(rLayout, act.S_HEIGHT, act.SF_X)
                act.ScaleParams(title, act.S_PADDING or act.S_TEXT_SIZE)
                act.ScaleParams(subTitle, act.S_PADDING or act.S_TEXT_SIZE)
                title.setTypeface(act.GetFont(), Typeface.BOLD)
            }
        }

    }
}
