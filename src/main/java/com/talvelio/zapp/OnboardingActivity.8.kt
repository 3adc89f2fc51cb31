package com.talvelio.zapp

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talvelio.common.InboxActivity
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import org.json.JSONObject

class OnboardingActivity : ZActivity()
{
    companion object
    {
        // A fragment needs a public no-argument constructor so the system can recreate it after
        // process death or a configuration change.
        class LandingFragment() : Fragment()
        {
            private lateinit var act:OnboardingActivity
            private val imageMap = HashMap<String,String>()
            private lateinit var fixedContactUs:TextView
            private lateinit var root:LinearLayout

            private fun AddContactus(contactus:Contactus)
            {
                val inflater = LayoutInflater.from(act)
                val view = inflater.inflate(R.layout.onboarding_landing_contactus, root, false) as LinearLayout
                val titleTextView = view.findViewById<TextView>(R.id.title)
                HideOrSetText(titleTextView, contactus.text)
                val relativeContactUs = view.findViewById<TextView>(R.id.relativeContactUs)
                // The same radius also serves as the gap between the text and the round drawable.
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
                    // INVISIBLE keeps the button's space in the layout, while the title is removed
                    // completely with GONE.
                    relativeContactUs.visibility = View.INVISIBLE
                }

                // Both buttons share this one lambda, so they always start the same inbox intent.
                val clickListener = {
                    val intent = Intent(act, InboxActivity::class.java)
                    intent.putExtra("direct_chat_if_empty", true)
                    if (!contactus.data.isNullOrBlank())
                        intent.putExtra("chat_data", contactus.data)
                    startActivity(intent)
                }

                // setOnClickListener replaces any earlier listener, so when several contact blocks
                // are added, the fixed button opens the chat with the data of the last one.
                fixedContactUs.setOnClickListener { clickListener() }
                relativeContactUs.setOnClickListener { clickListener() }

                root.addView(view)
                act.ScaleParams(titleTextView, act.s_PADDING or act.s_TEXT_SIZE)
                act.ScaleParams(relativeContactUs, act.s_PADDING or act.s_MARGIN or act.s_TEXT_SIZE)
                act.ScaleParams(view, act.s_PADDING)
            }

            private fun AddTestimonial(testimonial:Testimonial)
            {
                val inflater = LayoutInflater.from(act)
                val sviewly = LinearLayout(act)
                sviewly.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                sviewly.orientation = LinearLayout.VERTICAL
                // These paddings are raw numbers. The ScaleParams call at the end adjusts them
                // once the block is in the layout.
                sviewly.setPadding(30, 40, 30, 40)
                val testimonialTextView = TextView(act)
                testimonialTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                // getDimension already returns pixels, so the unit must be PX. The default SP unit
                // would scale the size a second time.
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
                    // The first item gets no top padding so the list starts flush under the text.
                    // Later items are separated by 60 before scaling.
                    view.setPadding(0, if (index == 0) 0 else 60, 30, 0)
                    // An image key missing from imageMap gives null here, which is passed on as
                    // is.
                    HideOrSetImage(image, imageMap[item.image], true)
                    HideOrSetText(headline, item.name)
                    HideOrSetText(subline, item.text)

                    sviewly.addView(view)
                    act.ScaleParams(view, act.s_PADDING)
                    act.ScaleParams(image, act.s_SIZE)
                    act.ScaleParams(headline, act.s_PADDING or act.s_TEXT_SIZE)
                    act.ScaleParams(subline, act.s_PADDING or act.s_TEXT_SIZE)
                }

                root.addView(sviewly)
                act.ScaleParams(testimonialTextView, act.s_PADDING or act.s_TEXT_SIZE)
                act.ScaleParams(sviewly, act.s_PADDING)
            }

            class TestimonialItem(val name:String?, val text:String?, val image:String?)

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
                    fun FromJson(resultJs:JSONObject):Result
                    {
                        // A missing "items" array throws JSONException. The optional fields are
                        // read through GetJsonOrNull instead.
                        val items = resultJs.getJSONArray("items")
                        val title = GetJsonOrNull(resultJs, "title")
                        val retItems = (0 until items.length()).map()
                        {
                            val resultObj = items.getJSONObject(it)
                            // Each item's text is taken from its "title" key, like the result's
                            // own text.
                            val text = GetJsonOrNull(resultObj, "title")
                            val label = GetJsonOrNull(resultObj, "label")
                            val subLabel = GetJsonOrNull(resultObj, "sublabel")
                            ResultItem(text, label, subLabel)
                        }
                        return Result(title, retItems)
                    }
                }
            }

            class Level(val label:String?, val subLabel:String?, val level:String?, val levelLabel:String?,
                val levelText:String?, val vocabLabel:String?, val vocabText:String?)

            class Chart(val text:String?, val levels:List<Level>)
            {
                companion object
                {
                    fun FromJson(chartJs:JSONObject):Chart
                    {
                        // The array key is "level". Every entry must hold "level" and "vocabulary"
                        // objects, or getJSONObject throws JSONException and the whole chart
                        // fails.
                        val items = chartJs.getJSONArray("level")
                        val title = GetJsonOrNull(chartJs, "title")
                        val retItems = (0 until items.length()).map()
                        {
                            val chartObj = items.getJSONObject(it)
                            val lev = chartObj.getJSONObject("level")
                            val voc = chartObj.getJSONObject("vocabulary")
                            val label = GetJsonOrNull(chartObj, "label")
                            val subLabel = GetJsonOrNull(chartObj, "sublabel")
                            // Level.level comes from "indicator", while levelText comes from the
                            // inner "level" field.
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
        }
    }
}
