/*
 * Shows an onboarding result as a vertical layout with three sections. They are a hero block with
 * the learner's level and known-word count, a six-month forecast, and a list of course rows. Each
 * course row has a one-pixel themed divider above it. render rebuilds everything from an
 * OnboardingResult and hides each section whose data is missing. Numbers are formatted for the
 * configuration's first locale. Level codes are uppercased and wrapped as left-to-right text, so
 * codes such as B1 stay intact inside right-to-left sentences.
 */
package com.talvelio.ui.onBoarding

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.ConfigurationCompat
import androidx.core.text.BidiFormatter
import androidx.core.text.HtmlCompat
import androidx.core.text.TextDirectionHeuristicsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.talvelio.R
import com.talvelio.data.repository.OnboardingResult
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.OnboardingVocabResult
import com.talvelio.databinding.ItemOnboardingResultCourseBinding
import com.talvelio.databinding.ViewOnboardingResultBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.glide.GlideApp
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.text.NumberFormat
import java.util.Locale

class OnboardingResultView(
    context: Context,
) : LinearLayout(context) {

    private val inflater = LayoutInflater.from(context)
    /**
     * Uses the first locale of the configuration and falls back to the JVM default when the list
     * is empty.
     */
    private val locale = ConfigurationCompat.getLocales(resources.configuration).get(0) ?: Locale.getDefault()
    private val numberFormat = NumberFormat.getIntegerInstance(locale)
    /**
     * Set to a right-to-left context only when the locale's layout direction is right to left,
     * which matters for formatLevel's wrapping.
     */
    private val bidi = BidiFormatter.getInstance(TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL)
    /**
     * Inflates the layout directly into this view, so binding.root lives inside it.
     */
    private val binding = ViewOnboardingResultBinding.inflate(inflater, this)

    init {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen._16dp)
        // Bottom padding is left at 0, and the other three sides get 16dp.
        setPaddingRelative(padding, padding, padding, 0)
        // Level codes stay Latin in every locale, so their digits must not be localized.
        binding.resultLevelCode.textLocale = Locale.US
        // Marking the section titles as headings lets screen-reader users jump between sections.
        ViewCompat.setAccessibilityHeading(binding.resultTitle, true)
        ViewCompat.setAccessibilityHeading(binding.resultLevelHeading, true)
        ViewCompat.setAccessibilityHeading(binding.resultForecastTitle, true)
        ViewCompat.setAccessibilityHeading(binding.resultCoursesTitle, true)
    }

    /** Replaces the rendered result, rebuilding the course rows. */
    fun render(
        result: OnboardingResult,
        onCourseClick: (courseId: Long) -> Unit,
    ) {
        val vocabulary = result.vocabulary
        // Uppercasing with Locale.ROOT turns "b1" into "B1" under any locale, so it matches
        // levelName's keys and the course-level comparison in bindCourse.
        val level = vocabulary?.level?.uppercase(Locale.ROOT)
        binding.resultTitle.setText(
            if (vocabulary == null) R.string.onboarding_result_plan_title else R.string.onboarding_result_title,
        )
        // Without vocabulary the hero is hidden and the title switches to the plan variant.
        binding.resultHero.isVisible = vocabulary != null
        if (vocabulary != null) {
            binding.resultLevelCode.text = level
            val levelName = levelName(level)
            // Codes outside A0–C2 (for example "X9") get no name, so the name line is hidden and
            // the code alone is shown.
            binding.resultLevelName.isVisible = levelName != null
            levelName?.let(binding.resultLevelName::setText)
            binding.resultVocabulary.text = context.getString(
                R.string.onboarding_result_known_words,
                numberFormat.format(vocabulary.evaluation),
            )
        }

        val prediction = result.sixMonthPrediction
        binding.resultForecast.isVisible = prediction != null
        if (prediction != null) {
            binding.resultForecastSummary.text = context.getString(
                R.string.onboarding_result_forecast_summary,
                formatLevel(prediction.level),
                numberFormat.format(prediction.evaluation),
            )
        }

        // The section is hidden when there are no courses. The intro below is still set, using
        // quantity 0.
        binding.resultCourses.isVisible = result.courses.isNotEmpty()
        // The plural form follows the course count, and usesPlacement chooses the result-based
        // wording over the generic intro.
        binding.resultCoursesIntro.text = resources.getQuantityString(
            if (result.usesPlacement) {
                R.plurals.onboarding_result_courses_from_result
            } else {
                R.plurals.onboarding_result_courses_intro
            },
            result.courses.size,
        )

        // Clearing first keeps repeated render calls from stacking duplicate rows.
        binding.resultCourseRows.removeAllViews()
        // Resolves the theme's border color, falling back to transparent when the attribute is not
        // defined. The TypedArray is recycled right after reading.
        val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.border))
        val borderColor = attributes.getColor(0, Color.TRANSPARENT)
        attributes.recycle()
        // Each course adds two children: a 1 px divider and then the row. The first row therefore
        // also has a divider above it.
        result.courses.forEachIndexed { _, course ->
            binding.resultCourseRows.addView(
                View(context).apply { setBackgroundColor(borderColor) },
                LayoutParams(LayoutParams.MATCH_PARENT, 1),
            )
            val courseBinding = ItemOnboardingResultCourseBinding.inflate(
                inflater,
                binding.resultCourseRows,
                false,
            )
            bindCourse(courseBinding, course, level)
            courseBinding.root.setOnSingleClickListener { onCourseClick(course.id) }
            // Makes the row a single screen-reader stop, so its title, level and description are
            // read together.
            ViewCompat.setScreenReaderFocusable(courseBinding.root, true)
            binding.resultCourseRows.addView(courseBinding.root)
        }
    }

    private fun bindCourse(
        binding: ItemOnboardingResultCourseBinding,
        course: Course,
        learnerLevel: String?,
    ) {
        // A null or blank title shows the generic untitled label.
        binding.resultCourseTitle.text = course.title?.takeIf(String::isNotBlank)
            ?: context.getString(R.string.onboarding_result_course_untitled)

        // Only codes that levelName recognises are shown. For example, a learner at "B1" and a
        // course tagged "b1" get the matching-level label, while "c1" gets the plain label.
        val courseLevel = course.levelIndicator
            ?.uppercase(Locale.ROOT)
            ?.takeIf { levelName(it) != null }
        binding.resultCourseLevel.isVisible = courseLevel != null
        if (courseLevel != null) {
            val labelRes = if (courseLevel == learnerLevel) {
                R.string.onboarding_result_course_matching_level
            } else {
                R.string.onboarding_result_course_level
            }
            binding.resultCourseLevel.text = context.getString(labelRes, formatLevel(courseLevel))
        }

        // Strips the HTML to plain text, trims it, and collapses whitespace runs into one space,
        // so "<p>Learn\n  words</p>" becomes "Learn words".
        val description = HtmlCompat.fromHtml(
            course.description.orEmpty(),
            HtmlCompat.FROM_HTML_MODE_COMPACT,
        ).toString().trim().replace(Whitespace, " ")
        binding.resultCourseDescription.isVisible = description.isNotBlank()
        binding.resultCourseDescription.text = description

        // Takes the first thumbnail that parses as an http or https URL, preferring square, then
        // default, then wide. If none parses, Glide receives null and shows the fallback drawable.
        val image = listOf(
            course.thumbnailSquare,
            course.thumbnail,
            course.thumbnailWide,
        ).firstOrNull { it?.toHttpUrlOrNull() != null }
        GlideApp.with(binding.resultCourseCover)
            .load(image)
            .placeholder(R.drawable.ic_onboarding_result_course_cover)
            .fallback(R.drawable.ic_onboarding_result_course_cover)
            .error(R.drawable.ic_onboarding_result_course_cover)
            .into(binding.resultCourseCover)
    }

    /**
     * Uppercases the code and wraps it as left-to-right text relative to the locale's direction.
     */
    private fun formatLevel(level: String): String =
        bidi.unicodeWrap(level.uppercase(Locale.ROOT), TextDirectionHeuristicsCompat.LTR)

    /**
     * Also serves as the validity check for level codes, because any code other than A0–C2 maps to
     * null.
     */
    private fun levelName(level: String?): Int? = when (level) {
        "A0" -> R.string.onboarding_result_level_a0
        "A1" -> R.string.onboarding_result_level_a1
        "A2" -> R.string.onboarding_result_level_a2
        "B1" -> R.string.onboarding_result_level_b1
        "B2" -> R.string.onboarding_result_level_b2
        "C1" -> R.string.onboarding_result_level_c1
        "C2" -> R.string.onboarding_result_level_c2
        else -> null
    }

    companion object {
        private val Whitespace = Regex("\\s+")
    }
}
