package com.talvelio.zapp

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

class OnboardingActivity : ZActivity() {

    companion object {

        class LandingFragment : Fragment() {
            /**
             * Must be set before AddResult runs, or the lateinit access throws.
             */
            lateinit var act: OnboardingActivity
            private lateinit var root: LinearLayout

            class ResultItem(val text: String, val label: String, val subLabel: String)

            // Adds a block with the result's title and a horizontal row of its items to root
            private fun AddResult(result: Result) {
                val inflater = LayoutInflater.from(act)
                with(LinearLayout(act)) {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.VERTICAL
                    // Raw pixel values; they go through ScaleParams with s_PADDING below.
                    setPadding(30, 40, 30, 40)
                    val label = TextView(act).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // getDimension already returns pixels, so the unit must be PX; the default
                        // SP unit would scale the size a second time.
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
                    // An empty items list still adds an empty row under the title.
                    for (result1 in result.items) {
                        // Inflated with hLay as parent so the layout's own params are built for a
                        // LinearLayout, but not attached here; the hLay.addView below adds it
                        // once.
                        inflater.inflate(R.layout.onboarding_landing_result, hLay, false).apply {
                            val text = findViewById<TextView>(R.id.title)
                            val label1 = findViewById<View>(R.id.label_lay)
                            val label2 = findViewById<TextView>(R.id.label)
                            val sublabel = findViewById<TextView>(R.id.sublabel)
                            // Both colors come from colorAccent; the second has alpha 70 of 255,
                            // about 27% opacity. The two sizes are scaled by ZApplication.psm.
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

                            act.ScaleParams(text, act.s_TEXT_SIZE)
                            // Flags are bits, so several are combined with or.
                            act.ScaleParams(label1, act.s_MARGIN or act.s_SIZE)
                            act.ScaleParams(label2, act.s_MARGIN or act.s_TEXT_SIZE)
                            act.ScaleParams(sublabel, act.s_TEXT_SIZE)
                        }

                    }
                    act.ScaleParams(label, act.s_PADDING or act.s_TEXT_SIZE)
                    act.ScaleParams(this, act.s_PADDING)
                    addView(hLay)
                    // Each call appends, so results appear in the order AddResult is called.
                    root.addView(this)
                }
            }

        }
    }
}
