/*
 * Renders the onboarding flow from the view model's progress, rebuilding the question area on
 * every emission as a result screen, a vocabulary round, or a step made of text, an optional image
 * and then choices, placement levels or form fields. Widgets write user input into the view
 * model's drafts (draftAnswers, draftLevel, draftFields). Each change calls refreshControls, which
 * works out from those drafts and the busy flag whether Next is enabled. Next sends the current
 * state to submitExam, startExam, submitFields or advance. Back does nothing unless busy is not
 * true.
 */
package com.talvelio.ui.onBoarding

import android.app.DatePickerDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.talvelio.R
import com.talvelio.data.repository.OnboardingProgress
import com.talvelio.data.repository.VOCAB_ROUND_COUNT
import com.talvelio.data.source.remote.api.OnboardingStep
import com.talvelio.databinding.FragmentOnboardingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.glide.GlideApp
import com.talvelio.ui.onBoarding.landingItem.VocabAdapter
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class OnboardingStepsFragment :
    Hilt_OnboardingStepsFragment<FragmentOnboardingBinding, OnboardingStepsViewModel>(false) {

    override fun getLayout(): FragmentOnboardingBinding {
        return FragmentOnboardingBinding.inflate(layoutInflater)
    }

    override val viewModel: OnboardingStepsViewModel by viewModels()

    /**
     * Slugs of the custom-question fields on screen; refreshControls needs a nonblank draft for
     * each. render resets it to empty, so any other step passes validation, since all() over an
     * empty list is true.
     */
    private var fieldKeys: List<String> = emptyList()
    /**
     * Set only while a vocab-stage exam is shown; continueStep submits its vocabData, and while it
     * is null Next does nothing in that state.
     */
    private var vocabAdapter: VocabAdapter? = null

    override fun init() {
        // The root takes focus so that no generated input gets focus when the screen opens.
        binding.root.apply {
            isFocusableInTouchMode = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isFocusedByDefault = false
            }
            requestFocus()
        }
        ViewCompat.setAccessibilityHeading(binding.onboardingTitle, true)
        ViewCompat.setAccessibilityHeading(binding.vocabEstimation, true)
        binding.next.setOnSingleClickListener { continueStep() }
        binding.resultNext.setOnSingleClickListener { viewModel.leaveResult(startLesson = true) }
        // Elevation keeps the loading overlay above the content, and being clickable it takes the
        // touches meant for the views under it while busy.
        binding.loadingLayout.elevation = Utils.dp2px(requireContext(), 4f)
        binding.loadingLayout.isClickable = true
        viewModel.load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every progress emission rebuilds the screen through render.
        viewModel.progress.observe(viewLifecycleOwner, ::render)
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished prefetch when newer progress arrives, and
            // collection stops whenever the view leaves RESUMED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.progress.asFlow().collectLatest(viewModel::prefetchResultCourses)
            }
        }
        // A busy change only updates enabled and visible states and does not rebuild the content.
        viewModel.busy.observe(viewLifecycleOwner) { refreshControls() }
        viewModel.finished.observe(viewLifecycleOwner) {
            (requireActivity() as OnBoardingActivity).returnToSplash(it)
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (viewModel.busy.value != true) finishActivity()
                }
            },
        )
    }

    /**
     * Checks run in priority order: a vocab-stage exam wins over whatever step is set, placement
     * starts the exam, custom-question hides the keyboard before submitting fields, and any other
     * non-null step advances. With no progress, or no step and no vocab exam, nothing happens.
     */
    private fun continueStep() {
        val progress = viewModel.progress.value ?: return
        val step = progress.step
        when {
            progress.exam?.stage == "vocab" -> vocabAdapter?.let { viewModel.submitExam(it.vocabData) }
            step?.contentType == "placement" -> viewModel.startExam()
            step?.contentType == "custom-question" -> {
                val inputMethodManager = requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, 0)
                viewModel.submitFields()
            }
            step != null -> viewModel.advance()
        }
    }

    private fun render(progress: OnboardingProgress) {
        val step = progress.step
        // Only an exam in the "vocab" stage counts as shown here; other stages fall through to the
        // step or result.
        val exam = progress.exam?.takeIf { it.stage == "vocab" }
        val result = progress.result
        // Read before the header's visibility changes, so the progress bar animates only when the
        // header was already visible and jumps on first appearance.
        val previousHeader = binding.onboardingHeader.visibility == View.VISIBLE
        val headerText = when {
            exam != null -> getString(R.string.vocab_estimation_header)
            // A blank header counts as missing, for example "  " gives the default onboarding
            // header, so the !! below can't fail.
            step?.header?.ifBlank { null } != null -> step?.header
            else -> getString(R.string.onboarding_header)
        }!!
        binding.onboardingHeader.visibility =
            if (result == null && progress.totalPages > 0) View.VISIBLE else View.GONE
        binding.onboardingTitle.text = headerText
        binding.onboardingProgress.max = progress.totalPages
        binding.onboardingProgress.setProgressCompat(progress.completedPages, previousHeader)

        // The round number is shown only during a vocab exam, as round N of VOCAB_ROUND_COUNT.
        val vocabRound = progress.vocabRound.takeIf { exam != null }
        binding.vocabRound.visibility = if (vocabRound == null) View.GONE else View.VISIBLE
        if (vocabRound != null) {
            binding.vocabRound.text = getString(R.string.vocab_estimation_round, vocabRound, VOCAB_ROUND_COUNT)
        }

        // All dynamic state is cleared before the rebuild; selections survive because the new
        // widgets read their state back from the view model's drafts.
        fieldKeys = emptyList()
        vocabAdapter = null
        binding.questionView.removeAllViews()
        binding.vocabRv.adapter = null
        binding.nestedScrollView.scrollTo(0, 0)
        // The scroll area is hidden when there is no step, exam or result to show.
        binding.nestedScrollView.visibility =
            if (step == null && exam == null && result == null) View.GONE else View.VISIBLE
        binding.questionView.visibility = if (exam != null) View.GONE else View.VISIBLE
        binding.vocabView.visibility = if (exam != null) View.VISIBLE else View.GONE

        if (result != null) {
            binding.questionView.addView(
                OnboardingResultView(requireContext()).also {
                    it.render(result) { courseId -> viewModel.leaveResult(courseId = courseId) }
                },
            )
            // With no courses in the result, the button label becomes open app instead of the
            // course call to action.
            binding.resultNext.setText(
                if (result.courses.isEmpty()) {
                    R.string.onboarding_result_open_app
                } else {
                    R.string.onboarding_result_cta
                },
            )
        } else if (exam != null) {
            binding.next.setText(
                when (vocabRound) {
                    1 -> R.string.vocab_estimation_next_step
                    2 -> R.string.vocab_estimation_finish
                    else -> R.string.next
                },
            )
            vocabAdapter = VocabAdapter.build(binding.vocabRv, exam.vocabData)
        } else if (step != null) {
            // The header text is passed on so a step title that repeats it is not shown twice.
            renderStep(step, headerText)
        }
        refreshControls()
    }

    private fun renderStep(step: OnboardingStep, headerTitle: String) {
        // A null or blank label falls back to the default Next text.
        binding.next.text = step.continueButtonLabel?.ifBlank { null } ?: getString(R.string.next)
        addText(
            binding.questionView,
            step.title?.takeIf { it.trim() != headerTitle.trim() },
            R.style.FaSubtitle1CharacterStyle,
        )
        addText(binding.questionView, step.description, R.style.FaBodyCharacterStyle)
        addImage(binding.questionView, step.image)
        // Other content types show only the text and the image.
        when (step.contentType) {
            "placement" -> renderLevels(step)
            "question" -> renderChoices(step)
            "custom-question" -> {
                // Fields without a slug are left out of both the display and validation.
                val fields = step.fields.orEmpty().filter { !it.slug.isNullOrBlank() }
                fieldKeys = fields.map { it.slug!! }
                fields.forEach { addField(it.slug!!, it.label, it.inputType) }
            }
        }
    }

    private fun renderChoices(step: OnboardingStep) {
        // Choices without a slug are dropped, and a missing label shows the slug.
        val choices = step.choices.orEmpty().filter { !it.slug.isNullOrBlank() }
        if (step.type == "multiple_choice") {
            choices.forEach { choice ->
                val slug = choice.slug!!
                binding.questionView.addView(
                    AppCompatCheckBox(requireContext()).apply {
                        text = choice.label ?: slug
                        isChecked = viewModel.draftAnswers.contains(slug)
                        // Checking adds the slug and unchecking removes it, so draftAnswers holds
                        // every checked option.
                        bindClassicOnboardingChoice { checked ->
                            if (checked) viewModel.draftAnswers.add(slug) else viewModel.draftAnswers.remove(slug)
                            refreshControls()
                        }
                    },
                    contentLayoutParams(),
                )
            }
            return
        }
        val group = RadioGroup(requireContext())
        choices.forEach { choice ->
            val slug = choice.slug!!
            addRadioOption(
                group = group,
                label = choice.label ?: slug,
                selected = viewModel.draftAnswers.contains(slug),
            ) {
                // Single choice: the draft is cleared first, so it always holds just the slug
                // picked last.
                viewModel.draftAnswers.clear()
                viewModel.draftAnswers.add(slug)
                refreshControls()
            }
        }
        binding.questionView.addView(group)
    }

    private fun renderLevels(step: OnboardingStep) {
        addText(binding.questionView, getString(R.string.onboarding_placement_hint), R.style.FaBodyCharacterStyle)
        val group = RadioGroup(requireContext())
        step.levels.orEmpty().forEach { level ->
            val value = level.selfEvaluation ?: return@forEach
            val label = buildString {
                // Title and description are joined by a newline and nulls are dropped, so a level
                // with only a title shows just the title.
                listOfNotNull(level.title, level.description).joinTo(this, separator = "\n")
            }
            addRadioOption(group, label, viewModel.draftLevel == value) {
                viewModel.draftLevel = value
                refreshControls()
            }
        }
        binding.questionView.addView(group)
        // Replaces the label renderStep set, since this runs after it.
        binding.next.setText(R.string.vocab_estimation_start)
    }

    private fun addRadioOption(
        group: RadioGroup,
        label: CharSequence,
        selected: Boolean,
        onSelected: () -> Unit,
    ) {
        group.addView(
            AppCompatRadioButton(requireContext()).also {
                // Each button gets a unique id, which RadioGroup uses to track the checked child.
                it.id = View.generateViewId()
                it.text = label
                it.isChecked = selected
                // Only the checked transition triggers the callback, so unchecking a sibling does
                // not change the draft.
                it.bindClassicOnboardingChoice { checked -> if (checked) onSelected() }
            },
            RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { setMargins(dp(18), dp(12), dp(18), 0) },
        )
    }

    private fun addField(key: String, label: String?, type: String?) {
        addText(binding.questionView, label, R.style.FaSubtitle2CharacterStyle)
        if (type == "gender") {
            // Values map to labels by index. Index 0 is the prompt with an empty value, which
            // stays blank and keeps Next disabled.
            val values = listOf("", "female", "male")
            val labels = listOf(
                getString(R.string.onboarding_select),
                getString(R.string.onboarding_female),
                getString(R.string.onboarding_male),
            )
            val spinner = AppCompatSpinner(requireContext())
            spinner.adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                labels,
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            // An unset or unknown draft makes indexOf return -1, and the coercion turns that into
            // the prompt at position 0.
            spinner.setSelection(values.indexOf(viewModel.draftFields[key]).coerceAtLeast(0))
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Stores the value at the chosen position, so the prompt stores an empty
                    // string.
                    updateField(key, values[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
            binding.questionView.addView(spinner, contentLayoutParams())
            return
        }
        val input = AppCompatEditText(requireContext()).apply {
            hint = label
            // The draft is restored before the watcher is added, so restoring it does not call
            // updateField.
            setText(viewModel.draftFields[key])
            isSingleLine = true
            inputType = if (type == "number") InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
            // Only the field keyed "name" is capped, at 64 characters.
            if (key == "name") filters = arrayOf(InputFilter.LengthFilter(64))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(editable: Editable?) = updateField(key, editable?.toString().orEmpty())
            })
        }
        if (type == "date") {
            // Not focusable, so the keyboard never opens; the value comes only from the picker.
            input.isFocusable = false
            input.setOnSingleClickListener {
                val calendar = Calendar.getInstance()
                DatePickerDialog(
                    requireContext(),
                    { _, year, month, day ->
                        input.setText(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day))
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                ).show()
            }
        }
        binding.questionView.addView(input, contentLayoutParams())
    }

    private fun updateField(key: String, value: String) {
        // Every keystroke or selection saves the draft and checks validity again.
        viewModel.draftFields[key] = value
        refreshControls()
    }

    private fun addText(parent: LinearLayout, value: CharSequence?, appearance: Int) {
        // Null or blank text adds no view, so missing titles leave no empty gap.
        if (value.isNullOrBlank()) return
        parent.addView(
            AppCompatTextView(requireContext()).also {
                it.text = value
                it.gravity = Gravity.CENTER
                TextViewCompat.setTextAppearance(it, appearance)
            },
            contentLayoutParams(),
        )
    }

    private fun addImage(parent: LinearLayout, url: String?) {
        if (url.isNullOrBlank()) return
        val image = ImageView(requireContext()).also { it.adjustViewBounds = true }
        // The view is added before loading starts. Glide scoped to the fragment ties the request
        // to the fragment's lifecycle.
        parent.addView(image, contentLayoutParams())
        GlideApp.with(this).load(url).into(image)
    }

    /**
     * A fresh instance on each call, because each child needs its own layout params. Margins are
     * 18dp on the sides and 12dp on top.
     */
    private fun contentLayoutParams() = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    ).apply { setMargins(dp(18), dp(12), dp(18), 0) }

    private fun dp(value: Int) = Utils.dp2px(requireContext(), value.toFloat()).toInt()

    private fun refreshControls() {
        val progress = viewModel.progress.value
        val step = progress?.step
        val busy = viewModel.busy.value == true
        val exam = progress?.exam
        // A vocab exam is always valid. Placement needs a chosen level, question needs at least
        // one answer, and everything else needs every field in fieldKeys to be nonblank.
        val valid = when {
            exam != null -> true
            step?.contentType == "placement" -> viewModel.draftLevel != null
            step?.contentType == "question" -> viewModel.draftAnswers.isNotEmpty()
            else -> fieldKeys.all { !viewModel.draftFields[it].isNullOrBlank() }
        }
        binding.loadingLayout.visibility = if (busy) View.VISIBLE else View.GONE
        // Hidden when there is neither a step nor an exam, as on the result screen.
        binding.next.visibility = if (step == null && exam == null) View.GONE else View.VISIBLE
        binding.next.isEnabled = !busy && valid
        binding.resultNext.visibility = if (progress?.result == null) View.GONE else View.VISIBLE
        binding.resultNext.isEnabled = !busy
        // Only direct children of questionView are toggled; setInputEnabled reaches the buttons
        // inside radio groups.
        binding.questionView.children.forEach { setInputEnabled(it, !busy) }
    }

    private fun setInputEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Disabling a RadioGroup does not disable its buttons, so each child is set as well.
        if (view is RadioGroup) view.children.forEach { it.isEnabled = enabled }
    }
}
