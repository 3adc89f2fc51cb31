package com.talvelio.zapp

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

class OnboardingActivity : ZActivity() {

    companion object {
        class LandingFragment : Fragment() {

            private lateinit var root: LinearLayout
            /**
             * This must be set before AddChart or AddExplanation runs, since both read it for
             * context and scaling.
             */
            lateinit var act: OnboardingActivity
            private var imageMap: HashMap<String, String> = HashMap()

            class Level(
                val label: String,
                val subLabel: String,
                val level: String,
                val levelLabel: String?,
                val levelText: String?,
                val vocabLabel: String?,
                val vocabText: String
            )

            class ExplanationItem(
                val text: String,
                val caption: String,
                val image: String
            )

            /**
             * Builds a vertical block with a title and one row per consecutive pair of chart
             * levels, then appends it to root. Both act and root must be assigned first, or the
             * lateinit access throws.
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
                // getDimension already returns pixels, so the size is applied in PX to avoid
                // scaling it a second time.
                chart_title.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ZApplication.appContext.resources.getDimension(R.dimen.text_size_l)
                )
                chart_title.setPadding(10, 10, 10, 10)
                chart_layout.addView(chart_title)
                HideOrSetText(chart_title, chart.text)

                // Each row pairs levels[i-1] with levels[i], so n levels give n-1 rows. With fewer
                // than two levels no row is built and only the title is added.
                for (i in 1 until chart.levels.size) {
                    // Inflating against root with attachToRoot false only borrows root to build
                    // layout params. The row is attached to chart_layout below instead.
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
                        // Null parts become empty strings, so the caption always keeps the "label:
                        // text", newline, "label: text" shape, even when every field is null.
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
                        // Later rows get a frame half as tall as it is wide, e.g. a width of 400
                        // gives a height of 200. Negative width constants such as MATCH_PARENT
                        // would give a negative height here.
                        frame.layoutParams.height = (frame.layoutParams.width * 0.50).toInt()
                        // This padding is set before ScaleParams is applied to label_layout below,
                        // so the same scaling that follows covers it.
                        label_layout.setPadding(0, 0, 0, 65)
                    }

                    // With exactly two levels, the single row uses the level_1 image. Otherwise
                    // the last row uses level_3 and every earlier row uses level_2.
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
                    act.ScaleParams(frame, act.s_SIZE)
                    act.ScaleParams(
                        level_text_start,
                        act.s_MARGIN or act.s_TEXT_SIZE
                    )
                    act.ScaleParams(
                        level_text_end,
                        act.s_MARGIN or act.s_TEXT_SIZE
                    )
                    act.ScaleParams(
                        level_caption_start,
                        act.s_MARGIN or act.s_TEXT_SIZE
                    )
                    act.ScaleParams(
                        level_caption_end,
                        act.s_MARGIN or act.s_TEXT_SIZE
                    )
                    act.ScaleParams(label_layout, act.s_PADDING)
                    act.ScaleParams(label, act.s_PADDING or act.s_TEXT_SIZE)
                    act.ScaleParams(sublabel, act.s_TEXT_SIZE)
                }

                act.ScaleParams(chart_title, act.s_PADDING or act.s_TEXT_SIZE)
                act.ScaleParams(chart_layout, act.s_PADDING)
                root.addView(chart_layout)
            }

            /**
             * Builds a vertical block with a title and one inflated row per explanation item, then
             * appends it to root. It needs act and root assigned first.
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

                    // The first item has no top padding. Every later item is pushed down by 60 to
                    // space it from the one above.
                    item_layout.setPadding(30, if (i == 0) 0 else 60, 30, 0)

                    // A key missing from imageMap passes null here.
                    HideOrSetImage(item_image, imageMap[item.image])
                    HideOrSetText(item_headline, item.text)
                    HideOrSetText(item_subline, item.caption)
                    explanation_layout.addView(item_layout)

                    act.ScaleParams(item_layout, act.s_PADDING)
                    act.ScaleParams(item_image, act.s_SIZE)
                    act.ScaleParams(item_headline, act.s_PADDING or act.s_TEXT_SIZE)
                    act.ScaleParams(item_subline, act.s_PADDING or act.s_TEXT_SIZE)
                }

                act.ScaleParams(
                    explanation_title,
                    act.s_PADDING or act.s_TEXT_SIZE
                )
                act.ScaleParams(explanation_layout, act.s_PADDING)
                root.addView(explanation_layout)
            }
        }
    }
}
