package com.talvelio.ui.main.part.partInfoBottomSheet

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.talvelio.R
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.data.models.PartParentModel
import com.talvelio.data.models.StateResult
import com.talvelio.data.repository.ContentPartIds
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.databinding.PartInfoFragmentBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.extensionFunctions.numberSeparation
import com.talvelio.tools.extensionFunctions.roundTo
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.part.partDisplayTitle
import com.talvelio.ui.main.part.partInfoBottomSheet.PartDownloadedStatus.DownloadedCompletely
import com.talvelio.ui.main.part.partInfoBottomSheet.PartDownloadedStatus.IDLE
import com.talvelio.ui.main.part.partInfoBottomSheet.PartDownloadedStatus.IsDownloading
import com.talvelio.ui.main.part.partInfoBottomSheet.PartDownloadedStatus.None
import com.talvelio.ui.main.part.partInfoBottomSheet.PartDownloadedStatus.NothingDownloaded
import com.talvelio.ui.main.part.partInfoBottomSheet.PartDownloadedStatus.RequiresPlan
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import kotlin.math.ceil
import kotlin.math.floor

@AndroidEntryPoint(BaseFragment::class)
class PartInfoFragment : Hilt_PartInfoFragment<PartInfoFragmentBinding, PartInfoViewModel>(false),
    View.OnClickListener {

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    private var justLargeSizeMode: Boolean = false
    private var justUpgradeMode: Boolean = false
    private var partEntity: PartEntity? = null
    override val viewModel: PartInfoViewModel by viewModels()

    /**
     * The adapter shares viewModel.partParentList, and a refresh is triggered once the collection
     * brief succeeds.
     */
    private val partParentsAdapter: PartParentsAdapter by lazy {
        PartParentsAdapter(viewModel.partParentList, ::clickOnPartParent)
    }

    /**
     * This opens another info sheet for the parent. It keeps the same originPid and marks it as
     * opened from a breadcrumb, so its close button shows a back icon.
     */
    internal fun clickOnPartParent(partEntity: PartParentModel) {
        safeNavigate(
            PartInfoFragmentDirections.actionPartInfoFragmentSelf(
                partEntity.pid,
                originPid, true
            )
        )
    }

    /**
     * Navigation arguments are read lazily because arguments are only guaranteed once the fragment
     * is attached.
     */
    private val partId by lazy { PartInfoFragmentArgs.fromBundle(requireArguments()).pid }
    private val originPid by lazy { PartInfoFragmentArgs.fromBundle(requireArguments()).originPid }
    private val isOpenedFromBreadCrumb by lazy { PartInfoFragmentArgs.fromBundle(requireArguments()).isOpenedFromBreadCrumb }
    override fun getLayout() = PartInfoFragmentBinding.inflate(layoutInflater)

    override fun init() {

    }

    /** The level and translation rows: hidden until the part is shown. */
    private val levelAndTranslationViews
        get() = listOf(
            binding.imageView23,
            binding.imageView6,
            binding.view15,
            binding.view17,
            binding.difficultyEn,
            binding.difficultyFa,
            binding.partTranslateText,
            binding.partTranslateStatus
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything data-dependent starts hidden or INVISIBLE until the view model delivers the
        // part.
        binding.loadingWithHead.visibility = View.VISIBLE
        setActionButtonsVisibility(false)
        binding.startButton.visibility = View.GONE
        binding.constraintLayout5.visibility = View.GONE
        levelAndTranslationViews.forEach {
            it.visibility = View.INVISIBLE
        }
        // Reporting is offered only when the sheet was opened from a part page (originPid set).
        binding.reportButton.isVisible = originPid != null
        binding.reportButtonTitle.isVisible = originPid != null
        setCommentViewsVisibility(false)

        // Download and file state is initialised only when there is an origin page to show it on.
        if (originPid != null) {
            viewModel.initialiseOrUpdate(partId)
        }
        viewModel.getCollectionBriefs(partId)

        binding.close.setOnSingleClickListener(this)
        binding.startButton.setOnSingleClickListener(this)
        binding.reportButton.setOnSingleClickListener(this)
        binding.leitnerButton.setOnSingleClickListener(this)
        binding.leitnerButtonTitle.setOnSingleClickListener(this)
        binding.downloadButton.setOnSingleClickListener(this)
        binding.downloadButtonText.setOnSingleClickListener(this)
        binding.downloadButton2.setOnSingleClickListener(this)
        binding.downloadProgress.setOnSingleClickListener(this)
        binding.reportButtonTitle.setOnSingleClickListener(this)
        binding.addComment.setOnSingleClickListener(this)
        binding.showAllComments.setOnSingleClickListener(this)
        binding.moveFiles.setOnSingleClickListener(this)
        binding.removeFiles.setOnSingleClickListener(this)
        binding.commentsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext())
        binding.commentsRecyclerView.adapter = partCommentsAdapter

        // partCommentsList is the adapter's backing list, so it is refilled in place and the
        // adapter is notified afterwards.
        viewModel.partCommentList.onEach {
            partCommentsList.apply {
                clear()
                addAll(it.list)
            }
            partCommentsAdapter.notifyDataSetChanged()

            // Receiving any comment data switches the comment area on, even with zero comments.
            setCommentViewsVisibility(true, it.totalComments.toInt())

            it.averageRating.also {
                // The rating block shows only when an average exists.
                binding.constraintLayout5.isVisible = it != null
                if (it != null) showRating(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)


        // Collection stops below RESUMED and restarts when the fragment resumes.
        viewModel.collectionStatusEvent
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach {
                val total = it.totalCount
                // Integer division floors, and the zero guard avoids division by zero on an empty
                // collection. For example, 2 known out of 3 gives 66.
                val learnedPercent = if (total == 0) 0
                else (it.knownOrGraduateCount * 100) / total
                val learningPercent = if (total == 0) 0
                else (it.learningCount * 100) / total

                binding.knowWordsProgressBar.setProgress(learnedPercent)
                binding.learningWordsProgressBar.setProgress(learningPercent)

                binding.knowWordsPercent.text = "%" + learnedPercent

                val totalCount = it.totalCount
                // New words are whatever is neither known nor learning. For example, 10 total with
                // 3 known and 2 learning gives 5 new.
                val newCount = it.totalCount - (it.knownOrGraduateCount + it.learningCount)
                val newCountPercent = if (totalCount == 0) 0 else (newCount * 100) / totalCount
                val learnedCountPercent =
                    if (totalCount == 0) 0 else (it.knownOrGraduateCount * 100) / totalCount
                // The learning share is the remainder, so the three texts always add up to 100 and
                // the rounding loss lands here. For example, total 3 with 1 known, 1 learning and
                // 1 new gives learned 33, new 33 and learning 34. The progress bar above uses
                // floored division and would show 33.
                val learningCountPercent =
                    if (totalCount == 0) 0 else 100 - (learnedCountPercent + newCountPercent)

                binding.learnedWordsPercent.text =
                    "${it.knownOrGraduateCount.numberSeparation()} ${getString(R.string.learned_words_text)}\n${
                        "(" + learnedCountPercent + "%)"
                    }"
                binding.learningWordsPercent.text =
                    "${it.learningCount.numberSeparation()} ${getString(R.string.learning_words_text)}\n${
                        "(" + learningCountPercent + "%)"
                    }"
                binding.newWordsPercent.text = "${newCount.numberSeparation()} ${
                    getString(
                        R.string.new_word_text
                    )
                }\n${"($newCountPercent%)"}"
                binding.totalWordsCount.text = "${it.totalCount.numberSeparation()}"
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.addToUserCollectionEvent
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { _ ->
                partEntity?.also { part ->
                    if (part.isLesson() || part.isLaunchableSession()) {
                        safeNavigate(PartInfoFragmentDirections.actionInfoPartFragmentToLessonFragment(part.pid))
                    } else {
                        // When this sheet's pid equals originPid, the screen below in the back
                        // stack is this part's own page, so going up returns to it instead of
                        // pushing a duplicate.
                        if (originPid != null && part.pid.toString() == originPid) {
                            if (isOpenedFromBreadCrumb) {
                                // When opened from a breadcrumb, this pops the sheet and then
                                // opens the part page fresh for this pid.
                                findNavController().navigateUp()
                                safeNavigate(PartInfoFragmentDirections.actionPartInfoFragmentToPartFragment(part.pid))
                            } else {
                                findNavController().navigateUp()
                            }
                        } else {
                            safeNavigate(PartInfoFragmentDirections.actionPartInfoFragmentToPartFragment(part.pid))
                        }
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.collectionBriefEvent
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach {
                when (it) {
                    is StateResult.Success -> {
                        // partEntity only changes on a successful result that carries a part.
                        // Otherwise the previous value, or null, stays.
                        it.data?.part?.also { part ->
                            partEntity = part
                            viewModel.appAnalyticsManager.courseCoverViewedEvent(
                                partId.toString(),
                                part.title.fa,
                                part.tags.joinToString(),
                                part.categories.joinToString()
                            )
                        }

                        // The `!!` relies on partEntity having been assigned just above on the
                        // same coroutine. A `var` property cannot be smart-cast.
                        if (partEntity?.partWordIds != null)
                            viewModel.getCollectionDifficultyEvent(partEntity!!.partWordIds!!)
                        setupInfoMode()
                        it.data?.part?.let { part -> viewModel.trackPreviewViewed(part) }

                        // Comments exist only for parts that ContentPartIds maps to a course. For
                        // the others the comment area stays hidden.
                        if (canShowReviews()) {
                            viewModel.getPartPreShowCommentsData(partId)
                        } else {
                            setCommentViewsVisibility(false)
                        }
                        partParentsAdapter.notifyDataSetChanged()

                    }

                    else -> binding.loadingWithHead.visibility = View.GONE
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.partDownloadedStatus
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach {
                setDownloadProgressBar(it)

                setMovingOrRemovingStatus(it.isMovingRemovingEnable)

                binding.requiredSpace.text = it.readablePartSize.requiredSpace
                binding.devUsedStorage.text = it.readablePartSize.devUsedStorage
                binding.sdUsedStorage.text = it.readablePartSize.sdUsedStorage
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.downloadManager.getCurrentDownloadLiveData().observe(viewLifecycleOwner) {
            // This assumes currentDownloadLiveData never emits null. A null value throws here.
            viewModel.updateStatusPerDownload(it!!)
        }

        // One listener serves every confirmation dialog. showConfirmDialog always sends this
        // request key and tells results apart by the bundle key (keyResult), and the first
        // matching key wins.
        setFragmentResultListener("REQUEST_KEY_CONFIRM_DIALOG") { _, bundle ->
            if (bundle.containsKey(DOWNLOAD_REQUEST_KEY)) {
                val result = bundle.get(DOWNLOAD_REQUEST_KEY) as Boolean
                if (result) {
                    viewModel.startDownload(partEntity)
                } else {
                    // A false result comes from the left button, which the download dialog labels
                    // as upgrade, and leads to the plans screen.
                    if (!justLargeSizeMode || justUpgradeMode) {
                        safeNavigate(PartInfoFragmentDirections.actionPartBottomSheetDialogFragmentToPlansFragment())
                    }
                }
            } else if (bundle.containsKey(MOVE_REQUEST_KEY)) {
                // SD availability is checked again because the card can be removed while the
                // dialog is open.
                if (viewModel.fileUtil.hasSDStorage()) {
                    val result = bundle.get(MOVE_REQUEST_KEY) as Boolean
                    // The right button is labelled device storage and the left SD, so true maps to
                    // DEVICE and false to SD.
                    viewModel.storageType =
                        if (result) FileUtil.ResourceStorage.DEVICE
                        else FileUtil.ResourceStorage.SD
                    // This reads viewModel.storageType, so setStorageType must run first.
                    viewModel.moveResources(requireContext(), viewModel.storageType)
                } else {
                    context?.toast(requireContext().getString(R.string.there_is_no_sd_card))
                }
            } else if (bundle.containsKey(REMOVE_REQUEST_KEY)) {
                val result = bundle.get(REMOVE_REQUEST_KEY) as Boolean
                if (result) {
                    viewModel.removeAllResources()
                }
            } else if (bundle.containsKey(KEY_ADD_REPORT)) {
                val result = bundle.get(KEY_ADD_REPORT) as Boolean
                if (result) {
                    showSuccessSnackBar(getString(R.string.add_report_success))
                }
            }
        }

        // Comment sheet results use a separate request key. The preview list is reloaded only for
        // parts that show reviews.
        setFragmentResultListener("REQUEST_ADD_PART_COMMENT_KEY") { _, bundle ->
            if (bundle.containsKey("ADD_PART_COMMENT_KEY")) {
                val result = bundle.get("ADD_PART_COMMENT_KEY") as Boolean
                if (result) {
                    showSuccessSnackBar(getString(R.string.add_comment_success))
                    if (canShowReviews()) {
                        viewModel.getPartPreShowCommentsData(partId)
                    }
                }
            }
        }


        // A flexbox row wraps the parent breadcrumbs onto new lines when they exceed the width.
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        binding.partParentsRecycleView.layoutManager = layoutManager
        binding.partParentsRecycleView.adapter = partParentsAdapter

        // A breadcrumb-opened sheet shows a back icon. Both icons navigate up.
        binding.close.setImageResource(
            if (isOpenedFromBreadCrumb) R.drawable.ic_back2
            else R.drawable.ic_close2
        )

        viewModel.addReportEvent.onEach {
            showSuccessSnackBar(getString(R.string.reported_ok))
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        observeReviewReportRetry(
            binding.root,
            viewModel.reviewReportRetries
        )

        viewModel.downloadPlanRequired.onEach {
            context?.toast(getString(R.string.download_plan_required))
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    private fun setMovingOrRemovingStatus(enableState: Boolean) {
        if (enableState) {
            val blueColor =
                Utils.getThemeColor(requireContext(), R.attr.system_color_blue)
            val redColor =
                Utils.getThemeColor(requireContext(), R.attr.system_color_red)

            binding.moveFiles.isEnabled = true
            binding.removeFiles.isEnabled = true

            binding.moveFiles.setTextColor(blueColor)
            binding.removeFiles.setTextColor(redColor)
        } else {
            val disableTextColor =
                Utils.getThemeColor(requireContext(), R.attr.grey_3)

            binding.moveFiles.isEnabled = false
            binding.removeFiles.isEnabled = false

            binding.moveFiles.setTextColor(disableTextColor)
            binding.removeFiles.setTextColor(disableTextColor)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.startButton -> startStudyAction()
            R.id.addComment -> {
                if (viewModel.hasUserName()) {
                    safeNavigate(
                        (PartInfoFragmentDirections.actionInfoPartFragmentToAddPartCommentBottomSheetDialogFragment(
                            partId
                        ))
                    )
                } else {
                    safeNavigate(
                        (PartInfoFragmentDirections.actionPartBottomSheetDialogFragmentToNoUsernameDialogFragment(
                            getString(R.string.it_needs_to_add_comment)
                        ))
                    )
                }
            }

            R.id.reportButtonTitle, R.id.reportButton -> {
                safeNavigate(
                    PartInfoFragmentDirections.actionPartInfoFragmentToReportBottomSheetDialogFragment(
                        partId
                    )
                )
            }

            R.id.downloadButton, R.id.downloadButtonText -> {
                // Once every file is downloaded, the same button offers removal instead.
                if (viewModel.allFilesDownloaded) {
                    showRemoveDialog()
                } else {
                    // A large download alone starts without asking. A confirmation is shown only
                    // when some lessons are not accessible to the user.
                    if (viewModel.isRemainDataLarge() || viewModel.noAccessLesson) {
                        // Both flags are reset on every tap so that an earlier dialog's mode
                        // cannot leak into the result handling.
                        justLargeSizeMode = false
                        justUpgradeMode = false

                        val description: String
                        val btnTitle: String

                        if (viewModel.isRemainDataLarge() && viewModel.noAccessLesson) {
                            // With nothing the user may download, the dialog becomes upgrade-only.
                            // The right button then reads cancel.
                            if (!viewModel.hasDownloadableContent()) {
                                justUpgradeMode = true
                                description = getString(R.string.you_should_upgrade_to_download)
                                btnTitle = getString(R.string.cancel)
                            } else {
                                description = getString(
                                    R.string.just_lesson_you_access_will_download_and_large_data,
                                    viewModel.fileUtil.readableFileSize(viewModel.remainSize())
                                )
                                btnTitle = getString(R.string.I_do_download)
                            }
                        } else if (viewModel.isRemainDataLarge()) {
                            viewModel.startDownload(partEntity)
                            return
                        } else if (viewModel.noAccessLesson) {
                            if (!viewModel.hasDownloadableContent()) {
                                justUpgradeMode = true
                                description = getString(R.string.you_should_upgrade_to_download)
                                btnTitle = getString(R.string.cancel)
                            } else {
                                description = getString(R.string.just_lesson_you_access_will_download)
                                btnTitle = getString(R.string.I_do_download)
                            }
                        } else {
                            description = ""
                            btnTitle = getString(R.string.I_do_download)
                        }

                        showConfirmDialog(
                            keyResult = DOWNLOAD_REQUEST_KEY,
                            title = getString(R.string.notice),
                            description = description,
                            rightTitle = btnTitle,
                            leftTitle = getString(R.string.I_do_upgrade),
                        )
                    } else {
                        viewModel.startDownload(partEntity)
                    }

                }
            }

            R.id.leitnerButtonTitle, R.id.leitnerButton -> {
                safeNavigate(
                    (PartInfoFragmentDirections.actionPartBottomSheetDialogFragmentToReviewLeitnerRoot(
                        partId.toString()
                    ))
                )
            }

            R.id.moveFiles -> {
                if (viewModel.fileUtil.hasSDStorage()) {
                    showConfirmDialog(
                        keyResult = MOVE_REQUEST_KEY,
                        title = getString(R.string.move_resource),
                        description = getString(R.string.which_storage_move),
                        rightTitle = getString(R.string.storage_device),
                        leftTitle = getString(R.string.storage_sd),
                        enableLeftButton = viewModel.fileUtil.hasSDStorage()
                    )
                } else {
                    requireContext().toast(getString(R.string.sdcard_not_exist))
                }
            }

            // This asks for confirmation through the shared dialog. Removal happens only when
            // REMOVE_REQUEST_KEY comes back true.
            R.id.removeFiles -> showRemoveDialog()

            R.id.showAllComments -> {
                safeNavigate(
                    PartInfoFragmentDirections.actionPartInfoFragmentToPartCommentsFragment(
                        partId,
                        viewModel.totalPartComments,
                        partEntity?.title?.fa.toString()
                    )
                )
            }

            R.id.close -> findNavController().navigateUp()

            R.id.downloadButton2, R.id.downloadProgress -> {
                viewModel.stopDownloadingFiles()
            }
        }
    }

    private fun showRemoveDialog() {
        showConfirmDialog(
            keyResult = REMOVE_REQUEST_KEY,
            title = getString(R.string.remove_file_ask),
            description = getString(R.string.are_you_sure_to_remove),
            rightTitle = getString(R.string.yes_remove),
            leftTitle = getString(R.string.cancel),
        )
    }


    private fun setupInfoMode() {
        // Collectors and posted callbacks can fire after the binding is released.
        if (!isBindingAvailable()) return

        partEntity?.also { part ->
            binding.title.text = requireContext().partDisplayTitle(
                part.pid,
                part.title[isRtlMode()],
                part.indexInParent
            )

            part.descEntity[isRtlMode()].also {
                if (it.isNotBlank()) {
                    binding.fullDesc.visibility = View.VISIBLE
                    binding.fullDesc.text = it
                } else {
                    binding.fullDesc.visibility = View.GONE
                }
            }

            binding.duration.text =
                DateUtilImpl.partDurationTextTime(requireContext(), part.duration, isRtlMode())
            // A zero duration hides both the text and its separator view.
            binding.duration.isVisible = part.duration > 0
            binding.view13.isVisible = part.duration > 0
            binding.startButton.isVisible = part.canOpenPart()

            val isVisibleWordList = !part.partWordIds.isNullOrEmpty()
            binding.wordIndexes.isVisible = isVisibleWordList
            binding.textView49.isVisible = isVisibleWordList
            // Leitner review needs both an origin page and at least one word id.
            binding.leitnerButton.isVisible = originPid != null && isVisibleWordList
            binding.leitnerButtonTitle.isVisible = binding.leitnerButton.isVisible

            // Only the untranslated case updates these texts. The views themselves start INVISIBLE
            // in onViewCreated.
            if (!part.translate) {
                binding.partTranslateStatus.text = getString(R.string.en)
                binding.partTranslateText.text = getString(R.string.has_not_farsi_translate)
            }

            val difficulty = getString(Utils.getDifficultyLevelToStringId(part.readability))

            binding.difficultyEn.text = Utils.getDifficultyCode(difficulty)
            binding.difficultyFa.text = Utils.getDifficultyTitle(difficulty)
            levelAndTranslationViews.forEach {
                it.visibility = View.VISIBLE
            }

            imageLoader.loadImageByShortPath(
                binding.authorThumbnail,
                part.thumbnailUrlModel.wide,
                R.drawable.placeholder_profile,
                RequestOptions.circleCropTransform()
            )

            // A blank Farsi type name falls back to the generic "sections" string, and the child
            // type name below does the same.
            val partTypeName = part.typeName.fa.let {
                if (it.isBlank()) getString(R.string.sections)
                else it
            }

            binding.leitnerButtonTitle.text = getString(R.string.leitner_of) + " " + partTypeName
            binding.typeName.text = partTypeName

            val typeChildName = part.childTypeName.fa.let {
                if (it.isBlank()) getString(R.string.sections)
                else it
            }

            // The play icon is set only in this branch, as a side effect. The other branch keeps
            // whatever icon the layout defines.
            binding.startButton.text = if (part.isLesson() || part.isLaunchableSession()) {
                binding.startButton.icon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_play_part,
                    null
                )
                getString(R.string.play)
            } else {
                getString(R.string.see) + " " + "$typeChildName " + getString(R.string.sum_of_parts)
            }

            // The thumbnail height depends on the laid-out root width
            binding.partThumbnail.post {
                // The posted block runs after layout and may run after the view is destroyed.
                if (!isBindingAvailable()) return@post
                // The height is half the root width, a 2:1 frame. For example, a 1080 px wide root
                // gives 540 px.
                binding.partThumbnail.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    binding.root.width / 2
                )
                binding.partThumbnail.scaleType = ImageView.ScaleType.FIT_XY

                imageLoader.loadImageByShortPath(binding.partThumbnail, part.thumbnailUrlModel.wide)
                // The loading overlay is hidden only once the thumbnail has been sized. It is not
                // hidden when the data arrives.
                binding.loadingWithHead.visibility = View.GONE
            }
        }
    }

    private fun startStudyAction() {
        partEntity?.also {
            // This is checked again here even though the start button is hidden for parts that
            // cannot open.
            if (!it.canOpenPart()) return
            viewModel.trackPreviewEnroll(it)
            viewModel.insertToUserCollectionAndNavigate(it)
        }
    }

    private fun PartEntity.canOpenPart(): Boolean {
        // Parts without a session id can always be opened. Session parts open only if they are
        // lessons or their licenses allow the session.
        return ContentPartIds.sessionId(pid) == null || isLesson() || isLaunchableSession()
    }

    private fun PartEntity.isLaunchableSession(): Boolean {
        // A session is launchable only when it has a session id and its licenses pass
        // canOpenSession.
        return ContentPartIds.sessionId(pid) != null && ContentPartIds.canOpenSession(licenses)
    }

    private fun canShowReviews(): Boolean {
        return ContentPartIds.courseId(partId) != null
    }

    /**
     * This must stay the same list instance the adapter holds, so it is only ever mutated, never
     * reassigned.
     */
    private val partCommentsList = mutableListOf<PartInfoCommentModel>()
    private val partCommentsAdapter: PartCommentsAdapter by lazy {
        PartCommentsAdapter(partCommentsList, ::onClickComment)
    }

    private fun showRating(rating: Float) {
        // ceil equals floor only for whole numbers, so 4.0 shows as "4" while 4.25 is rounded to
        // one decimal.
        binding.partScore.text = if (ceil(rating) == floor(rating)) rating.toInt()
            .toString() else rating.roundTo(1)
            .toString()
    }

    internal fun onClickComment(
        comment: PartInfoCommentModel,
        view: View
    ) {
        // Comments without a review id cannot be reported, so no menu is shown for them.
        if (comment.reviewId == null) return
        val popupTheme = ContextThemeWrapper(requireContext(), R.style.FaBodyCharacterStyle)
        val menu = PopupMenu(popupTheme, view)
        val menuTitle = getString(R.string.report_comment)
        menu.menu.add(menuTitle)

        menu.setOnMenuItemClickListener {
            // The menu title string is also sent as the report reason.
            viewModel.reportReview(comment.reviewId, getString(R.string.report_comment))
            true
        }
        menu.show()
    }

    private fun showConfirmDialog(
        keyResult: String,
        title: String,
        description: String,
        rightTitle: String,
        leftTitle: String,
        showIcon: Boolean = false,
        showTitle: Boolean = true,
        cancelable: Boolean = true,
        enableRightButton: Boolean = true,
        enableLeftButton: Boolean = true,
    ) {
        // The fixed request key ties every dialog to the listener registered in onViewCreated.
        // keyResult is the bundle key the result comes back under.
        safeNavigate(
            (PartInfoFragmentDirections.actionInfoPartFragmentToConfirmationDialogFragment(
                title,
                description,
                rightTitle,
                leftTitle,
                getString(R.string.ok),
                keyResult,
                showIcon,
                showTitle,
                cancelable,
                "REQUEST_KEY_CONFIRM_DIALOG",
                enableRightButton,
                enableLeftButton,
                false,
                R.attr.system_color_blue,
                R.attr.grey_2
            ))
        )
    }

    private fun setDownloadProgressBar(partDownloadedStatus: PartDownloadedStatus) {
        // Without an origin page no download controls are managed, and the buttons stay as
        // onViewCreated left them.
        if (originPid == null) return

        // None hides every download control and returns before the text is set.
        val noDownload = partDownloadedStatus == PartDownloadedStatus.None

        binding.downloadButtonText.isVisible = !noDownload
        // File size details are hidden both for None and for parts that need a plan.
        binding.fileInfo.isVisible = !noDownload && partDownloadedStatus != RequiresPlan

        if (noDownload) {
            binding.downloadButton.visibility = View.GONE
            binding.downloadButton2.visibility = View.GONE
            binding.downloadProgress.visibility = View.GONE
            return
        }

        // While downloading, the text is not clickable, and stopping goes through downloadButton2
        // or the progress view.
        binding.downloadButtonText.isClickable = partDownloadedStatus !is IsDownloading

        val text: String = when (partDownloadedStatus) {
            is IsDownloading -> {
                binding.downloadProgress.visibility = View.VISIBLE
                binding.downloadButton2.visibility = View.VISIBLE

                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift during the download.
                binding.downloadButton.visibility = View.INVISIBLE

                binding.downloadProgress.progress =
                    partDownloadedStatus.downloadPercent

                getString(R.string.downloading_text)
            }

            is NothingDownloaded, is IDLE, None, RequiresPlan -> {
                binding.downloadProgress.visibility = View.GONE
                binding.downloadButton2.visibility = View.GONE

                binding.downloadButton.visibility = View.VISIBLE
                binding.downloadButton.setImageResource(R.drawable.ic_download_down)
                getString(R.string.download)
            }

            is DownloadedCompletely -> {
                binding.downloadButton2.visibility = View.GONE
                binding.downloadProgress.visibility = View.GONE

                binding.downloadButton.visibility = View.VISIBLE
                binding.downloadButton.setImageResource(R.drawable.ic_done)
                getString(R.string.downloaded)
            }
        }
        binding.downloadButtonText.text = text
    }

    private fun setActionButtonsVisibility(visible: Boolean) {
        if (visible) {
            binding.downloadButton.visibility = View.VISIBLE
            binding.downloadButtonText.visibility = View.VISIBLE
            binding.leitnerButton.visibility = View.VISIBLE
            binding.leitnerButtonTitle.visibility = View.VISIBLE
            binding.reportButton.visibility = View.VISIBLE
            binding.reportButtonTitle.visibility = View.VISIBLE
            binding.fileInfo.visibility = View.VISIBLE
        } else {
            binding.downloadButton.visibility = View.GONE
            binding.downloadButtonText.visibility = View.GONE
            binding.leitnerButton.visibility = View.GONE
            binding.leitnerButtonTitle.visibility = View.GONE
            binding.reportButton.visibility = View.GONE
            binding.reportButtonTitle.visibility = View.GONE
            binding.fileInfo.visibility = View.GONE
        }
    }

    /**
     * commentCount defaults to 0, which only matters when isActive is true.
     */
    private fun setCommentViewsVisibility(isActive: Boolean, commentCount: Int = 0) {
        ZLog.i("isActive: " + isActive + " , commentCount: " + commentCount, tag = "qqqqqqqqqqqqqq")
        if (isActive) {
            binding.addComment.visibility = View.VISIBLE
            binding.commentsCount.visibility = View.VISIBLE
            binding.commentsAndCount.visibility = View.VISIBLE

            binding.commentsCount.text = "(${commentCount.numberSeparation()})"
            if (commentCount == 0) {
                binding.emptyComments.visibility = View.VISIBLE
                binding.commentsRecyclerView.visibility = View.GONE
                binding.showAllComments.visibility = View.GONE
            } else {
                binding.emptyComments.visibility = View.GONE
                binding.commentsRecyclerView.visibility = View.VISIBLE
                // "Show all" appears only when the total exceeds 3.
                binding.showAllComments.isVisible = commentCount > 3
            }
        } else {
            // INVISIBLE keeps the comment header's space while comments are off. The list parts
            // use GONE.
            binding.addComment.visibility = View.INVISIBLE
            binding.commentsCount.visibility = View.INVISIBLE
            binding.commentsAndCount.visibility = View.INVISIBLE
            binding.emptyComments.visibility = View.GONE
            binding.showAllComments.visibility = View.GONE
            binding.commentsRecyclerView.visibility = View.GONE
        }
    }

    private fun showSuccessSnackBar(msg: String) {
        (viewModel).showSnackBar(
            view = binding.root,
            cancelable = true,
            message = msg,
            backgroundColor = Utils.getThemeColor(requireContext(), R.attr.success),
            textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
            iconId = R.drawable.ic_success_24,
        )
    }

    companion object {
        const val DOWNLOAD_REQUEST_KEY = "DOWNLOAD_REQUEST_KEY"
        const val MOVE_REQUEST_KEY = "MOVE_REQUEST_KEY"
        const val REMOVE_REQUEST_KEY = "REMOVE_REQUEST_KEY"
        const val KEY_ADD_REPORT = "KEY_ADD_REPORT"
    }
}
