/*
 * Hosts the app's main navigation screen: a nav host with a bottom navigation bar, a Compose word
 * bottom sheet shown over chosen destinations, an in-app popup channel fed by local broadcasts,
 * and a bound lesson player service. onCreate sends the user back through SplashActivity until the
 * splash has been passed; otherwise it wires the bottom bar, a destination listener that shows or
 * hides the bar and sheet and resizes the nav host, and the sheet's Compose content. onNewIntent
 * routes text-selection and view intents at once but only stores push, payment-return and
 * onboarding intents, which onPostResume then consumes one per resume. The nav controller is
 * looked up once and cached, and the bottom system-bar inset written by an insets listener is read
 * by the destination listener.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.talvelio.ui.main

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.badge.BadgeDrawable
import com.talvelio.App
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.HalfModeContentEnum
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.repository.LocalPlayAccess
import com.talvelio.data.repository.PurchaseRepository
import com.talvelio.data.repository.StudySyncRepository
import com.talvelio.databinding.ActivityMainBinding
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.tools.base.BaseActivity
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.notification.fcm.NotificationAnalytics
import com.talvelio.tools.utils.player.LocalPronunciationPlayer
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.custom.BottomSheetScaffoldMultiAnchorState
import com.talvelio.ui.custom.rememberBottomSheetScaffoldMultiAnchorState
import com.talvelio.ui.main.plans.PaymentReturn
import com.talvelio.ui.main.searchWord.SearchWordFragment
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheet
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetState
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import com.talvelio.ui.splash.SplashActivity
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.InternalDeeplinkGenerator
import com.talvelio.usecase.LocalImageLoaderManager
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Hilt generates Hilt_MainActivity extending BaseActivity, so the binding and view-model type
 * arguments are passed through that generated superclass.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainActivityViewModel>() {

    /**
     * Filled on the first getNavController call; the popup receiver and isTimeToReview read this
     * field directly, so they see null until that lookup has happened.
     */
    @Volatile
    private var navController: NavController? = null

    @Inject
    lateinit var learningAnalytics: LearningAnalytics

    @Inject
    lateinit var purchaseRepository: PurchaseRepository

    @Inject
    internal lateinit var localPlayAccess: LocalPlayAccess

    /**
     * A Provider defers getting the repository until the import coroutine calls get(), which runs
     * on the IO dispatcher.
     */
    @Inject
    lateinit var studySyncRepository: Provider<StudySyncRepository>

    /**
     * Kept so a restart while the import is still running doesn't launch a second one; a finished
     * or failed job lets the next onStart import again.
     */
    private var vocabularyImportJob: Job? = null

    val wordBottomSheetViewModel: WordBottomSheetViewModel by viewModels()
    override val viewModel: MainActivityViewModel by viewModels()

    override fun getLayout(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun onStart() {
        super.onStart()

        // When the splash hasn't been passed, onCreate has already redirected and finished this
        // activity, so nothing is started here.
        if (!App.isPassedSplash || isFinishing) return
        if (vocabularyImportJob?.isActive == true) return

        vocabularyImportJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                studySyncRepository.get().importBundledVocabulary()
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                // Any other failure is only logged as a warning; the job then completes, so the
                // next onStart tries the import again.
                SentryLogcatAdapter.w("EnglishLexemeSeed", "Could not import the bundled English lexemes", exception)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the notification count it requests arrives through
        // notificationCountEvent, which onCreate collects into the inbox badge.
        lifecycleScope.launch { localPlayAccess.refresh() }
        viewModel.getNotificationCount()
    }

    /**
     * Finds the NavHostFragment once and caches its controller; the apply block returns the
     * activity, and let then returns the cached field. The cast throws if the fragment isn't in
     * the layout, so this must run after the base onCreate has set the content view.
     */
    @Synchronized
    private fun getNavController(): NavController {
        return navController ?: apply {
            navController =
                (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment).navController
        }.let {
            navController!!
        }
    }

    /**
     * Destination ids on which the bottom bar and its top line are shown; any other destination
     * hides both in the destination listener.
     */
    private val includeBottomNavPages by lazy {
        arrayOf(
            R.id.homeFragment,
            R.id.leitnerMainFragment,
            R.id.leitnerWordsListFragment,
            R.id.exploreFragment,
            R.id.inboxFragment,
            R.id.categoryTagFragment,
            R.id.generalCategoryFragment,
            R.id.wordBottomSheetComposeWithBottomNav,
            R.id.leitnerRemoveWordsFragment,
        )
    }
    /**
     * Destination ids on which the Compose word sheet host is visible; its visibility takes
     * precedence when the nav host's bottom margin is chosen.
     */
    private val includeWordBottomSheet by lazy {
        arrayOf(
            R.id.leitnerMainFragment,
            R.id.leitnerWordsListFragment,
            R.id.searchWordFragment,
            R.id.leitnerRemoveWordsFragment,
            R.id.lessonFragment,
            R.id.dictionaryDialogFragment
        )
    }

    // The bottom system-bar inset the word sheet pads by.
    private var sheetBottomInset = 0

    /**
     * Set only after registration in onCreate, so onDestroy doesn't unregister when onCreate
     * returned early for the splash redirect.
     */
    private var popupReceiverRegistered = false

    // Receiver for popup broadcasts.
    private val popupReceiver = object : BroadcastReceiver() {
        // Reads six string extras, each null when absent, builds a popup deep link from them and
        // navigates; an intent without extras is ignored, and nothing happens while navController
        // is still null.
        override fun onReceive(context: Context?, intent: Intent?) {
            val extras: Bundle? = intent?.extras
            if (extras != null) {
                val title = extras.getString("title", null)
                val subtitle = extras.getString("subtitle", null)
                val imageUrl = extras.getString("image_url", null)
                val ctaLink = extras.getString("CTA_link", null)
                val ctaLabel = extras.getString("CTA_label", null)
                val dismissiveLabel = extras.getString("dismissive_label", null)

                // Build the deep link using the internal generator helper, then navigate with options
                val navRequest: NavDeepLinkRequest = InternalDeeplinkGenerator.getPopupDialogDeepLink(
                    title,
                    subtitle,
                    imageUrl,
                    ctaLabel,
                    ctaLink,
                    dismissiveLabel
                )
                // Popping up to the popup dialog inclusively removes an earlier popup from the
                // back stack, so a new broadcast replaces it rather than stacking a second one.
                navController?.navigate(
                    navRequest,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.popupBottomSheetDialogFragment, true)
                        .build()
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a restart before the splash has run, saved state and the launching intent's extras
        // are both forwarded under DESTINY_DEEP_LINK; when both exist the intent extras are put
        // second and replace the saved state.
        if (!App.isPassedSplash) {
            startActivityAndFinish(Intent(this, SplashActivity::class.java).apply {
                if (savedInstanceState != null)
                    putExtra(
                        DESTINY_DEEP_LINK,
                        savedInstanceState
                    )
                this@MainActivity.intent?.extras?.let {
                    putExtra(DESTINY_DEEP_LINK, it)
                }
            })
            return
        }

        viewModel.logUserActivity()
        viewModel.downloadManager
        // Receives popup requests sent as "popup_action" broadcasts.
        val filter = IntentFilter("popup_action")
        // Registered as not exported, so only broadcasts from this app reach the popup receiver.
        ContextCompat.registerReceiver(
            this,
            popupReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        popupReceiverRegistered = true

        // The menu items added further down use the nested graph ids, which is what lets
        // setupWithNavController match each tab to its graph.
        binding.bottomNavigationView.setupWithNavController(getNavController())
        // Reselecting a tab returns to the start destination of the current destination's parent
        // graph, popping everything above it; example: on a detail screen inside the home graph,
        // reselecting Home pops back to the home start screen, and doing nothing when already
        // there.
        binding.bottomNavigationView.setOnItemReselectedListener {
            getNavController().currentDestination
                ?.parent
                ?.startDestinationId
                ?.let {
                    if (getNavController().currentDestination?.id==it)//current destination is start destination
                        return@setOnItemReselectedListener
                    getNavController().navigate(it,null,
                        NavOptions.Builder()
                        .setPopUpTo(it, false)
                        .setLaunchSingleTop(true)
                        .build())
                }
        }
        // Every destination change logs the id and hierarchy, then recomputes bar and sheet
        // visibility and the nav host's bottom margin from those two id lists.
        getNavController().addOnDestinationChangedListener { _, destination, _ ->
            ZLog.i("destination.id=> ${destination.id}", tag = "ffsdn34rew")
            ZLog.i(
                "hierarchy=> \n" + destination.hierarchy.toList().joinToString("\n") + "}",
                tag = "ffsdn34rew"
            )

            binding.bottomNavigationView.isVisible = includeBottomNavPages.contains(destination.id)
            binding.bottomLine.isVisible = includeBottomNavPages.contains(destination.id)
            binding.hostWordBottomSheet.isVisible =
                includeWordBottomSheet.contains(destination.id)
            // The nav host ends where the word sheet's peek (117dp above the bottom system bar it pads by) or else
            // the bottom bar begins, so no destination's content lies under them.
            binding.navHostFragmentMain.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Only recomputed on destination changes, using the last inset stored; example:
                // sheet visible with a 40px bottom inset gives the 117dp conversion plus 40,
                // bottom bar alone gives the 56dp conversion, neither gives 0.
                bottomMargin = when {
                    binding.hostWordBottomSheet.isVisible -> Utils.dp2px(this@MainActivity, 117f).toInt() + sheetBottomInset
                    binding.bottomNavigationView.isVisible -> Utils.dp2px(this@MainActivity, 56f).toInt()
                    else -> 0
                }
            }
        }
        // Stores the bottom system-bar inset and returns the insets unconsumed, so the Compose
        // padding inside the sheet still receives them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.hostWordBottomSheet) { _, insets ->
            insets.also { sheetBottomInset = it.getInsets(WindowInsetsCompat.Type.systemBars()).bottom }
        }

        binding.hostWordBottomSheet.setContent {
            // Read so the sheet recomposes on configuration changes.
            val configuration = LocalConfiguration.current
            AppTheme {
                val coroutineScope = rememberCoroutineScope()
                val selectedWord by wordBottomSheetViewModel.dictionarySelectedWord.collectAsState()
                // Reset to DEFINITION whenever the selected-word flow emits, so each newly
                // selected word opens on its definition.
                val halfModeContent = remember { mutableStateOf(HalfModeContentEnum.DEFINITION) }
                LaunchedEffect(wordBottomSheetViewModel.dictionarySelectedWord) {
                    wordBottomSheetViewModel.dictionarySelectedWord.collect {
                        halfModeContent.value = HalfModeContentEnum.DEFINITION
                    }
                }
                // Tabs are every enum value in declaration order; the selected index starts at the
                // DICTIONARY entry's position in that list.
                val tabs = remember { mutableStateOf(WordBottomSheetTabsEnum.values().toList()) }
                val selectedTabIndex = remember {
                    mutableIntStateOf(tabs.value.indexOf(WordBottomSheetTabsEnum.DICTIONARY))
                }
                // Re-runs when the word or the selected tab changes, expanding the sheet whenever
                // the word is due for review.
                LaunchedEffect(selectedWord, selectedTabIndex.intValue) {
                    if (isTimeToReview(selectedWord))
                        wordBottomSheetViewModel.updateBottomSheetState(BottomSheetMultiAnchorScaffoldValue.EXPANDED)
                }
                var onBottomSheetDismiss: () -> Unit = remember { {} }
                // The sheet starts collapsed with its half-height anchor enabled.
                val bottomSheetScaffoldState = rememberBottomSheetScaffoldMultiAnchorState(
                    initialValue = BottomSheetMultiAnchorScaffoldValue.COLLAPSED,
                    skipHalfMode = remember { mutableStateOf(false) },
                )
                // Rebuilt on each recomposition but only wraps remembered states, so the sheet's
                // values survive recomposition.
                val wordBottomSheetState = WordBottomSheetState(
                    bottomSheetScaffoldState,
                    tabs,
                    selectedTabIndex,
                    halfModeContent,
                    false
                )
                // Connects view-model sheet commands to this scaffold state.
                HandleBottomSheetState(bottomSheetScaffoldState)
                LaunchedEffect(Unit) {
                    onBottomSheetDismiss = {
                        coroutineScope.launch {
                            bottomSheetScaffoldState.animateTo(BottomSheetMultiAnchorScaffoldValue.COLLAPSED)
                        }
                    }
                }
                // Gives every composable inside the sheet the view model's pronunciation player
                // and image loader through composition locals.
                CompositionLocalProvider(
                    LocalPronunciationPlayer provides viewModel.pronunciationPlayer,
                    LocalImageLoaderManager provides viewModel.imageLoader
                ) {
                    // Pads for bottom and side system bars and clips, so sheet content extending
                    // past the host view's bounds is not drawn.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .windowInsetsPadding(
                                WindowInsets.systemBars.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal)
                            )
                            .clipToBounds(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The last callback opens plans; example: courseItemId 42 sends 42 with
                        // requireCourseItem true, while null sends 0 with requireCourseItem false.
                        WordBottomSheet(
                            wordBottomSheetState,
                            ::openDictionaryList,
                            ::clickOnWordListener,
                            {},
                            wordBottomSheetViewModel,
                            { courseItemId: Long? ->
                                // null means no specific course item
                                getNavController().navigate(
                                    R.id.plansFragment,
                                    bundleOf(
                                        "courseItemId" to (courseItemId ?: 0L),
                                        "requireCourseItem" to (courseItemId != null)
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }


        // All four items use order 0, so they keep insertion order: Home, Explore, Leitner, Inbox.
        binding.bottomNavigationView.menu.add(
            0,
            R.id.nested_graph_home,
            0,
            getString(R.string.bottom_nav_action_home)
        ).setIcon(R.drawable.ic_home)
        binding.bottomNavigationView.menu.add(
            0,
            R.id.nested_graph_explore,
            0,
            getString(R.string.bottom_nav_action_explore)
        ).setIcon(R.drawable.ic_explore)
        binding.bottomNavigationView.menu.add(
            0,
            R.id.nested_graph_leitner,
            0,
            getString(R.string.bottom_nav_action_leitner)
        ).setIcon(R.drawable.ic_leitner)
        binding.bottomNavigationView.menu.add(
            0,
            R.id.nested_graph_inbox,
            0,
            getString(R.string.conversation)
        ).setIcon(R.drawable.ic_inbox)

        // Collected in lifecycleScope until destroy; a count of 0 hides the badge and clears its
        // number, any other count shows it, and with three characters at most, counts above 99
        // display as 99+.
        viewModel.notificationCountEvent.onEach { count ->
            val badge = binding.bottomNavigationView.getOrCreateBadge(R.id.nested_graph_inbox)
            badge.maxCharacterCount = 3
            badge.horizontalOffsetWithText = Utils.dp2px(this@MainActivity, 4f).toInt()
            badge.badgeGravity = BadgeDrawable.TOP_START
            badge.setBackgroundColor(this@MainActivity.getThemeColor(R.attr.accent_2_dark))
            if (count == 0) {
                badge.isVisible = false
                badge.clearNumber()
            } else {
                badge.isVisible = true
                badge.number = count
            }
        }.launchIn(lifecycleScope)

        // Only a fresh launch handles shared selected text here; a recreated activity skips it so
        // the search is not pushed again, and the current top of the back stack is popped first.
        if (savedInstanceState == null)
            openSelectedTextInSearchBar(savedInstanceState, intent, true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Push, payment-return and onboarding intents are stored and handled in onPostResume(); other intents are routed here.
        when {
            intent?.getBooleanExtra("com.talvelio.notification.OPEN_PUSH", false) == true ->
                setIntent(intent)

            PaymentReturn.fromIntent(intent) != null ->
                setIntent(intent)

            intent?.hasExtra("onboardingStudyDestination") == true ->
                setIntent(intent)

            // Shared text arriving while the activity exists opens search without popping the
            // current screen.
            intent?.action == Intent.ACTION_PROCESS_TEXT ->
                openSelectedTextInSearchBar(null, intent, needToPopSearchWord = false)

            // View intents go straight to the nav controller's deep-link handling.
            intent?.action == Intent.ACTION_VIEW ->
                getNavController().handleDeepLink(intent)
        }
    }

    /**
     * Handles stored intents only once the activity is resumed and not finishing: a push intent
     * first, then a payment return, then an onboarding destination, and at most one of them per
     * resume.
     */
    override fun onPostResume() {
        super.onPostResume()

        if (isFinishing) return

        val intent = getIntent() ?: return

        if (intent.getBooleanExtra("com.talvelio.notification.OPEN_PUSH", false)) {
            openPushNotification(intent)
            return
        }

        val payment = PaymentReturn.fromIntent(intent)
        if (payment != null) {
            val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main)
                    as NavHostFragment
            val nav = navHost.navController
            val checkoutDestinations = setOf(R.id.plansFragment, R.id.billBottomSheetDialogFragment)

            lifecycleScope.launch {
                // The suspend call lets other intents and state changes happen before it returns,
                // which the next check guards against.
                val hasAttempt = purchaseRepository.hasBrowserAttempt(payment.attempt)

                // A newer intent may have arrived meanwhile, or the nav host can't take results yet.
                if (getIntent() !== intent || navHost.childFragmentManager.isStateSaved) return@launch

                // Drop the payment data so the same return isn't handled again.
                setIntent(Intent(intent).setData(null))
                // The payment data is already dropped at this point, so a return with no recorded
                // attempt is never looked at again; an early return on the check above leaves it
                // for the next resume.
                if (!hasAttempt) return@launch

                // Only navigates when neither the plans screen nor the bill sheet is current, so
                // an open checkout screen isn't pushed a second time.
                if (nav.currentDestination?.id !in checkoutDestinations) {
                    nav.navigate(R.id.plansFragment)
                }
                // The result goes through the nav host's child fragment manager under
                // "payment_return", carrying the attempt and its canceled flag.
                navHost.childFragmentManager.setFragmentResult(
                    "payment_return",
                    bundleOf(
                        "attempt" to payment.attempt,
                        "canceled" to payment.canceled
                    )
                )
            }
            return
        }

        // The extra is removed before navigating so later resumes don't repeat it; getLong returns
        // 0 for a missing pid, so a bundle without one opens nothing.
        intent.getBundleExtra("onboardingStudyDestination")?.let { destination ->
            intent.removeExtra("onboardingStudyDestination")
            if (destination.getLong("pid") != 0L) {
                getNavController().navigate(R.id.partFragment, destination)
            }
        }
    }

    private fun openPushNotification(
        pushIntent: Intent
    ) {
        // Consume the push extra before handling it, so a later resume doesn't replay
        // the same notification analytics/deep-link navigation.
        setIntent(
            Intent(this, MainActivity::class.java)
        )

        // Click analytics are tracked only when NotificationAnalytics can be built from the
        // intent.
        NotificationAnalytics.from(pushIntent)?.track(
            analytics = learningAnalytics,
            action = "clicked"
        )

        val deepLink = pushIntent.getStringExtra("deepLink").orEmpty()
        // The open event is sent only for notifications carrying a server-side id; a missing
        // deepLink extra is reported as an empty address.
        pushIntent.getStringExtra("NOTIFICATION_ID_SERVER_SIDE")?.let { notificationId ->
            viewModel.appAnalyticsManager.notificationOpenEvent(
                name = pushIntent.getStringExtra("TITLE_NOTIFICATION").orEmpty(),
                address = deepLink,
                id = notificationId
            )
        }

        // A blank link still records analytics above but navigates nowhere.
        if (deepLink.isBlank()) return

        val uri = deepLink.toUri()
        val navController = getNavController()
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .build()
        // A mapped link navigates directly; otherwise the link is tried against the graph's deep
        // links, and a link matching neither is ignored, while single-top avoids duplicating a
        // destination already on top.
        val directDestination = getPushLinkDestination(uri)

        if (directDestination != null) {
            navController.navigate(directDestination, null, navOptions)
            return
        }

        val deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(uri).build()
        if (navController.graph.hasDeepLink(deepLinkRequest)) {
            navController.navigate(deepLinkRequest, navOptions)
        }
    }

    /**
     * Maps https links on one fixed host to destinations; examples: path "shop" gives plans,
     * "deeplink/Explore" gives the explore graph, "deeplink/chat/7" gives inbox, "deeplink/home/x"
     * gives null, and any other scheme or host gives null.
     */
    private fun getPushLinkDestination(uri: Uri): Int? {
        if (uri.scheme != "https" || uri.host != "lessons.example") return null

        val segments = uri.pathSegments
        if (segments == listOf("shop")) return R.id.plansFragment

        if (segments.firstOrNull() != "deeplink") return null
        if (segments.size == 3 && segments[1].equals("Chat", ignoreCase = true)) {
            return R.id.nested_graph_inbox
        }
        if (segments.size != 2) return null

        return when (segments[1].lowercase()) {
            "home", "lesson" -> R.id.nested_graph_home
            "feed" -> R.id.nested_graph_inbox
            "explore" -> R.id.nested_graph_explore
            "leitner" -> R.id.nested_graph_leitner
            "shop" -> R.id.plansFragment
            else -> null
        }
    }

    /**
     * Held weakly, so the caller must keep its own reference or the callback stops firing; only
     * one listener exists, and setting a new one replaces it.
     */
    private var onDispatchTouchListener: WeakReference<((ev: MotionEvent) -> Unit)>? = null
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Sees every touch before normal dispatch but cannot consume it; the result always comes
        // from super.
        onDispatchTouchListener?.get()?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun setDispatchTouchEventListener(listener: ((ev: MotionEvent) -> Unit)) {
        onDispatchTouchListener = WeakReference(listener)
    }

    fun removeDispatchTouchEventListener() {
        onDispatchTouchListener = null
    }

    //---------------------------------------------------------------------------------/*playerService*/------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private var lessonService: LessonService? = null
    private var isPlayerServiceConnected = false
    /**
     * Subscriber names are kept without duplicates and removed on unbind; this class only adds and
     * removes them.
     */
    private val playerServiceSubscribers = mutableListOf<String>()
    /**
     * Callbacks waiting for the service, in request order; held weakly, with
     * playerServiceReadyPending keeping them alive until connection.
     */
    private val playerServiceReadyQueue: Queue<WeakReference<((lessonService: LessonService) -> Unit)>> =
        LinkedList()
    private val playerServiceReadyPending = mutableListOf<(lessonService: LessonService) -> Unit>()
    private val playerServiceConnection: ServiceConnection by lazy {
        object : ServiceConnection {
            /**
             * Casts the binder to LocalBinder, stores the service, then runs every queued callback
             * in the order requested, skipping any whose reference was cleared, and finally drops
             * the strong references.
             */
            override fun onServiceConnected(className: ComponentName, playerBinder: IBinder?) {
                ZLog.i("LessonPlayerService,onServiceConnected,")
                val binder = playerBinder as LessonService.LocalBinder
                lessonService = binder.getService()
                isPlayerServiceConnected = true
                // Hand the connected service to everyone that asked for it while binding.
                while (true) {
                    val item = playerServiceReadyQueue.poll() ?: break
                    item.get()?.invoke(lessonService!!)
                }
                playerServiceReadyPending.clear()
            }

            /**
             * Clears the service state, so the next runPlayerServiceConnected call starts and
             * binds again.
             */
            override fun onServiceDisconnected(className: ComponentName) {
                ZLog.e("LessonPlayerService,disconnected,", tag = "ffcn5")
                lessonService = null
                isPlayerServiceConnected = false
            }
        }
    }

    /**
     * Runs the callback at once when connected; otherwise each call starts and binds the service
     * and queues the callback, so two calls before connection both run, in order, when it
     * connects.
     */
    fun runPlayerServiceConnected(
        subscriber: String,
        playerServiceReady: (lessonService: LessonService) -> Unit
    ) {
        if (playerServiceSubscribers.contains(subscriber).not())
            playerServiceSubscribers.add(subscriber)
        if (isPlayerServiceConnected)
            playerServiceReady.invoke(lessonService!!)
        else {
            // Started as a foreground service so it keeps running apart from this binding; the
            // platform requires the service to then call startForeground promptly.
            ContextCompat.startForegroundService(
                this,
                Intent(this, LessonService::class.java)
            )
            bindService(
                Intent(this, LessonService::class.java),
                playerServiceConnection,
                Context.BIND_AUTO_CREATE
            )
            // The queue holds callbacks weakly; the pending list keeps them reachable until the
            // service connects.
            playerServiceReadyPending.add(playerServiceReady)
            playerServiceReadyQueue.add(WeakReference(playerServiceReady))
        }
    }

    /**
     * Unbinds only when connected, logging instead of throwing if the service was already unbound,
     * and stops the service whichever subscriber calls; the name is then just removed from the
     * list.
     */
    fun unbindStopPlayerService(subscriber: String) {
        ZLog.i("LessonPlayerService, isPlayerServiceConnected = $isPlayerServiceConnected , playerService = ${lessonService}")
        if (isPlayerServiceConnected) {
            try {
                unbindService(playerServiceConnection)
            } catch (e: Exception) {
                ZLog.i("LessonPlayerService,service is not registered or already unbind probably: ${e.message}")
            }
        }
        lessonService?.stop()
        isPlayerServiceConnected = false

        if (playerServiceSubscribers.contains(subscriber))
            playerServiceSubscribers.remove(subscriber)
    }

    // Checks the word's review time, telling it whether the lesson screen is showing.
    fun isTimeToReview(word: LeitnerWordModel?): Boolean {
        // A null word, or one not due, gives false; the lesson flag is false while the cached nav
        // controller is still null.
        return word?.isTimeToReview(
            navController?.currentDestination?.id == R.id.lessonFragment
        ) == true
    }

    @Composable
    private fun HandleBottomSheetState(state: BottomSheetScaffoldMultiAnchorState) {
        // collectLatest cancels an animation still running when a newer command arrives; null
        // commands are ignored, and collection restarts if the state instance changes.
        LaunchedEffect(state) {
            wordBottomSheetViewModel.wordBottomSheetCommandStateFlow.collectLatest { command ->
                command?.let { state.animateTo(it) }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super so no broadcast arrives during teardown, and only when
        // onCreate registered it.
        if (popupReceiverRegistered) {
            unregisterReceiver(popupReceiver)
            popupReceiverRegistered = false
        }
        super.onDestroy()
    }
    private fun openSelectedTextInSearchBar(savedInstanceState: Bundle?, intent: Intent?,needToPopSearchWord:Boolean) {
        // The text comes from the intent, falling back to saved state; a missing or empty text
        // does nothing.
        val processTextString =
            intent?.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT) ?: savedInstanceState?.getCharSequence(
                Intent.EXTRA_PROCESS_TEXT
            )
        if (processTextString?.isNotEmpty() == true) {
            if (needToPopSearchWord)
                getNavController().popBackStack()
            val deepLink =
                InternalDeeplinkGenerator.getSearchWordDeepLink(SearchWordScopeEnum.ALL, EnterFromEnum.MAIN_ACTIVITY, processTextString.toString())
            // Popping up to the search screen inclusively replaces any existing search with the
            // new one.
            getNavController().navigate(
                deepLink,
                NavOptions.Builder().setPopUpTo(R.id.searchWordFragment, true).build()
            )
        }
    }


    fun showCalendarPageShadow(value: Boolean) {
        // The change is applied 100 ms later on the main thread, so of two quick calls the one
        // posted last decides the final visibility.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.calendarPageShadow.isVisible = value
        }, 100)
    }

    fun openDictionaryList() {
        // A navigate call that fails, for example with the destination unknown to the graph, is
        // logged instead of crashing.
        try {
            getNavController().navigate(R.id.dictionaryDialogFragment)
        } catch (e: Exception) {
            ZLog.e(e.toString(), tag = "ffsdn")
        }
    }

    fun clickOnWordListener(word: LeitnerWordModel) {
        if (wordBottomSheetViewModel.enterFrom == EnterFromEnum.LESSON) {
            // Runs only while resumed; the IO switch with a yield suspends once and returns to the
            // main thread, so the expand request is issued before the search dialog opens.
            lifecycleScope.launchWhenResumed {
                wordBottomSheetViewModel.updateBottomSheetState(BottomSheetMultiAnchorScaffoldValue.EXPANDED)
                withContext(Dispatchers.IO) {
                    yield()
                }
                SearchWordFragment.newInstance(
                    wordText = word.text,
                    openExpand = true,
                    scope = "ALL",
                    enterFromEnum = wordBottomSheetViewModel.enterFrom.name
                ).show(supportFragmentManager, "")

            }
            return
        }

        // From a search screen, the current search is replaced by one for the tapped word with
        // expand on and word opening off; any other entry point does nothing.
        if (wordBottomSheetViewModel.enterFrom == EnterFromEnum.SEARCH_WORD) {
            val deepLink = InternalDeeplinkGenerator.getSearchWordDeepLink(
                scopeEnum = SearchWordScopeEnum.ALL,
                enterFromEnum = EnterFromEnum.MAIN_ACTIVITY,
                wordText = word.text,
                openExpand = true,
                openWord = false
            )
            getNavController().navigate(
                deepLink, NavOptions.Builder().setPopUpTo(R.id.searchWordFragment, true).build()
            )
            return
        }


    }

    companion object {
        /**
         * Key under which onCreate forwards saved state or intent extras to SplashActivity.
         */
        const val DESTINY_DEEP_LINK = "destinyDeepLink"

        /**
         * Same key as the literal extra read in onNewIntent and onPostResume for the onboarding
         * study destination.
         */
        const val ONBOARDING_STUDY_DESTINATION = "onboardingStudyDestination"
    }
}
