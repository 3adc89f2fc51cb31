/*
 * Drives the home screen, which shows today's XP, the streak, the level progress, a horizontal
 * list of the user's collections and a button to continue the current course, all redrawn from
 * LiveData in HomeViewModel. onResume asks the view model to refresh collections and statistics,
 * and onViewCreated registers the observers that redraw the views when results arrive. Taps on the
 * streak and XP areas open drop-down popups; the two PopupWindow fields record whether each popup
 * is open, and both the back button and onDestroyView read them. Streak-freeze purchases pass
 * through a child bottom sheet and a bill dialog, and their fragment results trigger a fresh
 * inventory check.
 */
package com.talvelio.ui.main.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.core.text.BidiFormatter
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.enums.UserCollectionClickTypeEnum
import com.talvelio.data.models.MessageDataModel
import com.talvelio.data.repository.ContentPartIds
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.responses.Variation
import com.talvelio.databinding.FragmentHomeBinding
import com.talvelio.databinding.PopupStreakLayoutBinding
import com.talvelio.databinding.PopupXpLayoutBinding
import com.talvelio.tools.base.BasePopupTrackingFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.extensionFunctions.numberSeparation
import com.talvelio.tools.extensionFunctions.springScaleAnimation
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.part.partDisplayTitle
import com.talvelio.usecase.ImageLoaderManager
import com.talvelio.usecase.InternalDeeplinkGenerator
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(BasePopupTrackingFragment::class)
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding, HomeViewModel>(false), View.OnClickListener {

    override val viewModel: HomeViewModel by viewModels()
    override var screenTrackName: ScreenTrackName = ScreenTrackName.Home
    /**
     * Non-null only while that popup is on screen. The dismiss listener set in onClick clears it
     * again, so null reliably means the popup is closed.
     */
    private var statisticsPopUp: PopupWindow? = null
    private var calendarPopUp: PopupWindow? = null
    /**
     * Inflated once in onViewCreated and replaced each time the streak popup opens. Observers read
     * this property at call time, so they always write into the newest popup layout.
     */
    private lateinit var contentBinding: PopupStreakLayoutBinding

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    @Inject
    lateinit var learningAnalytics: LearningAnalytics

    /**
     * Lazy, so the adapter is first built in onViewCreated, after Hilt has injected imageLoader;
     * building it at construction would read an uninitialised lateinit field.
     */
    private val userCollectionAdapter by lazy {
        UserCollectionAdapter(isRtlMode(), ::onUserCollectionClick, imageLoader)
    }

    override fun getLayout(): FragmentHomeBinding = FragmentHomeBinding.inflate(layoutInflater)

    /**
     * Wires the toolbar and home-page click targets. Most of them go to onClick, which tells them
     * apart by view id.
     */
    override fun init() {
        applyStatusBarInset()
        binding.appBarMain.run {
            drawer.setOnSingleClickListener(this@HomeFragment)
            contentMain.showAllCollections.setOnSingleClickListener {
                safeNavigate(HomeFragmentDirections.actionNavHomeToNestedGraphExplore())
            }
            streakClickArea.setOnClickListener(this@HomeFragment)
            homePage.setOnClickListener(this@HomeFragment)
            toolbar.setOnClickListener(this@HomeFragment)
            xpClickArea.setOnClickListener(this@HomeFragment)
        }
    }

    private fun applyStatusBarInset() {
        val toolbar = binding.appBarMain.toolbar
        // Read once, outside the listener, because the listener can run many times. With a base
        // margin of 8 and a status bar of 24, every pass sets 32 instead of adding another 24.
        val initialTopMargin = (toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val toolbarParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
            toolbarParams.topMargin = initialTopMargin + statusBarHeight
            toolbar.layoutParams = toolbarParams
            insets
        }
    }

    /**
     * Runs on every return to this screen, so the collections and statistics are refreshed even
     * when the view itself survives.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getUserCollections()
        viewModel.observeHomeStatisticsData()

        // The server popup is only checked while online, which suggests it may hold links or
        // images that need a connection.
        if (!viewModel.isOffline) {
            checkToShowPopUpDialog()
        }
    }

    /**
     * Updates the analytics user id on every resume, but reports the screen view at most once per
     * view lifecycle, and only after the view has actually been laid out with a nonzero size.
     * Without a signed-in account it does nothing.
     */
    private fun trackHomeWhenShown(view: View) {
        val uid = viewModel.accountManager.getAccount()?.uid ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Local to this coroutine, so a recreated view starts with a fresh flag and reports
            // itself again.
            var reported = false
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.appAnalyticsManager.updateUserId(uid)
                if (reported) return@repeatOnLifecycle

                // Posting defers the check until after the pending layout pass, when width, height
                // and isShown reflect what the user sees. If the view is still zero-sized, the
                // flag stays false and the next resume tries again.
                view.post {
                    if (isAdded && view.isShown && view.width > 0 && view.height > 0) {
                        reported = true
                        viewModel.appAnalyticsManager.screenTrack(this@HomeFragment, screenTrackName)
                        logScreenViewWithViewGroupMethods(
                            view = view,
                            screenName = screenTrackName.screenName,
                            screenClass = HomeFragment::class.java.simpleName
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows a one-off message that is stored as JSON in the app settings, by navigating to the
     * popup dialog through an internal deep link.
     */
    private fun checkToShowPopUpDialog() {
        val appSetting = viewModel.appSettingManager.getAppSetting()
        val popupJson = appSetting.popupData
        if (popupJson.isBlank()) return

        // Best-effort; fall back to treating the stored value as empty when unparseable.
        val popupData = runCatching { gson.fromJson(popupJson, MessageDataModel::class.java) }.getOrNull()
        // Clearing the stored JSON stops an unparseable or empty message from being parsed again
        // on every resume.
        if (popupData == null || !popupData.hasContent()) {
            appSetting.popupData = ""
            return
        }

        // The inclusive popUpTo removes any popup dialog already on the back stack first, so at
        // most one copy is shown.
        findNavController().navigate(
            InternalDeeplinkGenerator.getPopupDialogDeepLink(
                title = popupData.title,
                subtitle = popupData.subTitle,
                imageUrl = popupData.imageUrl,
                submitLabel = popupData.ctaLabel,
                submitLink = popupData.ctaLink,
                dismissLabel = popupData.dismissiveLabel
            ),
            NavOptions.Builder()
                .setPopUpTo(R.id.popupBottomSheetDialogFragment, true)
                .build()
        )
    }

    /**
     * Callback from UserCollectionAdapter. The type of data depends on the click type:
     * OPEN_COLLECTION expects a UserCollectionEntity, while REMOVE_COLLECTION and
     * UPDATE_USER_COLLECTION expect a Long pid. Any other payload throws ClassCastException.
     */
    fun onUserCollectionClick(type: UserCollectionClickTypeEnum, data: Any?) {
        when (type) {
            UserCollectionClickTypeEnum.OPEN_COLLECTION -> {
                val userCollection = data as UserCollectionEntity
                doIfWordsExist {
                    safeNavigate(HomeFragmentDirections.actionNavHomeToPartFragment(userCollection.pid))
                }
            }

            UserCollectionClickTypeEnum.REMOVE_COLLECTION -> {
                val pid = data as Long
                viewModel.setInvisible(pid)
            }

            UserCollectionClickTypeEnum.OPEN_SEE_ALL -> {
                safeNavigate(HomeFragmentDirections.actionNavHomeToNestedGraphExplore())
            }

            UserCollectionClickTypeEnum.UPDATE_USER_COLLECTION -> {
                val pid = data as Long
                // The context check keeps requireContext from throwing when a late adapter
                // callback arrives after the fragment has detached.
                if (context != null) {
                    viewModel.checkAndUpdateUserCollection(requireContext(), pid)
                }
            }
        }
    }

    private fun doIfWordsExist(doThis: () -> Unit) {
        doThis()
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so all of them stop when the view is
     * destroyed and are registered again for a new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first back press closes any open popup instead of leaving. Only when neither popup
        // is open does back finish the activity.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (calendarPopUp == null && statisticsPopUp == null)
                        finishActivity()
                    else {
                        calendarPopUp?.dismiss()
                        statisticsPopUp?.dismiss()
                    }
                }
            }
        )
        trackHomeWhenShown(view)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The RESUMED block runs again on every resume; this guard limits the streak
                // celebration check to the first one.
                if (isFirstVisit) {
                    isFirstVisit = false

                    showStreakCelebrationIfNeeded()
                }
            }
        }

        // Inflated here so the calendar and streak-freeze observers below have a layout to write
        // into before the streak popup is first opened.
        contentBinding = PopupStreakLayoutBinding.inflate(LayoutInflater.from(requireContext()))
        viewModel.appAnalyticsManager.setUserProperty("app_market", "myket")
        // With PREVENT_WHEN_EMPTY, the RecyclerView keeps the saved scroll position until the
        // adapter has items, so restoring before the collections load does not lose it.
        userCollectionAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.appBarMain.contentMain.rv.apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = userCollectionAdapter
        }
        viewModel.userCollectionsEntity.observe(viewLifecycleOwner) {
            userCollectionAdapter.submitCourses(it)
        }
        // Direction is copied from the configuration so the continue button mirrors correctly. The
        // chevron keeps its drawn angle in RTL and is turned 180 degrees for LTR.
        binding.appBarMain.contentMain.studyStatus.currentCourseContinue.apply {
            val layoutDirection = resources.configuration.layoutDirection
            val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
            root.layoutDirection = layoutDirection
            val textDirection = if (isRtl) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
            actionTitle.textDirection = textDirection
            studyTitle.textDirection = textDirection
            studyChevron.rotation = if (isRtl) 0f else 180f
            root.setOnSingleClickListener {
                viewModel.currentCourse.value?.let { openCurrentCourse(it) }
            }
        }
        viewModel.currentCourse.observe(viewLifecycleOwner, ::renderCurrentCourse)
        // Each statistics update first draws the previous values without animation, then animates
        // to the current values when the matching need flag is set, so every animation starts from
        // where the user last saw it.
        viewModel.homeStatisticsData.observe(viewLifecycleOwner) { data ->
            if (data.lastDailyXpModels != null) {
                binding.appBarMain.contentMain.studyStatus.weekly.setData(data.lastDailyXpModels, false)
                binding.appBarMain.xpPercentTodayProgress.setLinearProgress(
                    data.lastXpPercentToday,
                    false,
                )
            }

            if (data.needXpProgressAnimation)
                binding.appBarMain.xpPercentTodayProgress.setLinearProgress(
                    data.currentXpPercentToday,
                    true,
                )
            setFireIcon(data.isReachedGoal, data.needFireAnimation)
            if (data.needWeekIndicatorAnimation)
                binding.appBarMain.contentMain.studyStatus.weekly
                    .setData(data.dailyXpModels, true)
            // blinkView runs for about five seconds to mark a streak about to break.
            if (data.isStreakBreaking) {
                blinkView(
                    binding.appBarMain.studyStreakText,
                )
            }

            binding.appBarMain.xpValueToday.text =
                StringFormatPersian.format(data.xpToday, isRtlMode())
            binding.appBarMain.studyStreakText.text =
                StringFormatPersian.format(data.streak)

            // With zero or negative remaining words both the label and the count are hidden. For
            // example, 1200 remaining shows as a separated number followed by the words string.
            if (data.remainingWords <= 0) {
                binding.appBarMain.contentMain.studyStatus.tillNextLevel.visibility = View.GONE
                binding.appBarMain.contentMain.studyStatus.wordsToNextLevel.visibility = View.GONE
            } else {
                binding.appBarMain.contentMain.studyStatus.tillNextLevel.visibility = View.VISIBLE
                binding.appBarMain.contentMain.studyStatus.wordsToNextLevel.visibility = View.VISIBLE
                val till = StringFormatPersian.format(data.remainingWords.numberSeparation(), true)
                binding.appBarMain.contentMain.studyStatus.wordsToNextLevel.text =
                    "$till ${resources.getString(R.string.words)}"
            }

            binding.appBarMain.contentMain.studyStatus.level.text =
                "${resources.getString(R.string.level)} ${
                StringFormatPersian.format(data.userLevel, true)
                }"

            val userLevelView = binding.appBarMain.contentMain.studyStatus.userLevelView
            // Posted so the level view has been laid out before its avatar and circle progress are
            // drawn, and the last and current level values are applied in the same order as above.
            userLevelView.post {
                userLevelView.apply {
                    setEggAvatar(data.lastUserLevel, false)
                    setCircleProgress(data.lastLevelProgress, false)
                    if (data.needEggAnimation) setEggAvatar(data.userLevel, animate = true)
                    if (data.needLevelProgressAnimation) setCircleProgress(data.levelProgress, animate = true)
                }
            }
        }

        viewModel.userCollectionUpdateEvent.observe(viewLifecycleOwner) { toastMessage ->
            context?.toast(toastMessage)
        }

        viewModel.streakCalendarData.observe(viewLifecycleOwner) { streakCalendarData ->
            contentBinding.persianCalendarView.setupCalendar(streakCalendarData)
        }
        viewModel.checkStreakFreeze.observe(viewLifecycleOwner) { response ->
            renderStreakFreezes(response?.remainingStreakFreezes)
        }
        viewModel.streakFreezeInventory.observe(viewLifecycleOwner) { inventory ->
            renderStreakFreezes(inventory?.remaining)
        }
        // The purchase sheet is shown on childFragmentManager, so its result arrives here. A
        // missing key makes Bundle return 0 for both values.
        childFragmentManager.setFragmentResultListener(
            "StreakFreezePurchase",
            viewLifecycleOwner,
        ) { _, result ->
            openStreakFreezeBill(
                itemId = result.getLong("item_id"),
                amount = result.getInt("amount"),
            )
        }
        // Fired on the parent manager once a purchase finishes; the inventory is fetched again so
        // the freeze icons update.
        parentFragmentManager.setFragmentResultListener(
            "streak_freeze_purchase_result",
            viewLifecycleOwner,
        ) { _, _ ->
            viewModel.checkStreakFreeze()
        }
    }

    /**
     * Dismiss listeners are removed before dismissing, so they cannot run against the view being
     * destroyed. The fields and the activity shadow are then reset by hand instead.
     */
    override fun onDestroyView() {
        if (calendarPopUp != null || statisticsPopUp != null) {
            calendarPopUp?.setOnDismissListener(null)
            statisticsPopUp?.setOnDismissListener(null)
            calendarPopUp?.dismiss()
            statisticsPopUp?.dismiss()
            calendarPopUp = null
            statisticsPopUp = null
            showCalendarPageShadow(false)
        }
        // Detaches the adapter, which is held by the fragment and outlives the view, so it no
        // longer references the destroyed RecyclerView.
        binding.appBarMain.contentMain.rv.adapter = null
        super.onDestroyView()
    }

    /**
     * Always the three icons of the current contentBinding, which is why callers run it again
     * after contentBinding is replaced.
     */
    private fun streakFreezeIcons(): List<ImageView> = listOf(
        contentBinding.imgStreak1,
        contentBinding.imgStreak2,
        contentBinding.imgStreak3,
    )

    /**
     * Fills icons from the start. With remaining = 2, icons 0 and 1 are full and icon 2 is empty.
     * With null, all three are empty and drawn at half alpha to show the count is unknown.
     */
    private fun renderStreakFreezes(remaining: Int?) {
        streakFreezeIcons().forEachIndexed { index, imageView ->
            val freeze = remaining != null && index < remaining
            imageView.setImageResource(
                if (freeze) R.drawable.ic_freezed_full
                else R.drawable.ic_freezed_empty
            )
            imageView.alpha = if (remaining == null) 0.5f else 1f
        }
    }

    /**
     * With repeatCount 9 and REVERSE, the alpha runs 10 passes of 500 ms between 0 and 1, about
     * five seconds in total, ending on fully transparent.
     */
    private fun blinkView(view: View) {
        val blink = AlphaAnimation(0f, 1f)
        blink.duration = 500
        blink.repeatMode = Animation.REVERSE
        blink.repeatCount = 9
        blink.interpolator = AccelerateDecelerateInterpolator()
        view.startAnimation(blink)
    }

    /**
     * Shared click handler for the toolbar targets, the streak-freeze icons and the Leitner item.
     */
    override fun onClick(view: View) {
        // A click on a view whose id is R.id.root is resolved to its parent's id, so an included
        // layout's root acts as its container.
        val clickedViewId = if (view.id == R.id.root) (view.parent as View).id else view.id
        when (clickedViewId) {
            R.id.drawer -> {
                navigateToFragment(
                    HomeFragmentDirections
                        .actionNavHomeToSettingFragment(),
                )
            }

            // Tapping again while the calendar popup is open closes it. Otherwise a fresh popup
            // layout is inflated and filled from the latest statistics and course values before it
            // is shown.
            R.id.streakClickArea -> {
                if (calendarPopUp != null) {
                    calendarPopUp?.dismiss()
                    return
                }
                val homeData = viewModel.homeStatisticsData.value
                // After replacing the layout, the study action, freeze icons and calendar data
                // must all be bound again, because they were set on the old layout.
                contentBinding = PopupStreakLayoutBinding.inflate(LayoutInflater.from(requireContext()))
                setStreakStudyAction(viewModel.currentCourse.value)
                streakFreezeIcons().forEach { imageView ->
                    imageView.setOnClickListener(this@HomeFragment)
                }
                renderStreakFreezes(viewModel.streakFreezeInventory.value?.remaining)
                viewModel.observeStreakCalendarData()
                // Whether today's goal is reached picks the icon, the text colour and the message.
                // The message mentions the xp goal from the settings when the goal is not yet met.
                if (homeData?.isReachedGoal == true) {
                    contentBinding.imageView10.setImageResource(R.drawable.ic_check_circle)
                    contentBinding.txtCurrentStreak
                        .setTextColor(Utils.getThemeColor(requireContext(), R.attr.accent_1_main))
                    contentBinding.txtEncourageToMakeStreak.text =
                        "     ${getString(R.string.congratulation_for_make_streak)}"
                } else {
                    contentBinding.imageView10.setImageResource(R.drawable.ic_info_transparent)
                    contentBinding.txtEncourageToMakeStreak.text =
                        "     ".plus(
                            getString(
                                R.string.encourage_to_make_streak,
                                viewModel.appSettingManager.getAppSetting().generalAppSetting.xpGoal.toString()
                            )
                        )
                    contentBinding.txtCurrentStreak
                        .setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_3))
                }
                contentBinding.txtCurrentStreak.text =
                    "${homeData?.streak?.numberSeparation() ?: ""} ${getString(R.string.day)}"
                contentBinding.txtLongestStreak.text =
                    "${homeData?.longestStreak?.numberSeparation() ?: ""} ${getString(R.string.day)}"
                showCalendarPageShadow(true)
                binding.appBarMain.centerCorner.visibility = View.VISIBLE
                // The popup is stored so the toggle check above, the back handler and
                // onDestroyView can find it.
                calendarPopUp = Utils.showPopupDropDownWindow(
                    anchor = binding.appBarMain.toolbar,
                    layout = contentBinding.root,
                    root = binding.root,
                )
                contentBinding.btnOpenLeitner.setOnSingleClickListener {
                    calendarPopUp?.dismiss()
                    doIfWordsExist {
                        navigateToFragment(
                            HomeFragmentDirections
                                .actionNavHomeToLeitnerFragment(),
                        )
                    }
                }
                contentBinding.btnOpenLastStudy.setOnSingleClickListener {
                    calendarPopUp?.dismiss()
                    continueStudying()
                }
                // Resets the field and undoes the shadow and corner that were shown when the popup
                // opened.
                calendarPopUp?.setOnDismissListener {
                    calendarPopUp = null
                    showCalendarPageShadow(false)
                    binding.appBarMain.centerCorner.visibility = View.GONE
                }
                // Triggers the freeze observers, which redraw the icons in the popup just created.
                viewModel.checkStreakFreeze()
            }

            R.id.imgStreak1,
            R.id.imgStreak2,
            R.id.imgStreak3 -> chooseStreakFreezeAmount()

            R.id.leitnerItem -> {
                doIfWordsExist {
                    navigateToFragment(
                        HomeFragmentDirections
                            .actionNavHomeToLeitnerFragment(),
                    )
                }
            }

            // The local binding shadows the fragment's binding, which is why fragment views are
            // reached through this.binding here.
            R.id.xpClickArea -> {
                val binding = PopupXpLayoutBinding.inflate(LayoutInflater.from(requireContext()))
                binding.txtTodayXp.text = viewModel.homeStatisticsData.value?.xpToday?.toString() ?: ""
                binding.txtTotalXp.text = viewModel.homeStatisticsData.value?.xpTotal?.toInt()?.numberSeparation() ?: ""
                // Acts as a toggle: opens the popup when none is showing, otherwise dismisses the
                // open one.
                if (statisticsPopUp == null) {
                    showCalendarPageShadow(true)
                    this.binding.appBarMain.leftCorner.visibility = View.VISIBLE
                    statisticsPopUp = Utils.showPopupDropDownWindow(
                        anchor = this.binding.appBarMain.toolbar,
                        layout = binding.root,
                        root = this.binding.root,
                    )
                } else statisticsPopUp?.dismiss()

                binding.btnOpenStatistics.setOnSingleClickListener {
                    statisticsPopUp?.dismiss()
                    navigateToFragment(
                        HomeFragmentDirections
                            .actionHomeFragmentToStatisticsFragment(),
                    )
                }

                binding.freeSpaceView.setOnSingleClickListener {
                    statisticsPopUp?.dismiss()
                }
                // Resets the field so the next tap opens the popup again.
                statisticsPopUp?.setOnDismissListener {
                    statisticsPopUp = null
                    showCalendarPageShadow(false)
                    this.binding.appBarMain.leftCorner.visibility = View.GONE
                }
            }

            else -> {}
        }
    }

    /**
     * Opens the purchase sheet only when every check passes: online, inventory loaded, a maximum
     * known, and fewer freezes held than that maximum.
     */
    private fun chooseStreakFreezeAmount() {
        if (viewModel.isOffline) {
            requireContext().toast(
                getString(R.string.action_requires_connection)
            )
            return
        }
        // While the inventory is still unknown, a check is started unless one is already running,
        // and the user is asked to wait.
        val inventory = viewModel.streakFreezeInventory.value
        if (inventory == null) {
            if (!viewModel.isCheckingStreakFreezes) viewModel.checkStreakFreeze()
            requireContext().toast(getString(R.string.please_wait))
            return
        }
        val maximum = inventory.maximum
        if (maximum == null) {
            requireContext().toast(
                getString(R.string.streak_freeze_purchase_unavailable),
            )
            return
        }
        // For example, with remaining 3 and maximum 3 the user is told they have enough, and no
        // sheet opens.
        if (inventory.remaining >= maximum) {
            requireContext().toast(
                getString(R.string.you_have_enough_freeze),
            )
            return
        }
        calendarPopUp?.dismiss()
        // showNow would throw IllegalStateException after state is saved. The tag lookup stops a
        // double tap from opening two sheets.
        if (!childFragmentManager.isStateSaved) {
            val tag = "StreakFreezePurchase"
            if (childFragmentManager.findFragmentByTag(tag) == null) {
                StreakFreezePurchaseSheet.newInstance(inventory).showNow(childFragmentManager, tag)
            }
        }
    }

    /**
     * Builds a Variation on the fly for the bill dialog. The purchased item id goes in as
     * subscriptionId, and a plural description such as the two-freezes form for amount 2 serves as
     * both title and subtitle.
     */
    private fun openStreakFreezeBill(itemId: Long, amount: Int) {
        val title = getString(R.string.streak_freeze_title)
        val amountText = StringFormatPersian.format(amount, isRtlMode())
        // The plural form is chosen from the raw amount, while the number shown is the formatted
        // amountText.
        val description = resources.getQuantityString(R.plurals.streak_freeze_count, amount, amountText)
        safeNavigate(
            HomeFragmentDirections.actionHomeFragmentToBillBottomSheetDialogFragment(
                variation = Variation(
                    id = "",
                    title = description,
                    frontTitle = title,
                    strikethroughTitle = null,
                    subtitle = description,
                    default = false,
                    priceDroppedThousands = 0.0,
                    subscriptionDuration = 0L,
                ).apply {
                    // Set after construction, on the instance returned by the constructor call.
                    subscriptionId = itemId.toString()
                    subscriptionTitle = title
                },
                enterFrom = EnterFromEnum.HOME,
                monetizeLocation = MonetizeLocationEnum.NONE,
                purchaseAmount = amount,
            )
        )
    }

    /**
     * Also updates the streak popup's study button, so both entry points show the same label and
     * enabled state.
     */
    fun renderCurrentCourse(course: HomeCurrentCourse?) {
        setStreakStudyAction(course)
        val homeButton = binding.appBarMain.contentMain.studyStatus.currentCourseContinue
        // With no current course the button is hidden and nothing else is bound.
        homeButton.root.isVisible = course != null
        if (course == null) return

        val action = studyActionLabel(course)
        // Disabled while a resume session is still being looked up; openCurrentCourse ignores that
        // case too.
        homeButton.root.isEnabled = !course.waitingForResume
        val isRtl = homeButton.root.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val resume = course.resume
        // Lesson title and session title, joined when both are present and distinct.
        val target = resume?.let { requireContext().partDisplayTitle(it.lessonId, it.lessonTitle, it.lessonIndexInCourse) }
        // Blank and duplicate names are dropped. A lesson title and a session title of "Intro"
        // give two parts, and if both are "Intro" only one is left.
        val parts = listOfNotNull(target, resume?.sessionTitle)
            .filter { it.isNotBlank() }
            .distinct()
        // Wrapping each part keeps mixed right-to-left and left-to-right titles in the right order
        // inside the formatted string.
        val bidi = BidiFormatter.getInstance(isRtl)
        // Two parts are joined through the home_study_title format. One part is shown alone. With
        // none, the course title is used, looked up by the isRtl flag.
        val title = when {
            parts.size == 2 -> getString(R.string.home_study_title, bidi.unicodeWrap(parts[0]), bidi.unicodeWrap(parts[1]))
            else -> bidi.unicodeWrap(parts.firstOrNull() ?: course.course.title[isRtl])
        }

        homeButton.actionTitle.setText(action)
        homeButton.studyTitle.text = title
        homeButton.root.contentDescription = getString(
            R.string.home_study_action_description,
            getString(action),
            title,
        )
    }

    /**
     * Uses the same rules as the home button, so a null course leaves the popup button enabled
     * with the generic label.
     */
    private fun setStreakStudyAction(course: HomeCurrentCourse?) {
        contentBinding.btnOpenLastStudy.setText(studyActionLabel(course))
        contentBinding.btnOpenLastStudy.isEnabled = course?.waitingForResume != true
    }

    /**
     * Cases are checked in order: no course, waiting, no resume point, finished course, and
     * in-progress course.
     */
    private fun studyActionLabel(course: HomeCurrentCourse?): Int = when {
        course == null -> R.string.continue_last_study
        course.waitingForResume -> R.string.home_finding_session
        course.resume == null -> R.string.home_open_current_course
        course.resume.courseComplete -> R.string.home_review_current_course
        else -> R.string.home_continue_current_course
    }

    /**
     * Opens the resume lesson focused on its session part. Without a resume point it opens the
     * course itself, with focusPartId 0.
     */
    private fun openCurrentCourse(course: HomeCurrentCourse) {
        if (course.waitingForResume) return
        val resume = course.resume
        safeNavigate(
            HomeFragmentDirections.actionHomeFragmentToCurrentCourse(
                pid = resume?.lessonId ?: course.course.pid,
                focusPartId = resume?.sessionPartId ?: 0L,
            )
        )
    }

    /**
     * Tries the current course, then the remembered visit path, then the first collection on the
     * home list, stopping at the first that applies.
     */
    private fun continueStudying() {
        viewModel.currentCourse.value?.let { currentCourse ->
            openCurrentCourse(currentCourse)
            return
        }
        // Fall back to the most recently visited parts.
        val remembered = viewModel.appSettingManager.getAppSetting().generalAppSetting.lastVisitedParts
        if (remembered.isNotEmpty()) {
            openLessonWithBackstack(remembered)
            return
        }
        // Otherwise fall back to the first entry in the visible home list. If
        // that's the empty-state sentinel, route to explore.
        val fallbackEntity = viewModel.userCollectionsEntity.value?.firstOrNull()
        // A null pid means the list is empty or not loaded yet, and the user is told they have not
        // started studying.
        val fallbackPid = fallbackEntity?.pid
        if (fallbackPid == null) {
            requireContext().toast(
                getString(R.string.you_have_not_started_study_yet),
            )
            return
        }
        if (fallbackPid == Long.MIN_VALUE) {
            doIfWordsExist {
                safeNavigate(HomeFragmentDirections.actionNavHomeToNestedGraphExplore())
            }
            return
        }
        onUserCollectionClick(UserCollectionClickTypeEnum.OPEN_COLLECTION, fallbackEntity)
    }

    /**
     * Builds the back stack one level at a time, so back moves up through each parent. For ids 10,
     * 20, 30, it opens part 10, then part 20, then 30. The list must not be empty, since last()
     * throws on an empty list.
     */
    private fun openLessonWithBackstack(parentIds: List<Long>) {
        val leaf = parentIds.last()
        for (ancestor in parentIds.dropLast(1)) {
            findNavController().navigate(
                R.id.partFragment,
                androidx.core.os.bundleOf(
                    "pid" to ancestor,
                    "needShowInfo" to false,
                ),
            )
        }
        // A leaf that ContentPartIds recognises as a session opens the lesson screen. Any other
        // leaf opens as a part.
        val leafDest = if (ContentPartIds.sessionId(leaf) != null) R.id.lessonFragment else R.id.partFragment
        findNavController().navigate(leafDest, androidx.core.os.bundleOf("pid" to leaf))
    }

    /**
     * Closes the start drawer before navigating, so it is not left open when the user comes back.
     */
    private fun navigateToFragment(navDirections: NavDirections) {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        safeNavigate(navDirections)
    }

    /**
     * Grows the icon to 1.5x with springs while the old bitmap fades out. The new bitmap is
     * swapped in and faded in, and after 500 ms the springs return the icon to normal size.
     */
    private fun setImageViewAnimatedChange(
        context: Context,
        imageView: ImageView,
        newImage: Bitmap,
    ) {
        imageView.springScaleAnimation(SpringAnimation.SCALE_X, 1.5f).start()
        imageView.springScaleAnimation(SpringAnimation.SCALE_Y, 1.5f).start()

        val exitAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        val enterAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)

        // Swap the bitmap once faded out, then fade the new image in.
        exitAnimation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    imageView.setImageBitmap(newImage)
                    imageView.startAnimation(enterAnimation)
                }
            },
        )
        imageView.startAnimation(exitAnimation)

        // A plain main-thread delay not tied to the view lifecycle; it only restarts the spring
        // animations on the same ImageView.
        Handler(Looper.getMainLooper()).postDelayed({
            imageView.springScaleAnimation(SpringAnimation.SCALE_X, 1f).start()
            imageView.springScaleAnimation(SpringAnimation.SCALE_Y, 1f).start()
        }, 500)
    }
    /**
     * Shows the lit fire and hides the daily XP bar once the goal is reached, otherwise the unlit
     * fire with the bar. The fire is animated only when the statistics ask for it.
     */
    private fun setFireIcon(isReachedGoal: Boolean, needFireAnimation: Boolean) {
        if (context != null)
            if (isReachedGoal) {
                if (needFireAnimation) {
                    setImageViewAnimatedChange(
                        requireContext(),
                        binding.appBarMain.studyStreakIcon,
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_fire_on,
                        ),
                    )
                } else {
                    binding.appBarMain.studyStreakIcon.setImageResource(
                        R.drawable.ic_fire_on,
                    )
                }
                // INVISIBLE keeps the bar's space in the layout, so the toolbar does not shift
                // when the goal is reached.
                binding.appBarMain.xpPercentTodayProgress.visibility = View.INVISIBLE
                binding.appBarMain.studyStreakText
                    .setTextColor(Utils.getThemeColor(requireContext(), R.attr.fire))
            } else {
                binding.appBarMain.studyStreakIcon.setImageResource(
                    R.drawable.ic_fire_off,
                )
                binding.appBarMain.xpPercentTodayProgress.visibility = View.VISIBLE
                binding.appBarMain.studyStreakText
                    .setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_3))
            }
    }

    /**
     * Only works when hosted by MainActivity. Any exception from the cast or the call is printed
     * and swallowed, so popup cleanup carries on without the activity.
     */
    private fun showCalendarPageShadow(show: Boolean) {
        try {
            (activity as MainActivity).showCalendarPageShadow(show)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
