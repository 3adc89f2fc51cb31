/*
 * Shows one node of a content hierarchy, identified by the pid navigation argument, and lists its
 * children in a RecyclerView through PartAdapter under a collapsing app bar. init asks
 * PartViewModel to load the part and builds the adapter. onViewCreated observes the view model's
 * LiveData: the brief event stores partEntity and fills the header, and the items event drives the
 * shimmer, error and empty states and fills the adapter. Those observers use partAdapter, so init
 * must run first. A positive pid means the children are sessions, which adds a course review
 * prompt and a one-time scroll to a focused session. The static PartViewModel.partsHierarchy is
 * shared between screens: openLesson flags every entry for reload, onResume reloads when the last
 * entry is flagged, and onDestroy removes this pid.
 */
package com.talvelio.ui.main.part

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvelio.R
import com.talvelio.data.enums.LoadingEnum
import com.talvelio.data.enums.PartClickTypeEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.models.PartModel
import com.talvelio.data.models.WordStatusModel
import com.talvelio.data.repository.ContentPartIds
import com.talvelio.data.repository.SubcourseOption
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.databinding.FragmentPartBinding
import com.talvelio.tools.base.MvvmFragment
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.ImageLoaderManager
import com.talvelio.usecase.appSettingManager.SortMethod

import com.google.android.material.appbar.AppBarLayout

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.math.abs

import kotlinx.coroutines.launch

/**
 * Fragment that uses a view binding and a PartViewModel; it is its own click listener for the
 * toolbar buttons, and onClick routes their clicks by view id.
 */
@AndroidEntryPoint(MvvmFragment::class)
class PartFragment : Hilt_PartFragment<FragmentPartBinding, PartViewModel>(true),
    View.OnClickListener {

    override val viewModel: PartViewModel by viewModels()
    /**
     * Scoped to this fragment. The adapter only receives it, and only its observers run, when
     * showsSessions is true.
     */
    private val courseReviewViewModel: CourseReviewViewModel by viewModels()
    private lateinit var partAdapter: PartAdapter

    @Inject
    lateinit var imageLoader: ImageLoaderManager
    private var wordStatusModel: WordStatusModel? = null
    /**
     * The window's soft input mode saved when review editing starts. Null means no editing is
     * active, and the prompt observer uses that null to collapse the app bar only once per editing
     * session.
     */
    private var originalReviewInputMode: Int? = null
    /**
     * Non-null while the subcourse popup is showing; showSubcourseMenu uses it to refuse a second
     * popup, and the dismiss listener clears it.
     */
    private var subcourseMenu: PopupMenu? = null
    /**
     * True once the app bar is at least half collapsed. It decides which of the two titles accepts
     * clicks and accessibility focus.
     */
    private var collapsedTitleActive = false

    /**
     * Lazy, so screenName is written on first read. It is written onto the PART enum constant
     * itself, which every user of that constant shares.
     */
    override val screenTrackName: ScreenTrackName by lazy {
        ScreenTrackName.PART.apply { screenName = pid.toString() }
    }

    private companion object {
        /**
         * Bundle key that keeps hasPositionedFocusedSession across activity recreation.
         */
        const val STATE_POSITIONED_FOCUSED_SESSION = "positionedFocusedSession"
    }

    private val pid by lazy { PartFragmentArgs.fromBundle(requireArguments()).pid }
    /**
     * Kept only when pid is positive and ContentPartIds.sessionId recognises the id. Otherwise it
     * is null, and focused-session positioning is off.
     */
    private val focusPartId by lazy {
        PartFragmentArgs.fromBundle(requireArguments()).focusPartId
            .takeIf { pid > 0 && ContentPartIds.sessionId(it) != null }
    }
    /**
     * Title handed in by the previous screen. It is preferred over the loaded part's own title
     * when a lesson is opened.
     */
    private val parentTitle: String? by lazy {
        PartFragmentArgs.fromBundle(requireArguments()).parentTitle
    }

    private lateinit var layoutManager: LinearLayoutManager
    private val showsSessions get() = pid > 0L
    private var partEntity: PartEntity? = null
    /**
     * Makes positionFocusedSession scroll only once, so later reloads do not move the user's
     * scroll position.
     */
    private var hasPositionedFocusedSession = false

    override fun getLayout() = FragmentPartBinding.inflate(layoutInflater)

    override fun init() {
        viewModel.loadPart(pid)
        // With no item animator, the payload rebinds from notifyItemChanged and list replacements
        // show without change animations.
        binding.rvItem.itemAnimator = null
        binding.back.setOnSingleClickListener(this)
        binding.back2.setOnSingleClickListener(this)
        binding.sort.setOnSingleClickListener(this)
        binding.sort2.setOnSingleClickListener(this)
        binding.more.setOnSingleClickListener(this)
        binding.more2.setOnSingleClickListener(this)
        // Both titles start inert. bindSubcourseTitles and updateSubcourseTitleInteraction make
        // one of them interactive once sibling subcourses are known.
        binding.title1.setupSubcourseTitle()
        binding.title2.setupSubcourseTitle()
        binding.currentLessonPlay.setOnSingleClickListener(this)
        binding.currentLessonClose.setOnSingleClickListener(this)
        binding.lessonTip.setOnSingleClickListener {
            safeNavigate(
                PartFragmentDirections.actionPartFragmentToLessonFragment(pid, lessonTip = true)
            )
        }

        // Each new list view gets its own layout manager: one can be attached to only one list.
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The trailing lambda receives every adapter click and branches on the click type. Each
        // branch casts the model to PartModel.
        partAdapter = PartAdapter.Builder.build(
            recyclerView = binding.rvItem,
            layoutManager = layoutManager,
            rtlMode = isRtlMode(),
            imageLoader = imageLoader,
            focusPartId = focusPartId,
            courseReviewViewModel = if (showsSessions) courseReviewViewModel else null
        ) { actionType, model ->
            when (actionType) {
                PartClickTypeEnum.PLAY_LESSON -> {
                    model as PartModel
                    // A session opens only if it is a lesson or its licenses allow it; otherwise a
                    // toast explains it cannot open. The title falls back to one built from
                    // partEntity, and is null if neither is available yet.
                    if (model.isLesson() || ContentPartIds.canOpenSession(model.licenses)) {
                        openLesson(
                            model.pid, parentTitle ?: partEntity?.let {
                                requireContext().partDisplayTitle(
                                    it.pid, it.title.get(isRtlMode()), it.indexInParent
                                )
                            }
                        )
                    } else {
                        requireContext().toast(getString(R.string.session_cannot_open))
                    }
                }

                // Pushes another PartFragment for the tapped child and passes the child's display
                // title as that screen's parentTitle.
                PartClickTypeEnum.OPEN_NEXT_LEVEL -> {
                    model as PartModel
                    safeNavigate(
                        PartFragmentDirections.actionPartFragmentSelf(
                            pid = model.pid,
                            parentTitle = requireContext().partDisplayTitle(
                                model.pid, model.title.get(isRtlMode()), model.indexInParent
                            )
                        )
                    )
                }

                PartClickTypeEnum.OPEN_PART_ACTION_DIALOG -> {
                    val reversedTitle = ArrayList<String?>()
                    (model as PartModel?)?.let {
                        // partsHierarchy is shared static state, so it is iterated under its own
                        // lock, the same lock openLesson uses.
                        synchronized(PartViewModel.partsHierarchy) {
                            PartViewModel.partsHierarchy.forEach { pp ->
                                reversedTitle.add(pp.slug)
                            }
                            reversedTitle.add(it.slug)
                        }
                        // Part info opens only after the adapter has items; before that the user
                        // is asked to wait.
                        if (partAdapter.itemCount > 0) {
                            val str = partEntity?.pid
                            safeNavigate(
                                PartFragmentDirections.actionPartFragmentToPartInfoFragment(
                                    it.pid, partEntity?.pid?.toString()
                                )
                            )
                        } else {
                            context?.toast(getString(R.string.please_wait_a_bit_to_get_parts))
                        }
                    }
                }

                PartClickTypeEnum.OPEN_NO_USER_NAME_DIALOG -> {
                    val title = resources.getString(R.string.ask_for_username_rating)
                    safeNavigate(
                        PartFragmentDirections.actionPartFragmentToNoUsernameDialogFragment(
                            title
                        )
                    )
                }
            }
        }
        // Holds back restoring the saved scroll position until the adapter has items, because the
        // list is filled asynchronously after loading.
        partAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        // Turns the offset into a collapse fraction rounded down to whole percent. For example,
        // totalScrollRange 200 and offset -150 give 150*100/200 = 75, so 0.75. The expanded title2
        // fades to zero at half collapse (1 - 2*0.5).
        binding.appBar.addOnOffsetChangedListener { appBarLayout, offset ->
            val totalScroll = appBarLayout.totalScrollRange
            // A range of zero is checked first to avoid dividing by zero; such a header counts as
            // fully expanded.
            val fraction = if (totalScroll != 0) abs(offset) * 100 / totalScroll / 100f else 0f
            binding.toolbarContent.alpha = fraction
            binding.title1.alpha = fraction
            binding.title2.alpha = 1f - (2 * fraction)
            val collapsed = fraction >= 0.5f
            // Title interaction is recomputed only when the 0.5 threshold is crossed, not on every
            // offset.
            if (collapsedTitleActive != collapsed) {
                collapsedTitleActive = collapsed
                updateSubcourseTitleInteraction()
            }
        }
        binding.rvItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    }

    /**
     * The header scrolls away with the list, stays collapsed until the list is back at its top,
     * and snaps to fully open or closed. The params must be assigned back for the new flags to
     * take effect.
     */
    private fun enableToolBarScrolling() {
        val params = binding.collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        binding.collapsingToolbarLayout.layoutParams = params
    }

    /**
     * Clearing every flag pins the header, which setupPartListMode's caller does for lists too
     * short to scroll.
     */
    private fun disableToolBarScrolling() {
        val params = binding.collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
        binding.collapsingToolbarLayout.layoutParams = params
    }

    /**
     * Fills the bar in layers. For example, total 100, known 30 and learning 20 give primary
     * progress 30 and secondary progress 50. A null model leaves the bar unchanged.
     */
    private fun setCollectionWordStatusCount(wordStatusModel: WordStatusModel?) {
        wordStatusModel?.let {
            binding.progressBar.let { pb ->
                pb.max = it.totalCount
                pb.progress = it.knownOrGraduateCount
                pb.secondaryProgress = it.knownOrGraduateCount + it.learningCount
            }
        }
    }

    override fun onResume() {
        super.onResume()
        partEntity?.let(::observeCourseReview)
        // openLesson flags hierarchy entries, so returning from a lesson reloads this part to
        // refresh its progress.
        if (PartViewModel.partsHierarchy.lastOrNull()?.isNeedReload == true) {
            viewModel.loadPart(pid, false)
        }
    }

    override fun onDestroyView() {
        // Dismissing here keeps the popup from outliving the view it is anchored to.
        subcourseMenu?.dismiss()
        if (showsSessions) {
            // Restores the soft input mode saved for review editing before review tracking is
            // left. The view model is told whether this is only a configuration change.
            setCourseReviewInputMode(false)
            courseReviewViewModel.leave(activity?.isChangingConfigurations == true)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.siblingSubcourses.observe(
            viewLifecycleOwner,
            ::bindSubcourseTitles
        )
        // Combined with OR so that a true already held by this instance, when only the view was
        // rebuilt, is not lost to a missing bundle.
        hasPositionedFocusedSession = hasPositionedFocusedSession ||
                savedInstanceState?.getBoolean(STATE_POSITIONED_FOCUSED_SESSION) == true
        if (showsSessions) {
            courseReviewViewModel.prompt.observe(viewLifecycleOwner) { state ->
                val editing = state?.isWriting == true
                // Runs before setCourseReviewInputMode, which fills originalReviewInputMode; in
                // the other order this check would never pass. The bar collapses without animation
                // to make room for the review input.
                if (editing && originalReviewInputMode == null) {
                    enableToolBarScrolling()
                    binding.appBar.setExpanded(false, false)
                }
                setCourseReviewInputMode(editing)
                partAdapter.setCourseReview(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {}
        }
        viewModel.isCurrentCourse.observe(viewLifecycleOwner) {
            binding.currentCourseStatus.visibility = if (it) View.VISIBLE else View.GONE
        }

        binding.retryPartLoad.setOnSingleClickListener {
            // The second argument is true only while no part has been loaded yet.
            viewModel.loadPart(pid, partEntity == null)
        }
        viewModel.collectionStatusEvent.observe(viewLifecycleOwner) {
            wordStatusModel = it
            setCollectionWordStatusCount(it)
        }
        // itemNumber indexes adapter.parts, and -1 means no item. Out-of-range indexes are
        // ignored. Payload 0 here and payload 1 below let the adapter rebind only the word-count
        // or studied-count view.
        viewModel.wordStatusCountItemEvent.observe(viewLifecycleOwner) { itemNumber ->
            if (itemNumber != -1 && itemNumber <= partAdapter.parts.lastIndex) {
                partAdapter.notifyItemChanged(partAdapter.adapterPositionOfPart(itemNumber), 0)
            }
        }
        viewModel.studiedStatusCountItemEvent.observe(viewLifecycleOwner) { itemNumber ->
            if (itemNumber != -1 && itemNumber <= partAdapter.parts.lastIndex) {
                partAdapter.notifyItemChanged(partAdapter.adapterPositionOfPart(itemNumber), 1)
            }
        }
        viewModel.collectionBriefEvent.observe(viewLifecycleOwner) { briefModel ->
            partEntity = briefModel.part
            observeCourseReview(briefModel.part)
            viewModel.getCollectionDifficultyEvent(briefModel.part.partWordIds)
            setupPartListMode()
            setPartHeaderPicture(briefModel.part.thumbnailUrlModel.wide)
        }
        viewModel.partItemsEvent.observe(viewLifecycleOwner) {
            // The shimmer and error views replace the list only while it is empty, so a reload
            // that fails keeps showing the items already there.
            if (it.state == LoadingEnum.STARTED && partAdapter.parts.isEmpty()) {
                binding.shimmerPart.visibility = View.VISIBLE
                binding.emptyCourseMessage.visibility = View.GONE
                binding.retryPartLoad.visibility = View.GONE
                return@observe
            }

            // The message depends on whether the view model marked the part as unavailable
            // offline.
            if (it.state == LoadingEnum.FAILED && partAdapter.parts.isEmpty()) {
                binding.shimmerPart.visibility = View.GONE
                binding.emptyCourseMessage.setText(
                    if (viewModel.offlinePartUnavailable) {
                        R.string.offline_course_unavailable
                    } else {
                        R.string.error_general_try_gain
                    }
                )
                binding.emptyCourseMessage.visibility = View.VISIBLE
                binding.retryPartLoad.visibility = View.VISIBLE
                return@observe
            }

            if (it.state == LoadingEnum.COMPLETED) {
                val parts = it.partList
                binding.shimmerPart.visibility = View.GONE
                binding.retryPartLoad.visibility = View.GONE
                binding.emptyCourseMessage.visibility =
                    if (parts.isEmpty()) View.VISIBLE else View.GONE
                if (binding.emptyCourseMessage.visibility == View.VISIBLE) {
                    // The empty text depends on pid: a positive pid lists sessions, any other
                    // lists lessons.
                    binding.emptyCourseMessage.setText(
                        if (pid > 0L) R.string.no_sessions else R.string.no_eligible_lessons
                    )
                }
                partAdapter.setItems(parts)
                partEntity?.let(viewModel::setSubPartLevel)
                // A short list pins the header so it cannot collapse over a few items.
                if (isPartListScrollable()) {
                    enableToolBarScrolling()
                } else {
                    disableToolBarScrolling()
                }
                // Runs after setItems, so the adapter position it scrolls to already exists.
                positionFocusedSession(parts)
            }
        }
    }

    private fun TextView.setupSubcourseTitle() {
        setOnSingleClickListener { showSubcourseMenu(this) }
        // Reset after the listener is attached, so the title stays inert until
        // updateSubcourseTitleInteraction decides otherwise.
        isClickable = false
        // Copies the view's clickable and focusable flags into the accessibility node, so screen
        // readers follow the flags updateSubcourseTitleInteraction sets.
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            // Reports the title's current interaction state to accessibility services
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isClickable = host.isClickable
                info.isFocusable = host.isFocusable
            }
        })
    }

    /**
     * When no option matches pid, the titles get no arrow, no content description and zero minimum
     * sizes. Without a content description, updateSubcourseTitleInteraction keeps both titles
     * inert.
     */
    internal fun bindSubcourseTitles(options: List<SubcourseOption>) {
        val current = options.find { it.partId == pid }
        val iconSize = resources.getDimensionPixelSize(R.dimen._24dp)
        val minHeight = if (current != null) resources.getDimensionPixelSize(R.dimen._48dp) else 0
        listOf(binding.title1, binding.title2).forEach { title ->
            val icon = if (current != null) AppCompatResources.getDrawable(
                title.context, R.drawable.ic_arrow_down
            )?.mutate() else null
            if (current != null && icon != null) {
                // Relative compound drawables are drawn at their own bounds, so the size has to be
                // set explicitly.
                icon.setBounds(0, 0, iconSize, iconSize)
                icon.setTint(title.currentTextColor)
            }
            title.setCompoundDrawablesRelative(null, null, icon, null)
            title.contentDescription = current?.let {
                getString(R.string.switch_subcourse, it.title)
            }
            title.minWidth = minHeight
        }
        binding.title2.minHeight = minHeight
        updateSubcourseTitleInteraction()
    }

    private fun updateSubcourseTitleInteraction() {
        // This local extension hides the standard apply inside this function. The title is
        // clickable and focusable only when it is visible and has a content description. A hidden
        // title is also taken out of accessibility.
        fun TextView.apply(visible: Boolean) {
            isClickable = visible && contentDescription != null
            isFocusable = isClickable
            importantForAccessibility = if (visible) {
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
        binding.title1.apply(collapsedTitleActive)
        binding.title2.apply(!collapsedTitleActive)
    }

    /**
     * Does nothing when there are no sibling options or a menu is already showing. Item ids are
     * indices into options.
     */
    private fun showSubcourseMenu(anchor: View) {
        val options = viewModel.siblingSubcourses.value.orEmpty()
            .takeIf(List<SubcourseOption>::isNotEmpty) ?: return
        if (subcourseMenu != null) return
        val menu = PopupMenu(
            ContextThemeWrapper(requireContext(), R.style.FaBodyCharacterStyle),
            anchor, Gravity.START
        )
        options.forEachIndexed { index, option ->
            menu.menu.add(Menu.NONE, index, index, option.title)
        }
        // An exclusive checkable group shows the current subcourse as the single checked choice.
        menu.menu.setGroupCheckable(Menu.NONE, true, true)
        options.forEachIndexed { index, option ->
            if (option.partId == pid) menu.menu.findItem(index).isChecked = true
        }
        menu.setOnMenuItemClickListener { item ->
            val option = options[item.itemId]
            // Picking the current subcourse only closes the menu; any other option navigates to
            // that subcourse.
            if (option.partId != pid) {
                safeNavigate(
                    PartFragmentDirections.actionPartFragmentSwitchSubcourse(
                        pid = option.partId,
                        parentTitle = option.title,
                    )
                )
            }
            true
        }
        menu.setOnDismissListener { subcourseMenu = null }
        subcourseMenu = menu
        menu.show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_POSITIONED_FOCUSED_SESSION, hasPositionedFocusedSession)
    }

    /**
     * Only when sessions are shown does it pick the nearest parent, searching from the end, that
     * ContentPartIds.courseId recognises, and starts observing that course's review.
     */
    private fun observeCourseReview(lesson: PartEntity) {
        if (showsSessions) {
            lesson.parents.lastOrNull { ContentPartIds.courseId(it) != null }
                ?.let(courseReviewViewModel::observe)
        }
    }

    /**
     * Returns silently when the fragment has no activity window. Editing clears only the adjust
     * bits and sets ADJUST_RESIZE, keeping the state bits. For example, STATE_HIDDEN|ADJUST_PAN
     * becomes STATE_HIDDEN|ADJUST_RESIZE. Leaving editing restores the exact saved mode.
     */
    private fun setCourseReviewInputMode(editing: Boolean) {
        val window = activity?.window ?: return
        if (editing && originalReviewInputMode == null) {
            val current = window.attributes.softInputMode
            originalReviewInputMode = current
            window.setSoftInputMode(
                (current and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST.inv()) or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        } else if (!editing) {
            originalReviewInputMode?.let(window::setSoftInputMode)
            originalReviewInputMode = null
        }
    }

    /**
     * Returns without setting the flag when the focused id is not in this list, so a later load
     * can still position it. indexOfFirst returns -1, which equals NO_POSITION.
     */
    private fun positionFocusedSession(parts: List<PartModel>) {
        val focusPartId = focusPartId ?: return
        if (hasPositionedFocusedSession) return
        val index = parts.indexOfFirst { it.pid == focusPartId }
        if (index == RecyclerView.NO_POSITION) return
        hasPositionedFocusedSession = true
        // Collapses the bar only when the focused item is not first, so the item can reach the
        // top. The list index is converted to an adapter position before scrolling.
        if (index > 0) binding.appBar.setExpanded(false, false)
        layoutManager.scrollToPositionWithOffset(partAdapter.adapterPositionOfPart(index), 0)
    }

    /**
     * Sorting is offered only for a negative pid. The lesson tip button depends on a license
     * string on the part. Both titles show the same display title.
     */
    private fun setupPartListMode() {
        val part = partEntity ?: return
        val showSort = pid < 0
        binding.sort.visibility = if (showSort) View.VISIBLE else View.GONE
        binding.sort2.visibility = if (showSort) View.VISIBLE else View.GONE
        binding.lessonTip.visibility = if (part.licenses.contains("nest-lesson-tip")) View.VISIBLE else View.GONE
        binding.rvItem.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        val title = requireContext().partDisplayTitle(
            part.pid, part.title.get(isRtlMode()), part.indexInParent
        )
        binding.title1.text = title
        binding.title2.text = title
    }

    private fun isPartListScrollable(): Boolean {
        // && binds tighter than ||. With a focused session, 2 items are already enough, so that
        // the focus can be scrolled to the top; without one, more than 3 are needed.
        return partAdapter.parts.size > 3 || focusPartId != null && partAdapter.parts.size > 1
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back, R.id.back2 -> navigateUp()
            // Waits when nothing has loaded. Otherwise, a pid that courseId recognises gets the
            // course options menu, and any other pid opens part info directly.
            R.id.more, R.id.more2 -> {
                if (
                    partAdapter.parts.isEmpty() &&
                    partEntity == null
                ) {
                    context?.toast(getString(R.string.please_wait_a_bit_to_get_parts))
                } else if (ContentPartIds.courseId(pid) != null) {
                    showCourseOptions(v)
                } else {
                    openPartInfo()
                }
            }
            R.id.currentLessonPlay -> context?.toast("currentLessonPlay")
            R.id.currentLessonClose -> binding.currentLessonLayout.visibility = View.GONE
            // Item ids are the indices of the sortTypes array, and they are mapped to SortMethod
            // by ordinal. The array order must therefore match the enum's declaration order.
            // Choosing the current method saves nothing.
            R.id.sort, R.id.sort2 -> {
                val menu = PopupMenu(
                    ContextThemeWrapper(requireContext(), R.style.FaBodyCharacterStyle),
                    binding.sort
                )
                resources.getStringArray(R.array.sortTypes).forEachIndexed { i, str ->
                    menu.menu.add(Menu.NONE, i, i, str)
                }
                menu.setOnMenuItemClickListener {
                    if (viewModel.appSettingManager.appSetting.systemSetting.sortMethod.ordinal != it.itemId) {
                        viewModel.saveSortMethod(SortMethod.values()[it.itemId])
                    }
                    true
                }
                val currentSortMode =
                    viewModel.appSettingManager.appSetting.systemSetting.sortMethod.ordinal
                // Only the current method's item is made checkable, so it is the only one showing
                // a check mark.
                menu.menu.let { m ->
                    for (i in 0 until m.size()) {
                        val item = m.getItem(i)
                        if (i != currentSortMode) {
                            item.isCheckable = false
                            item.isChecked = false
                        } else {
                            item.isCheckable = true
                            item.isChecked = true
                        }
                    }
                }
                menu.show()
            }
        }
    }

    private fun openPartInfo() {
        safeNavigate(
            PartFragmentDirections.actionPartFragmentToPartInfoFragment(
                pid,
                partEntity?.pid?.toString()
            )
        )
    }

    private fun showCourseOptions(anchor: View) {
        // The bookmark lookup suspends inside the view's lifecycle scope, so it is dropped if the
        // view is destroyed first. The toggle uses the value read when the menu was built.
        viewLifecycleOwner.lifecycleScope.launch {
            val bookmarked = viewModel.isCourseBookmarked(pid)
            PopupMenu(
                ContextThemeWrapper(requireContext(), R.style.FaBodyCharacterStyle),
                anchor
            ).apply {
                menu.add(R.string.course_details).setOnMenuItemClickListener {
                    openPartInfo()
                    true
                }
                menu.add(
                    if (bookmarked) R.string.course_bookmark_remove
                    else R.string.course_bookmark_add
                ).setOnMenuItemClickListener {
                    viewModel.setCourseBookmark(pid, !bookmarked)
                    true
                }
            }.show()
        }
    }

    private fun openLesson(pid: Long, parentTitle: String?) {
        // Flags every hierarchy entry so each screen on the way back reloads in onResume. The pid
        // parameter hides the fragment's own pid.
        synchronized(PartViewModel.partsHierarchy) {
            PartViewModel.partsHierarchy.forEach { it.isNeedReload = true }
        }
        safeNavigate(
            PartFragmentDirections.actionPartFragmentToLessonFragment(
                pid,
                parentTitle
            )
        )
    }

    private fun setPartHeaderPicture(pictureName: String) {
        pictureName.let {
            imageLoader.loadImageByShortPath(
                binding.image,
                it
            )
        }
        // Posted so the root has been laid out and its width is known. The header's height is then
        // half that width, for example 540 px for 1080 px, and FIT_XY stretches the image into
        // that box.
        binding.root.post {
            binding.image.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, binding.root.width / 2)
            binding.image.scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only when the fragment itself is destroyed, not on view recreation, so this pid
        // leaves the shared hierarchy only once this screen is gone.
        viewModel.removeFromPartsHierarchy(pid)
        ZLog.i(PartViewModel.partsHierarchy.toString(), tag = "ffsdn15485")
    }

}
