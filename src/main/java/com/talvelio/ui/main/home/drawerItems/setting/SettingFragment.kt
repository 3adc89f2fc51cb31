/*
 * Shows the settings screen: a profile header and a list of rows. Each row either navigates to
 * another screen or starts an external intent, such as a browser, the Myket store, a share sheet
 * or a support page. init() registers every row with this fragment as its click listener and asks
 * the view model to fetch the profile. onViewCreated fills the header from the cached account,
 * then refreshes it whenever the view model's userProfile LiveData emits. A fragment result with
 * the key REQUEST_REMOVE_AVATAR_DIALOG_KEY lets another screen clear the avatar shown here.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.databinding.FragmentSettingBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.glide.GlideApp
import dagger.hilt.android.AndroidEntryPoint

/**
 * This form of the annotation names BaseFragment as the real superclass, so the class extends
 * Hilt_SettingFragment, which Hilt generates and which extends BaseFragment.
 */
@AndroidEntryPoint(BaseFragment::class)
@SuppressLint("CheckResult")
class SettingFragment : Hilt_SettingFragment<FragmentSettingBinding, AppSettingViewModel>(false), View.OnClickListener {

    override fun getLayout() = FragmentSettingBinding.inflate(layoutInflater)

    override val viewModel: AppSettingViewModel by viewModels()
    override val screenTrackName: ScreenTrackName by lazy { ScreenTrackName.Settings }

    /**
     * CenterCrop runs first so the image fills the view, then CircleCrop masks it to a circle. The
     * same options are reused for every avatar load.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .transform(MultiTransformation(CenterCrop(), CircleCrop()))


    override fun init() {
        // Every row uses this fragment as its listener, so all clicks go through onClick by view
        // id. A row that is not registered here never reaches onClick.
        binding.toolbar.title.text = getText(R.string.settings)
        binding.toolbar.back.setOnSingleClickListener(this)
        binding.profileItem.setOnSingleClickListener(this)
        binding.subscriptionItem.setOnSingleClickListener(this)
        binding.editTargetItem.setOnSingleClickListener(this)
        binding.designItem.setOnSingleClickListener(this)
        binding.notificationsItem.setOnSingleClickListener(this)
        binding.lessonPlayerItem.setOnSingleClickListener(this)
        binding.leitnerItem.setOnSingleClickListener(this)
        binding.memoryItem.setOnSingleClickListener(this)
        binding.commentItem.setOnSingleClickListener(this)
        binding.questionsItem.setOnSingleClickListener(this)
        binding.supportItem.setOnSingleClickListener(this)
        binding.aboutItem.setOnSingleClickListener(this)
        binding.statusItem.setOnSingleClickListener(this)
        binding.shareItem.setOnSingleClickListener(this)

        // The fetched profile is not returned here; it arrives through viewModel.userProfile,
        // which onViewCreated observes.
        viewModel.getUserProfile()
    }


    /**
     * Dispatches on the clicked view's id. Most rows call safeNavigate with a Safe Args direction;
     * support, share, comment and questions start external intents instead. Ids not listed reach
     * else and do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                navigateUp()
            }
            R.id.profileItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToProfileFragment())
            }
            R.id.statusItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToStatisticsFragment())
            }
            R.id.designItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToDesignSettingFragment())
            }
            R.id.lessonPlayerItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToPlayerSettingFragment())
            }
            R.id.editTargetItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToGoalSettingsFragment())
            }
            R.id.notificationsItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToNotificationSettingFragment())
            }
            R.id.leitnerItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToLeitnerSettingFragment())

            }
            R.id.supportItem -> {
                openTicket()
            }
            R.id.aboutItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToAboutUsFragment())
            }
            R.id.shareItem -> {
                shareApplicationLink()
            }
            R.id.commentItem -> {
                setAppRatting()
            }
            R.id.memoryItem -> {
            // This row uses a global action rather than one scoped to the settings destination.
            safeNavigate(SettingFragmentDirections.actionGlobalMemoryManagementSettingFragment())
            }
            // Tries a Custom Tab first. Any exception is reported and retried as a plain
            // ACTION_VIEW intent, and a snackbar appears only when no activity can handle that
            // intent either.
            R.id.questionsItem -> {
                val uri = Uri.parse("https://help.app.example/fa/")
                try {
                    CustomTabsIntent.Builder().build().launchUrl(requireContext(), uri);
                } catch (e: Exception) {
                    viewModel.appCrashlyticsManager.captureMessage(
                        e,
                        getString(R.string.browser_has_not_found)
                    )
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: ActivityNotFoundException) {
                        viewModel.showSnackBar(binding.root, true, getString(R.string.browser_has_not_found))
                    }
                }
            }
            R.id.subscriptionItem -> {
                safeNavigate(SettingFragmentDirections.actionSettingFragmentToPlansFragment())
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Painting the locally cached account first keeps the header filled while the profile
        // request is pending. The observer below then overwrites it with the fetched values.
        viewModel.accountManager.getAccount()?.let {
            showProfile(it.avatarUrl, it.username, it.email, it.phone)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // showProfile never touches a binding that has been released.
        viewModel.userProfile.observe(viewLifecycleOwner) { userProfileResponse ->
            showProfile(
                userProfileResponse.avatar,
                userProfileResponse.username,
                userProfileResponse.email,
                userProfileResponse.phone
            )
        }

        // The avatar is cleared only when the bundle contains REMOVE_AVATAR_KEY and its value is
        // true. A missing key or a false value leaves the image unchanged.
        setFragmentResultListener("REQUEST_REMOVE_AVATAR_DIALOG_KEY") { _, b ->
            if (b.containsKey("REMOVE_AVATAR_KEY"))
                if (b.get("REMOVE_AVATAR_KEY") as Boolean)
                    setProfileImageWithGlide(null)
        }
    }

    /**
     * Phone wins when it is non-blank, otherwise email, otherwise an empty string. For example,
     * phone "" and email "a@b" show "a@b". The username is hidden when it is null or blank,
     * because null?.isBlank() == false evaluates to false.
     */
    private fun showProfile(avatarUrl: String?, username: String?, email: String?, phone: String?) {
        binding.emailPhone.text =
            phone?.takeIf { phone.isNotBlank() } ?: (email ?: "")
        binding.userName.text = username ?: ""
        binding.userName.isVisible = username?.isBlank() == false
        setProfileImageWithGlide(avatarUrl)
    }

    /**
     * Uses the Myket custom scheme to open the app's comment page. Any failure, such as no app
     * handling the scheme, shows a snackbar instead.
     */
    private fun setAppRatting() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("myket://comment?id=com.talvelio")
            })
        } catch (e: Exception) {
            viewModel.showSnackBar(
                binding.root,
                true,
                getString(R.string.marketErrorMyket)
            )
        }
    }

    private fun openTicket() {
        // The whole action is skipped when the fragment has no context. The ticket URI is built
        // from the view model's user info, and the fallback chain matches the questions row:
        // Custom Tab, then ACTION_VIEW, then a snackbar.
        context?.let { context ->
            val uri = Utils.ticketUrlBuilder(viewModel.getUserInfo())
            try {
                CustomTabsIntent.Builder().build().launchUrl(context, uri)
            } catch (e: Exception) {
                viewModel.appCrashlyticsManager.captureMessage(
                    e,
                    getString(R.string.browser_has_not_found)
                )
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    viewModel.showSnackBar(binding.root, true, getString(R.string.browser_has_not_found))
                }
            }
        }
    }

    /**
     * A null or blank URL clears binding.userImage, which cancels any pending Glide load into that
     * view. Otherwise the circular crop is applied and placeholder_profile is shown while the
     * image loads.
     */
    private fun setProfileImageWithGlide(profileImage: String?) {
        GlideApp
            .with(requireContext())
            .apply {
                if (profileImage.isNullOrBlank()) {
                    clear(binding.userImage)
                } else {
                    load(profileImage).apply(requestOptions)
                        .placeholder(R.drawable.placeholder_profile)
                        .into(binding.userImage)
                }
            }
        
    }

    private fun shareApplicationLink() {
        // The activity check keeps a detached fragment from sending the analytics event or trying
        // to start an activity.
        if (activity != null) {
            // The share event is recorded before the chooser opens, so it counts share attempts
            // even when the user cancels.
            viewModel.appAnalyticsManager.appShareEvent()
            val applicationLink = context?.getString(R.string.appInstallLink)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(R.string.app_title))
            // share_message is formatted with three arguments in order: the intro video link, the
            // app title and the install link.
            intent.putExtra(
                Intent.EXTRA_TEXT,
                context?.getString(
                    R.string.share_message,
                    "https://videos.example/v/intro",
                    context?.getString(R.string.app_title),
                    applicationLink
                )
            )
            // Wrapping the intent in a chooser shows the share_with title and lets the user pick a
            // target app each time.
            activity?.startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.share_with)
                )
            )
        }
    }
}
