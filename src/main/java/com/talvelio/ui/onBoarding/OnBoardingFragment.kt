/*
 * Runs a step-by-step onboarding flow in which each step is a new instance of this fragment,
 * reached by navigating to itself with the previous step's answers. Each step reads its stage and
 * request from navigation arguments and hands them to the view model. The observed response then
 * decides whether to build question radio groups, a vocabulary list or a stack of landing child
 * fragments. Answers collect in questionAnswers and vocabulary in vocabAdapter until Next packs
 * them, with the response's stage and session, into the next request. Landing data lives in a
 * companion field of the view model and is saved to and restored from the saved-state bundle, and
 * dialogs report back through fragment results that can end onboarding and open the main activity.
 */
package com.talvelio.ui.onBoarding

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.source.remote.requests.OnBoardingRequest
import com.talvelio.data.source.remote.requests.QuestionDataRequest
import com.talvelio.data.source.remote.responses.OnBoardingResponse
import com.talvelio.data.responses.VocabData
import com.talvelio.databinding.FragmentOnboardingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.CustomDrawable
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.plans.PlansViewModel
import com.talvelio.ui.onBoarding.landingItem.ExplanationLandingFragment
import com.talvelio.ui.onBoarding.landingItem.LandingHeaderFragment
import com.talvelio.ui.onBoarding.landingItem.PredictionLandingFragment
import com.talvelio.ui.onBoarding.landingItem.PurchaseLandingFragment
import com.talvelio.ui.onBoarding.landingItem.ResultLandingFragment
import com.talvelio.ui.onBoarding.landingItem.TestimonialLandingFragment
import com.talvelio.ui.onBoarding.landingItem.VocabAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
open class OnBoardingFragment :
    Hilt_OnBoardingFragment<FragmentOnboardingBinding, OnBoardingViewModel>(true) {

    override val viewModel: OnBoardingViewModel by viewModels()
    /**
     * Request for this step; a missing navigation argument is replaced in init by a default start
     * request.
     */
    private var data: OnBoardingRequest? = null

    /**
     * The KEY_ constants are keys inside fragment-result bundles sent by dialogs, and LANDING_DATA
     * is the saved-state key for the cached landing response.
     */
    companion object {
        const val KEY_EXIT_LAND = "ExitLandingDialogFragment"
        const val KEY_IMAGE_LOADING_EVENT = "KEY_IMAGE_LOADING_EVENT"
        const val KEY_OPEN_HOME_FRAGMENT = "KEY_OPEN_HOME_FRAGMENT"

        const val LANDING_DATA = "LANDING_DATA"
    }

    override fun getLayout(): FragmentOnboardingBinding {
        return FragmentOnboardingBinding.inflate(layoutInflater)
    }

    /**
     * Each argument is parsed from the arguments bundle on first access, so none may be read
     * before the fragment has arguments, because requireArguments throws otherwise.
     */
    private val stage: String by lazy {
        OnBoardingFragmentArgs.fromBundle(requireArguments()).stage
    }
    private val status: String? by lazy {
        OnBoardingFragmentArgs.fromBundle(requireArguments()).status
    }
    private val title: String? by lazy {
        OnBoardingFragmentArgs.fromBundle(requireArguments()).title
    }
    private val expire: String? by lazy {
        OnBoardingFragmentArgs.fromBundle(requireArguments()).expire
    }
    private val thumbnail: String? by lazy {
        OnBoardingFragmentArgs.fromBundle(requireArguments()).thumbnail
    }

    /**
     * Stays null unless a vocab stage was built, and in that case setupNext sends an empty
     * vocabulary list.
     */
    private var vocabAdapter: VocabAdapter? = null
    /**
     * Both values are filled only by a "support" draw item in setupLandingUi.
     */
    private var hasFixSupport: Boolean = false
    private var supportData: String = ""
    private val questionAnswers = arrayListOf<QuestionDataRequest>()

    override fun init() {
        data = OnBoardingFragmentArgs.fromBundle(requireArguments()).onboardingResponse
        // Without an argument the request has stage "start", empty answer and vocabulary lists and
        // an empty session.
        if (data == null) {
            data = OnBoardingRequest("start", arrayListOf(), arrayListOf(), "")
        }
        viewModel.getData(stage, data!!)
        // When a status argument is present, the bill sheet opens over this fragment and the
        // landing UI is rebuilt from the cached landing data without waiting for a response.
        // PlansViewModel.variation must already be set, because the !! throws on null.
        status?.let {
            safeNavigate(
                OnBoardingFragmentDirections.actionOnBoardingFragmentToBillBottomSheetDialogFragment(
                    PlansViewModel.variation!!,
                    EnterFromEnum.ON_BOARDING,
                    MonetizeLocationEnum.ONBOARDING,
                    status = it,
                    title = title,
                    expire = expire,
                    thumbnail = thumbnail
                )
            )
            OnBoardingViewModel.landingData?.let { landingData ->
                setupUi(landingData)
            }
        }

        // The skip dialog's answer comes back through the REQUEST_KEY_CONFIRM_DIALOG listener
        // registered in onViewCreated.
        binding.skipExam.setOnSingleClickListener {
            safeNavigate(OnBoardingFragmentDirections.actionOnBoardingFragmentToSkipOnboardingDialogFragment())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only when the companion field is empty but a saved bundle exists, so a live
        // value is never overwritten by an older saved copy.
        if (OnBoardingViewModel.landingData == null && savedInstanceState != null) {
            viewModel.appLogManager.sendLog(
                "savedInstanceState OnBoarding",
                "landing data restored in onCreate => $savedInstanceState"
            )
            OnBoardingViewModel.landingData = savedInstanceState.getParcelable(LANDING_DATA)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Repeats the onCreate restore. If onCreate already filled the field, the null check makes
        // this a no-op.
        if (OnBoardingViewModel.landingData == null && savedInstanceState != null) {
            viewModel.appLogManager.sendLog(
                "savedInstanceState OnBoarding",
                "landing data restored in onvViewCreated => $savedInstanceState"
            )
            OnBoardingViewModel.landingData = savedInstanceState.getParcelable(LANDING_DATA)
        }

        val onBoardingResponseLiveData = viewModel.onBoardingResponseLiveData
        // Each emission rebuilds the UI, binds Next to that response and copies every user
        // property it carries into analytics.
        onBoardingResponseLiveData.observe(viewLifecycleOwner) { response ->
            setupUi(response)

            // Setting the listener again replaces the previous one, so Next always uses the latest
            // response.
            binding.next.setOnSingleClickListener {
                setupNext(response)
            }
            for (properties in response.userProperties) {
                viewModel.appAnalyticsManager.setUserProperty(
                    properties.property,
                    properties.value
                )
            }
        }

        val callback = object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                // The choice uses the cached landing data, not the latest response. If that data
                // is null or at another stage, Back opens the skip dialog instead of leaving.
                if (OnBoardingViewModel.landingData?.stage == "landing") {
                    startActivityAndFinishOnBoarding(MainActivity::class.java)
                } else {
                    safeNavigate(OnBoardingFragmentDirections.actionOnBoardingFragmentToSkipOnboardingDialogFragment())
                }
            }
        }
        callback.isEnabled = true

        // Because the callback is tied to viewLifecycleOwner, it is removed with the view, so
        // recreated views do not stack callbacks.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)

        // Either result ends onboarding only when its value is exactly Boolean true. The
        // exit-landing path sets the passed flag both here and in
        // startActivityAndFinishOnBoarding, while the skip path sets it only through that method.
        setFragmentResultListener("REQUEST_KEY_CONFIRM_DIALOG") { _, bundle ->
            if (bundle.containsKey(KEY_EXIT_LAND)) {
                if (bundle.get(KEY_EXIT_LAND) == true) {
                    viewModel.appSettingManager.appSetting.isPassedOnBoarding = true
                    startActivityAndFinishOnBoarding(MainActivity::class.java)
                }
            }
            if (bundle.containsKey("SkipConfirmationDialogFragment")) {
                if (bundle.get("SkipConfirmationDialogFragment") == true) {
                    startActivityAndFinishOnBoarding(MainActivity::class.java)
                }
            }
        }

        // For a landing stage the loading overlay set in setupUi stays up until this result hides
        // it and reveals landingView.
        setFragmentResultListener("REQUEST_KEY_IMAGE_LOADING_COMPLETION") { _, bundle ->
            if (bundle.containsKey(KEY_IMAGE_LOADING_EVENT)) {
                if (bundle.get(KEY_IMAGE_LOADING_EVENT) == true) {
                    binding.loadingLayout.visibility = View.GONE
                    binding.landingView.visibility = View.VISIBLE
                }
            }
        }

        // A true open-home result from the bill dialog marks onboarding passed and switches to the
        // main activity.
        setFragmentResultListener("REQUEST_KEY_Bill_DIALOG") { _, bundle ->
            if (bundle.containsKey(KEY_OPEN_HOME_FRAGMENT)) {
                if (bundle.get(KEY_OPEN_HOME_FRAGMENT) == true) {
                    viewModel.appSettingManager.appSetting.isPassedOnBoarding = true
                    startActivityAndFinishOnBoarding(MainActivity::class.java)
                }
            }
        }

    }

    fun goToSupport() {
        safeNavigate(OnBoardingFragmentDirections.actionOnBoardingFragmentToInboxFragment())
    }

    private fun setupNext(onBoardingResponse: OnBoardingResponse) {
        // The adapter's current list is sent as is. Without an adapter, an empty list is sent.
        var vocabList = arrayListOf<VocabData>()
        if (vocabAdapter != null) {
            vocabList = vocabAdapter?.vocabData as ArrayList<VocabData>
        }
        // A missing session is sent as an empty string.
        val session = onBoardingResponse.session ?: ""
        // The destination is this same fragment: the new instance's init reads the stage and this
        // request as its arguments.
        safeNavigate(
            OnBoardingFragmentDirections.actionOnBoardingFragmentToOnBoardingFragment(
                onBoardingResponse.stage,
                OnBoardingRequest(
                    onBoardingResponse.stage,
                    questionAnswers,
                    vocabList,
                    session
                )
            )
        )
    }

    private fun setupUi(onBoardingResponse: OnBoardingResponse) {
        // The overlay is shown first. Question and vocab stages hide it as soon as their views are
        // built synchronously, landing waits for the image-loading result, and an unrecognised
        // stage leaves the overlay up and builds nothing.
        binding.loadingLayout.visibility = View.VISIBLE
        when (onBoardingResponse.stage) {
            "question" -> {
                setupQuestionUi(onBoardingResponse)
                binding.loadingLayout.visibility = View.GONE
            }
            "vocab" -> {
                setupVocabUi(onBoardingResponse)
                binding.loadingLayout.visibility = View.GONE
            }
            "landing" -> {
                // Default collections are stored locally only when the landing response carries
                // some.
                if (onBoardingResponse.collections.isNotEmpty()) {
                    viewModel.insertDefaultCollectionsIntoLocalDataBase(onBoardingResponse.collections)
                }
                setupLandingUi(onBoardingResponse)
            }
        }
    }

    private fun setupVocabUi(onBoardingResponse: OnBoardingResponse) {
        binding.questionView.visibility = View.VISIBLE
        binding.questionControlButton.visibility = View.VISIBLE

        binding.vocabRv.visibility = View.VISIBLE
        binding.vocabEstimation.visibility = View.VISIBLE
        // Keeps the adapter so setupNext can read its vocabulary list when Next is pressed.
        vocabAdapter =
            VocabAdapter.Builder.build(binding.vocabRv, onBoardingResponse.vocabData)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupQuestionUi(onBoardingResponse: OnBoardingResponse) {
        binding.questionView.visibility = View.VISIBLE
        binding.questionControlButton.visibility = View.VISIBLE

        // Unselected answers get a fill from the border attribute with a white_flexible stroke.
        // Selected answers get a system_color_blue fill with the same stroke colour, and all
        // buttons share one stroke width and corner radius.
        val borderColor = Utils.getThemeColor(requireContext(), R.attr.white_flexible)
        val selectedBackgroundColor = Utils.getThemeColor(requireContext(), R.attr.system_color_blue)
        val selectedColor = Utils.getThemeColor(requireContext(), R.attr.white_flexible)
        val radioButtonParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        radioButtonParams.setMargins(
            resources.getDimension(R.dimen._18dp).toInt(),
            resources.getDimension(R.dimen._12dp).toInt(),
            resources.getDimension(R.dimen._18dp).toInt(),
            0
        )
        val elementsParams = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        )
        elementsParams.setMargins(
            resources.getDimension(R.dimen._18dp).toInt(),
            resources.getDimension(R.dimen._12dp).toInt(),
            resources.getDimension(R.dimen._18dp).toInt(),
            0
        )
        val borderRadius = resources.getDimension(R.dimen._10dp)
        val padding = resources.getDimension(R.dimen._16dp).toInt()
        val borderWidth = resources.getDimension(R.dimen._1dp).toInt()

        // Each question becomes a centred text view followed by its own RadioGroup, both appended
        // to questionView in order.
        for (data in onBoardingResponse.questionData) {
            val questionIndex = data.indicator
            val textViewItem = AppCompatTextView(requireContext()).apply {
                text = data.question
                gravity = Gravity.CENTER
                layoutParams = radioButtonParams
                TextViewCompat.setTextAppearance(this, R.style.FaSubtitle1CharacterStyle)
            }
            binding.questionView.addView(textViewItem)
            val radioGroup = RadioGroup(requireContext())
            var groupAnswer: QuestionDataRequest? = null
            for ((answerIndex, data1) in data.answerData.withIndex()) {
                val radioButton = AppCompatRadioButton(requireContext()).apply {
                    // Using the answer index as the id gives ids 0 to n-1 inside each group, which
                    // is what check(0) relies on. Ids repeat across groups, but each group looks
                    // up only its own children.
                    id = answerIndex
                    text = data1.text
                    gravity = Gravity.CENTER
                    // An empty StateListDrawable hides the radio circle, so only the rounded
                    // background shows the state.
                    buttonDrawable = StateListDrawable()
                    setPadding(padding, padding, padding, padding)
                    TextViewCompat.setTextAppearance(
                        this,
                        R.style.FaSubtitle1CharacterStyle
                    )
                }
                // The typeface is captured after the text appearance is applied, so switching
                // between bold and normal keeps the same family.
                val typeface = radioButton.typeface
                val defaultBorderColor = Utils.getThemeColor(radioButton.context, R.attr.border)
                val unselectedDrawable = CustomDrawable.roundRectangleWithStroke(
                    color = defaultBorderColor,
                    colorStroke = borderColor,
                    tickness = borderWidth,
                    r = borderRadius
                )

                val selectedDrawable = CustomDrawable.roundRectangleWithStroke(
                    color = selectedBackgroundColor,
                    colorStroke = selectedColor,
                    tickness = borderWidth,
                    r = borderRadius
                )
                radioButton.background = CustomDrawable.toggleButtonDrawable(unselectedDrawable, selectedDrawable)
                radioButton.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        radioButton.setTypeface(typeface, Typeface.BOLD)
                        // questionAnswers holds one entry per question: the most recently checked
                        // answer in that question's group. Because each group checks its first
                        // answer while being built, every question starts with a default answer.
                        groupAnswer?.let { questionAnswers.remove(it) }
                        groupAnswer = QuestionDataRequest(questionIndex, data1.indicator)
                        questionAnswers.add(groupAnswer!!)
                    } else {
                        radioButton.setTypeface(typeface, Typeface.NORMAL)
                    }
                }
                radioButton.layoutParams = elementsParams
                radioGroup.addView(radioButton)
            }
            // Checking id 0 fires the listener of the first answer and records it as the default.
            // A question with no answers has no child with id 0, so nothing is checked or recorded
            // for it.
            radioGroup.check(0)
            binding.questionView.addView(radioGroup)
        }
    }

    private fun setupLandingUi(onBoardingResponse: OnBoardingResponse) {
        // Clearing first stops a second call, for example from both the status path and the
        // observer, from stacking duplicate containers.
        binding.landingContainer.removeAllViews()

        // A null landing list counts as empty, and null sections are skipped.
        for ((index, data) in onBoardingResponse.landingData.orEmpty().withIndex()) {
            if (data == null) continue
            for ((index2, item) in data.drawOrder.withIndex()) {
                // unique container id per landing section and draw item
                val id = index * 100 + index2 + 1000
                // Example: section index 1, draw item index 2 gives 1*100 + 2 + 1000 = 1102.
                // "support" only records settings and creates no container, "result" and
                // "prediction" are skipped when their data is null, and unknown item names are
                // ignored.
                when (item) {
                    "support" -> {
                        supportData = data.supportData.title
                        hasFixSupport = data.supportData.buttonLocation == "fixed"
                    }
                    "header" -> loadView(
                        LandingHeaderFragment.newInstance(data.headerData),
                        createLandingContainer(id)
                    )
                    "explanation" -> {
                        loadView(
                            ExplanationLandingFragment.newInstance(data.explanationData),
                            createLandingContainer(id)
                        )
                    }
                    "result" -> data.resultDataLanding?.let {
                        loadView(ResultLandingFragment.newInstance(it), createLandingContainer(id))
                    }
                    "testimonial" -> loadView(
                        TestimonialLandingFragment.newInstance(data.testimonialData),
                        createLandingContainer(id)
                    )
                    "prediction" -> data.predictionData?.let {
                        loadView(PredictionLandingFragment.newInstance(it), createLandingContainer(id))
                    }
                    "purchase" -> loadView(
                        PurchaseLandingFragment.newInstance(data.purchaseData),
                        createLandingContainer(id)
                    )
                }
            }
        }
    }

    /**
     * The id is returned unchanged so the call can be nested directly in loadView's arguments.
     */
    private fun createLandingContainer(id: Int): Int {
        val container = FrameLayout(requireContext())
        container.id = id
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        binding.landingContainer.addView(container)
        return id
    }

    /**
     * Both branches apply the transaction before returning, so each child fragment is attached to
     * its container in draw order before the next one is created.
     */
    private fun loadView(view: Fragment, id: Int) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(id, view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            transaction.commitNow()
        } else {
            transaction.commit()
            childFragmentManager.executePendingTransactions()
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Writes the companion landing data so the restore checks in onCreate and onViewCreated
        // can bring it back after recreation.
        savedInstanceState.putParcelable(LANDING_DATA, OnBoardingViewModel.landingData)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * The passed-onboarding flag is set before the activity switch, so every exit through this
     * method marks onboarding as done.
     */
    protected fun startActivityAndFinishOnBoarding(cls: Class<*>) {
        viewModel.appSettingManager.appSetting.isPassedOnBoarding = true
        startActivityAndFinish(cls)
    }

}
