package com.talvelio.zapp

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import kotlin.jvm.internal.Ref

class OnboardingActivity : ZActivity() {

    companion object {

        class LandingFragment : Fragment() {
            private lateinit var act: OnboardingActivity
            private lateinit var root: LinearLayout

            class Plan(
                val text: String,
                val sku: String,
                val excerpt: List<String>,
                val variations: List<Variation>
            )

            private fun AddPurchase(id: String, text: String?, purchas: Purchas) {
                /**
                 * All plans' variations go into this one RadioGroup, so choosing a variation in
                 * any plan unchecks the others. The title, info rows and buttons are also
                 * children, but the group only tracks RadioButton children.
                 */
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
                /**
                 * Holds the id to check once every button exists. It starts at 0, which is the id
                 * of the first plan's first variation, so that one is checked when no variation is
                 * marked default.
                 */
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
                        // Later plans get 30 more top padding to separate them from the previous
                        // plan's buttons. The info button's margin below grows by the same 30, so
                        // it stays level with this label.
                        setPadding(30, if (i == 0) 30 else 60, 30, 30)
                        text = plan.text
                        act.ScaleParams(this, act.s_PADDING or act.s_TEXT_SIZE)
                        planInfoSection.addView(this)
                    }

                    ImageButton(act).apply {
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
                        act.ScaleParams(this, act.s_SIZE or act.s_PADDING or act.s_MARGIN)
                        planInfoSection.addView(this)
                    }.also {
                        // Each plan has its own popup, anchored to its info button and filled with
                        // that plan's excerpt lines.
                        val adapter = SpinnerAdapter(act, plan.excerpt)
                        val planInfoWindow = ListPopupWindow(act).apply {
                            // ListPopupWindow with wrap-content width takes the anchor's width,
                            // which here is only a 95-pixel icon, so the width is measured from
                            // the excerpt text instead.
                            width = adapter.measureContentWidth()
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            setAdapter(adapter)
                            anchorView = it
                            // Modal, so the popup takes touches while open and a touch outside
                            // dismisses it.
                            isModal = true
                            setBackgroundDrawable(CustomDrawable.RoundRectangleWithStroke(
                                act.GetThemeColor(R.attr.ColorBars), act.GetThemeColor(R.attr.ColorBackground),
                                (2 * ZApplication.psm).toInt(), (25 * ZApplication.psm)
                            ))
                        }
                        it.setOnClickListener(PlanInfoClickListener(planInfoWindow))
                    }
                    section.addView(planInfoSection)

                    for ((i2, variation) in plan.variations.withIndex()) {
                        val rb = RadioButton(act).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // A -1 margin between neighbouring variations overlaps them by a
                                // pixel, so their strokes draw as one line. The first and last
                                // variations keep zero on their outer edges.
                                setMargins(60, if (i2 == 0) 0 else -1, 60, if (i2 == plan.variations.size - 1) 0 else -1)
                            }
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZApplication.appContext.resources.getDimension(R.dimen.text_size_m))
                            variation.priceTotal.toDouble()
                            text = HtmlCompat.fromHtml(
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

                        val r = (25 * ZApplication.psm).toInt()
                        val strokeR = (2 * ZApplication.psm).toInt()
                        // Only the first variation's top corners and the last variation's bottom
                        // corners are rounded, so a plan's variations form one rounded block. A
                        // plan with a single variation is rounded at both ends.
                        val vTop = if (i2 == 0) r else 0
                        val vBottom = if (i2 == plan.variations.size - 1) r else 0

                        rb.setTextColor(color)
                        // Removing the radio circle leaves the background drawable as the only
                        // sign of the checked state.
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
                        rb.setOnCheckedChangeListener(VariationCheckedListener(rb, stateColor, plan, i, this, section, check, purchas))
                        // Id encodes the plan index and the variation index
                        rb.id = i * 10 + i2
                        // Ids stay unique only while each plan has at most 10 variations. For
                        // example, plan 1 variation 2 gets 12. If several variations are default,
                        // the last one wins. With none, selectedPlan is not set here.
                        if (variation.default) {
                            check.element = rb.id
                            purchas.selectedPlan = Pair(i, i2)
                        }

                        act.ScaleParams(rb, act.s_PADDING or act.s_MARGIN or act.s_TEXT_SIZE)
                        section.addView(rb)
                    }
                }
                /**
                 * The group is checked before its listener is attached, so PurchaseCheckedListener
                 * is not called for the initial selection. The per-button VariationCheckedListener
                 * is already attached and does run.
                 */
                section.check(check.element)
                section.setOnCheckedChangeListener(PurchaseCheckedListener(purchas))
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
                    // A null text falls back to the plan_purch string.
                    this.text = text ?: this@LandingFragment.resources.getString(R.string.plan_purch)
                    setOnClickListener(PurchaseButtonClickListener(this@LandingFragment, purchas))
                    CustomDrawable.SetButtonDrawable(
                        act,
                        this,
                        ZActivity.GetThemeColor(act, R.attr.colorAccent),
                        25
                    )
                    section.addView(this)
                }
                /**
                 * The themed context gives this button the text-button style. Its background is
                 * then removed as well.
                 */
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

                act.ScaleParams(section, act.s_PADDING)
                act.ScaleParams(title, act.s_PADDING or act.s_TEXT_SIZE)
                act.ScaleParams(cancel, act.s_PADDING or act.s_MARGIN or act.s_TEXT_SIZE)
                act.ScaleParams(cancelTimer, act.s_PADDING or act.s_MARGIN or act.s_TEXT_SIZE)
            }
        }
    }

}
