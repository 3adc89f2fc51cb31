package com.talvelio.zapp

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talvelio.common.util.ZActivity
import org.json.JSONObject

class OnboardingActivity : ZActivity() {

    companion object {

        class LandingFragment : Fragment() {
            lateinit var act: OnboardingActivity

            class Explanation (
                val text: String?,
                val items: List<ExplanationItem>
            ) {
                companion object {
                    fun FromJson(explanationJs : JSONObject) : Explanation {
                        // "items" is required and a missing array throws. The title and per-item
                        // fields are read through GetJsonOrNull instead.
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

            class Purchas(val plans : List<Plan>) {
                // plan index to variation index
                var selectedPlan : Pair<Int, Int> = Pair(0, 0)

                companion object {
                    fun FromJson(json : JSONObject) : Purchas {
                        // Every key read with getJSONObject, getJSONArray, getString or getInt is
                        // required. A missing key throws JSONException and aborts the whole parse.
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
                            // This loop's i shadows the outer plan index. Variations keep the
                            // order they have in the JSON.
                            for (i in 0 until variationJS.length()) {
                                val variationJson = variationJS.getJSONObject(i)

                                val period  : String    = variationJson.getString("period")
                                val interval: String    = variationJson.getString("interval")
                                // Uses "final_price" when present and otherwise falls back to
                                // "price", so priceTotal is never empty for lack of the first key.
                                val priceTj : String    = if (variationJson.has("final_price")) variationJson.getString("final_price") else variationJson.getString("price")
                                val priceMon: String    = variationJson.getString("final_price_per_month")
                                val sku     : String    = variationJson.getString("purch_sku")
                                val id      : Int       = variationJson.getInt("id")
                                // "default" is optional and counts as false when absent.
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
            class Variation(
                val period: String,
                val interval: String,
                val priceTotal: String,
                val pricePerMonth: String,
                val sku: String,
                val id: Int,
                val default: Boolean
            )
            class SpinnerAdapter(val act : ZActivity, val valueList: List<String>) : BaseAdapter() {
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
                    // 90 and the 20 paddings are raw pixel values. ScaleParams is then applied
                    // with S_SIZE and S_PADDING.
                    checkedImg.layoutParams = AbsListView.LayoutParams(90, 90)
                    checkedImg.setImageResource(R.drawable.tick)
                    checkedImg.scaleType = ImageView.ScaleType.FIT_CENTER
                    // The tick drawable is tinted with the theme's colorAccent.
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
                    // getDimension already returns pixels, so the size is given in COMPLEX_UNIT_PX
                    // to avoid scaling a second time.
                    valueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.resources.getDimension(R.dimen.text_size_m))

                    listLayout.addView(valueTv)
                    act.ScaleParams(valueTv, act.S_TEXT_SIZE or act.S_PADDING)
                    return listLayout
                }

                /**
                 * getView indexes valueList with the same positions, so the count must match its
                 * size.
                 */
                override fun getCount() : Int = valueList.size
                /**
                 * No item objects are exposed, and every id is -1. Row text comes straight from
                 * valueList by position.
                 */
                override fun getItem(position: Int): Any? = null
                override fun getItemId(position: Int): Long = -1


                fun measureContentWidth(): Int {
                    var lastContentWidth = 0
                    var lastDifferentTypePos = -1
                    var parent: FrameLayout? = null
                    var itemView: View? = null
                    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    // An empty list skips the loop and returns 0. BaseAdapter's default
                    // getItemViewType is 0 for every position, so itemView is cleared only once
                    // here unless that method is overridden.
                    for (position in 0 until this.count) {
                        val positionType = this.getItemViewType(position)
                        if (positionType != lastDifferentTypePos) {
                            lastDifferentTypePos = positionType
                            itemView = null
                        }
                        parent = parent ?: FrameLayout(act)
                        // getView always builds a fresh layout and ignores the passed view, so
                        // reuse saves nothing. The FrameLayout is made once, only so getView has a
                        // parent; items are never added to it.
                        itemView = getView(position, itemView, parent)
                        // UNSPECIFIED in both directions lets each row report its natural size, so
                        // the widest row sets the result.
                        itemView!!.measure(widthMeasureSpec, heightMeasureSpec)
                        val itemWidth = itemView!!.measuredWidth
                        if(itemWidth > lastContentWidth)
                            lastContentWidth = itemWidth
                    }
                    return lastContentWidth
                }
            }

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
