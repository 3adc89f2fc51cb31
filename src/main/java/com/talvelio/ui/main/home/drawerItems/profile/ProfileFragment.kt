/*
 * Shows and edits the signed-in user's profile: display name, username, email, mobile number and
 * avatar. Profile data comes from the view model through LiveData, and showProfileInformation
 * writes it into the fields. Text watchers then call updateSaveState, which builds a ProfileUpdate
 * from only the fields that differ from the server values. Save is enabled only when that update
 * is non-empty and every changed value passes its check. Saving and resending verification both go
 * through viewModel.saveProfile, whose results return as success, error or loading events, while
 * avatar removal and logout confirmation run in dialogs whose answers return as fragment results.
 */
package com.talvelio.ui.main.home.drawerItems.profile

import com.talvelio.tools.base.BaseFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.request.RequestOptions
import com.github.dhaval2404.imagepicker.ImagePicker
import com.talvelio.R
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.data.repository.PROFILE_DISPLAY_NAME_LENGTH
import com.talvelio.data.source.remote.api.ProfileUpdate
import com.talvelio.data.source.remote.responses.ProfileResponse
import com.talvelio.databinding.FragmentProfileBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.usecase.ImageLoaderManager
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

/**
 * One View.OnClickListener serves every clickable view: init registers it on each one through
 * setOnSingleClickListener, and onClick dispatches on the view id.
 */
@AndroidEntryPoint(BaseFragment::class)
class ProfileFragment : Hilt_ProfileFragment<FragmentProfileBinding, ProfileFragmentViewModel>(false), View.OnClickListener {
    override val viewModel: ProfileFragmentViewModel by viewModels()
    override fun getLayout() = FragmentProfileBinding.inflate(layoutInflater)

    /**
     * Display name from the last profile shown, null until the first profile arrives;
     * showProfileInformation uses it to tell a first fill from a later refresh.
     */
    private var displayedName: String? = null

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    companion object {
        /**
         * Result key shared with the confirmation dialog opened by logout(); the dialog's Boolean
         * answer is read back under this same key.
         */
        const val KEY_STATE_LOGOUT = "KEY_STATE_LOGOUT"
        /**
         * Used with Regex.matches, so the whole username must fit: any run of dots, letters,
         * digits, underscores or hyphens that ends in something other than a dot. "a.b_c" passes
         * and "abc." fails, and an empty string fails because at least one character is required.
         */
        private val USERNAME_PATTERN = Regex("[.A-Za-z0-9_-]*[A-Za-z0-9_-]")
    }

    override fun init() {
        // Reset so that the next profile shown fills the display name field instead of keeping old
        // text.
        displayedName = null
        loadingState(true)
        binding.toolbar.title.text = getString(R.string.profile)
        binding.save.setOnSingleClickListener(this)
        binding.toolbar.back.setOnSingleClickListener(this)
        binding.circleImageView.setOnSingleClickListener(this)
        binding.rootScreen.setOnSingleClickListener(this)
        binding.logout.setOnSingleClickListener(this)
        binding.editProfileImage.setOnSingleClickListener(this)
        binding.resendMobile.setOnSingleClickListener(this)
        binding.resendEmail.setOnSingleClickListener(this)
        binding.closePreview.setOnSingleClickListener(this)
        binding.editButton.setOnSingleClickListener(this)

        // The stored account's avatar is drawn at once, before the profile request returns; a
        // missing account or URL turns into the text "null" through toString().
        val account = viewModel.accountManager.getAccount()
        setUserAvatar(account?.avatarUrl.toString())

        backButtonPressActionCallBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a successful save the spinner is removed, a confirmation toast appears and the
        // screen closes.
        viewModel.updateProfileEvent.observe(viewLifecycleOwner) {
            loadingStateSaveButton(false)
            context?.toast(getString(R.string.changes_saved_successfully))
            navigateUp()
        }
        viewModel.userAvatarEvent.observe(viewLifecycleOwner) {
            if (it != null) {
                setUserAvatar(it)
            }
        }
        // A profile the view model already holds, for example when the view is recreated, is drawn
        // straight away without waiting for the LiveData.
        viewModel.currentUserProfile?.let { showProfileInformation(it) }
        viewModel.userProfileLiveData.observe(viewLifecycleOwner) {
            // The arrival of a profile from the LiveData ends the page loading state.
            loadingState(false)
            showProfileInformation(it)
            // The profile's avatar replaces the one drawn from the stored account in init, and a
            // null avatar becomes an empty URL.
            setUserAvatar(it.avatar.orEmpty())
        }
        // A save error re-enables the form, then onErrorApi marks the offending field.
        viewModel.serverErrorModelEvent.observe(viewLifecycleOwner) {
            loadingStateSaveButton(false)
            onErrorApi(it)
        }
        viewModel.loadingPageEvent.observe(viewLifecycleOwner) {
            loadingState(it)
        }
        viewModel.loadingSaveButtonEvent.observe(viewLifecycleOwner) {
            loadingStateSaveButton(it)
        }
        // Answer from the avatar dialog. A true value closes the preview overlay, and loading an
        // empty URL puts both image views back on the placeholder.
        setFragmentResultListener("REQUEST_REMOVE_AVATAR_DIALOG_KEY") { _, bundle ->
            if (bundle.containsKey("REMOVE_AVATAR_KEY")) {
                val result = bundle.get("REMOVE_AVATAR_KEY") as Boolean
                if (result) {
                    binding.avatarPreview.visibility = View.GONE
                    setUserAvatar("")
                }
            }
        }
        // The dialog opened by logout() reports its button choice here under KEY_STATE_LOGOUT. The
        // logout call runs only while the fragment still has a context.
        setFragmentResultListener("REQUEST_KEY_CONFIRM_DIALOG") { _, bundle ->
            if (bundle.containsKey(KEY_STATE_LOGOUT)) {
                val shouldLogout = (bundle.get(KEY_STATE_LOGOUT)) as Boolean
                if (!shouldLogout && context != null) {
                    viewModel.logout(requireContext(), true)
                }
            }
        }

        binding.displayName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // displayNameUpdate returns null when the profile has no display name, when the
                // field is empty, or when the trimmed text equals the server value, so the length
                // error appears only for a real change. A changed name outside
                // PROFILE_DISPLAY_NAME_LENGTH shows the error here and also keeps Save disabled in
                // updateSaveState.
                val displayName = viewModel.currentUserProfile?.let(::displayNameUpdate)
                val isInvalid = displayName != null && displayName.length !in PROFILE_DISPLAY_NAME_LENGTH
                binding.displayNameError.visibility = if (isInvalid) View.VISIBLE else View.GONE
                if (binding.displayNameError.visibility == View.VISIBLE) {
                    binding.displayNameError.setText(R.string.profile_display_name_length_error)
                }
                updateSaveState()
            }
        })
        binding.userName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any server error shown for the username disappears as soon as the user edits the
                // field.
                binding.userNameError.visibility = View.GONE
                updateSaveState()
            }
        })
        binding.email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing into the email hides the resend button and restores the normal border and
                // text colour that setComponentsErrorStatus may have turned red.
                binding.resendEmail.visibility = View.GONE
                binding.emailError.visibility = View.GONE
                binding.email.background =
                    AppCompatResources.getDrawable(requireContext(), R.drawable.rectangle_round_8_default)
                binding.email.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveState()
            }
        })
        binding.mobilePhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same reset as for the email field: editing the number hides resend and clears
                // the error look.
                binding.resendMobile.visibility = View.GONE
                binding.mobilePhoneError.visibility = View.GONE
                binding.mobilePhone.background =
                    AppCompatResources.getDrawable(requireContext(), R.drawable.rectangle_round_8_default)
                binding.mobilePhone.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveState()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The profile is fetched again on resume only while an email or phone change still awaits
        // confirmation.
        viewModel.currentUserProfile?.let { profile ->
            if (
                profile.pendingEmail != null || profile.pendingPhone != null
            ) {
                // Reload the profile while a change is pending and nothing has been edited locally
                if (profileUpdate(profile) == ProfileUpdate()) {
                    viewModel.getProfile(false)
                }
            }
        }
    }

    private fun showProfileInformation(it: ProfileResponse) {
        // If a profile was shown before and the user has since edited the display name, the
        // trimmed texts differ and the refresh keeps the user's text. On the first fill
        // displayedName is null, so the server value is always written.
        val oldDisplayName = displayedName
        val shouldPreserveServerUpdate = oldDisplayName != null &&
            oldDisplayName.trim() != binding.displayName.text.toString().trim()
        displayedName = it.displayName
        // A profile without a display name hides the whole display name section, and
        // displayNameUpdate then never reports a name change.
        binding.displayNameFields.visibility = if (it.displayName != null) View.VISIBLE else View.GONE
        if (!shouldPreserveServerUpdate) {
            binding.displayName.setText(it.displayName.orEmpty())
        }
        // A pending value takes the place of the confirmed one, so each field shows the address or
        // number awaiting confirmation.
        val verifiedMobile = normalizedPhoneNumber(it.pendingPhone ?: it.phone)
        val verifiedEmail = it.pendingEmail ?: it.email.orEmpty()
        // A field counts as verified only when the server flag is set and no change is pending; a
        // pending change shows the waiting state and the resend button instead.
        val mobileVerified = it.phoneVerified && it.pendingPhone == null
        val emailVerified = it.emailVerified && it.pendingEmail == null

        setComponentStatus(
            binding.mobilePhone,
            verifiedMobile,
            binding.mobilePhoneStatusText,
            binding.mobilePhoneStatusIcon,
            mobileVerified,
        )
        // The check for the text "null" matches the guard in setComponentStatus, so an absent
        // number never offers resend.
        if (verifiedMobile.isBlank() || verifiedMobile == "null" || mobileVerified) {
            binding.resendMobile.visibility = View.GONE
        } else {
            binding.resendMobile.visibility = View.VISIBLE
            binding.mobilePhoneError.visibility = View.GONE
        }

        setComponentStatus(
            binding.email,
            verifiedEmail,
            binding.emailStatusText,
            binding.emailStatusIcon,
            emailVerified,
        )
        if (verifiedEmail.isBlank() || emailVerified) binding.resendEmail.visibility = View.GONE else {
            binding.resendEmail.visibility = View.VISIBLE
            binding.emailError.visibility = View.GONE
        }

        setComponentStatus(
            binding.userName,
            it.username.orEmpty(),
            binding.userNameStatusText,
            binding.userNameStatusIcon,
            it.usernameVerified,
        )
        // Overrides the disabling that setComponentStatus applies to verified values, so the
        // username can always be edited.
        binding.userName.isEnabled = true

        // Runs after the fields are filled. Because the fields now equal the profile, the update
        // is empty and Save turns off until the user edits something.
        updateSaveState()

        binding.nestedScrollView.visibility = View.VISIBLE
        binding.shimmerFrameLayout1.visibility = View.GONE
        binding.shimmerFrameLayout1.stopShimmer()
    }

    /**
     * Showing the placeholder only makes it visible; hiding it also stops its animation.
     */
    private fun loadingState(value: Boolean) {
        if (value) {
            binding.shimmerFrameLayout1.visibility = View.VISIBLE
            return
        }
        binding.shimmerFrameLayout1.visibility = View.GONE
        binding.shimmerFrameLayout1.stopShimmer()
    }

    private fun loadingStateSaveButton(value: Boolean) {
        if (value) {
            binding.progress.visibility = View.VISIBLE
            binding.save.isEnabled = false
        } else {
            // The progress view must be hidden before updateSaveState runs, because that method
            // keeps Save disabled while progress is visible.
            binding.progress.visibility = View.GONE
            updateSaveState()
        }
        binding.resendMobile.isEnabled = !value
        binding.resendEmail.isEnabled = !value
        binding.displayName.isEnabled = !value
    }

    private fun updateSaveState() {
        // Until a profile has loaded, the button is left as it is.
        val profile = viewModel.currentUserProfile ?: return
        val update = profileUpdate(profile)
        // Save needs no save in progress and at least one changed field, and each changed field
        // must be valid. The name length must lie within PROFILE_DISPLAY_NAME_LENGTH, the username
        // must match USERNAME_PATTERN, the phone must pass Utils.isPhoneNumber and the email must
        // match the Android email pattern. Unchanged fields are null and skip their checks.
        val enabled = binding.progress.visibility != View.VISIBLE && update != ProfileUpdate() &&
            (
                update.name == null ||
                    update.name.length in PROFILE_DISPLAY_NAME_LENGTH
            ) &&
            (
                update.username == null ||
                    USERNAME_PATTERN.matches(update.username)
            ) &&
            (
                update.phone == null ||
                    Utils.isPhoneNumber(update.phone)
            ) &&
            (
                update.email == null ||
                    Patterns.EMAIL_ADDRESS.matcher(update.email).matches()
            )
        binding.save.isEnabled = enabled
    }

    /**
     * A field is included only when its trimmed text is non-blank and differs from the server
     * value, so a blanked field counts as unchanged. Username and email are compared ignoring
     * case, and email and phone are compared with the pending value when one exists. Phones are
     * compared after normalizedPhoneNumber, so "+989123456789" typed against a stored
     * "09123456789" is no change.
     */
    private fun profileUpdate(profile: ProfileResponse): ProfileUpdate {
        val username = binding.userName.text.toString().trim()
            .takeIf { it.isNotBlank() && !it.equals(profile.username, ignoreCase = true) }
        val email = binding.email.text.toString().trim()
            .takeIf { it.isNotBlank() && !it.equals(profile.pendingEmail ?: profile.email, ignoreCase = true) }
        val phone = normalizedPhoneNumber(binding.mobilePhone.text.toString())
            .takeIf { it.isNotBlank() && it != normalizedPhoneNumber(profile.pendingPhone ?: profile.phone) }
        return ProfileUpdate(
            username = username,
            email = email,
            phone = phone,
            name = displayNameUpdate(profile),
        )
    }

    /**
     * Returns null when the profile has no display name, so in that case the name never enters an
     * update. Otherwise the trimmed text is returned only if it is non-empty and differs from the
     * trimmed server name: a server value of "Alex" and a field of " Alex " give null.
     */
    private fun displayNameUpdate(profile: ProfileResponse): String? {
        val currentDisplayName = profile.displayName ?: return null
        val nextDisplayName = binding.displayName.text.toString().trim()
        return nextDisplayName.takeIf { it.isNotEmpty() && it != currentDisplayName.trim() }
    }

    /**
     * The trimmed text first passes through StringFormatPersian.toEnglish. After that,
     * "989123456789" (12 chars) and "+989123456789" (13 chars) both become "09123456789", and
     * "9123456789" (10 chars) gains a leading zero. Any other prefix or length is returned as is,
     * and null becomes an empty string.
     */
    private fun normalizedPhoneNumber(value: String?): String {
        val phone = StringFormatPersian.toEnglish((value.orEmpty()).trim())
        return when {
            phone.startsWith("98") && phone.length == 12 -> "0" + phone.removePrefix("98")
            phone.startsWith("+98") && phone.length == 13 -> "0" + phone.removePrefix("+98")
            phone.startsWith("9") && phone.length == 10 -> "0$phone"
            else -> phone
        }
    }

    /**
     * Only the first field error with a message is shown, checked in the order name, phone, email,
     * username. When none of them has a message, a generic error toast appears.
     */
    private fun onErrorApi(it: ServerErrorModel) {

        if (!it.name.isNullOrEmpty()) {
            binding.displayNameError.text = it.name
            binding.displayNameError.visibility = View.VISIBLE
        } else if (it.phone!!.isNotEmpty()) {
            // The phone field gets the red border and the server message, and its status icon and
            // label stay hidden until the next profile refresh redraws them.
            setComponentsErrorStatus(
                binding.mobilePhone,
                binding.mobilePhoneError,
                it.phone!!,
                binding.mobilePhoneStatusIcon,
                binding.mobilePhoneStatusText,
            )
        } else if (it.email!!.isNotEmpty()) {
            setComponentsErrorStatus(
                binding.email,
                binding.emailError,
                it.email!!,
                binding.emailStatusIcon,
                binding.emailStatusText,
            )
        } else if (it.username!!.isNotEmpty()) {
            setComponentsErrorStatus(
                binding.userName,
                binding.userNameError,
                it.username!!,
                binding.userNameStatusIcon,
                binding.userNameStatusText,
            )
        } else {
            if (it.general!!.isNotEmpty()) {
                "- ${it.general}" + "\n"
            }
            if (it.userId!!.isNotEmpty()) {
                it.userId
            }
            requireContext().toast(getString(R.string.error))
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rootScreen -> {
                // Tapping empty space dismisses the keyboard.
                Utils.closeKeyboard(binding.rootScreen, requireContext())
            }

            R.id.back -> {
                findNavController().navigateUp()
            }

            R.id.save -> {
                // Save does nothing until a profile has loaded; on success the updateProfileEvent
                // observer closes the screen.
                viewModel.currentUserProfile?.let {
                    viewModel.saveProfile(
                        update = profileUpdate(it),
                        exitOnSuccess = true,
                    )
                }
            }

            R.id.editProfileImage,
            R.id.editButton,
            -> {
                // Both edit controls open the avatar dialog with the stored URL, which may be the
                // text "null" when no avatar exists.
                val account = viewModel.accountManager.getAccount()
                safeNavigate(
                    ProfileFragmentDirections.actionProfileFragmentToRemoveAvatarDialogFragment(
                        account?.avatarUrl.toString(),
                    ),
                )
            }

            R.id.logout -> {
                logout()
            }

            R.id.resendMobile,
            R.id.resendEmail,
            -> {
                // Resend sends the pending change again as a one-field update without leaving the
                // screen. The return inside let leaves onClick itself, so nothing is sent when no
                // email or phone is pending.
                viewModel.currentUserProfile?.let { profile ->
                    val updateProfile = if (v?.id == R.id.resendMobile) {
                        val phone = normalizedPhoneNumber(profile.pendingPhone).takeIf { it.isNotBlank() }
                            ?: return
                        ProfileUpdate(phone = phone)
                    } else {
                        val email = profile.pendingEmail ?: return
                        ProfileUpdate(email = email)
                    }
                    requireContext().toast("در حال ارسال...")
                    viewModel.saveProfile(updateProfile, exitOnSuccess = false)
                }
            }

            R.id.circleImageView -> {
                val account = viewModel.accountManager.getAccount()
                // With a stored avatar, a tap opens the full-size preview; without one, it goes
                // straight to the avatar dialog.
                val avatarUrl = account?.avatarUrl.toString()
                if (avatarUrl.isNotBlank() && avatarUrl != "null") {
                    binding.avatarPreview.visibility = View.VISIBLE
                } else {
                    safeNavigate(
                        ProfileFragmentDirections.actionProfileFragmentToRemoveAvatarDialogFragment(
                            avatarUrl,
                        ),
                    )
                }
            }

            R.id.closePreview -> {
                binding.avatarPreview.visibility = View.GONE
            }
        }
    }

    /**
     * Fills one contact field and its status row. A verified value makes the field read-only with
     * the verified icon and label, while an unverified one stays editable with the waiting icon.
     */
    private fun setComponentStatus(
        editText: EditText,
        editString: String,
        textView: TextView,
        imageView: ImageView,
        verified: Boolean,
    ) {
        editText.setText(editString)
        editText.isEnabled = !verified
        textView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        // Both the drawable and the background are cleared because the two branches set different
        // ones, and a leftover would show under the new icon.
        imageView.setImageDrawable(null)
        imageView.background = null
        if (verified) {
            editText.background =
                AppCompatResources.getDrawable(requireContext(), R.drawable.rectangle_round_8_default)
            editText.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
            imageView.background = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_verified_img)
            textView.text = requireContext().getString(R.string.verified)
            textView.setTextColor(Utils.getThemeColor(requireContext(), R.attr.success))
        } else {
            editText.background =
                AppCompatResources.getDrawable(requireContext(), R.drawable.rectangle_round_8_default)
            imageView.setImageResource(R.drawable.ic_waiting_img)
            textView.text = getString(R.string.wait_for_confirm)
            textView.setTextColor(Utils.getThemeColor(requireContext(), R.attr.accent_1_main))
        }
        // A blank value, or the text "null" from a stringified null, hides the icon and empties
        // both the field and the status label, so an absent email or phone shows no status at all.
        if (editString.isBlank() || editString == "null") {
            imageView.visibility = View.GONE
            editText.setText("")
            editText.setTextColor(Utils.getThemeColor(requireContext(), R.attr.grey_1))
            textView.text = ""
        }
    }

    /**
     * Marks a field the server rejected: red border and text, the message beneath it, and the
     * status icon and label hidden. A blank message keeps the error line hidden.
     */
    private fun setComponentsErrorStatus(
        editText: EditText,
        textView: TextView,
        textString: String,
        imageView: ImageView,
        statusTextView: TextView,
    ) {
        editText.background = AppCompatResources.getDrawable(requireContext(), R.drawable.rectangle_round_8_error)
        editText.setTextColor(Utils.getThemeColor(requireContext(), R.attr.error))
        textView.text = textString
        if (textString.isBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
        textView.setTextColor(Utils.getThemeColor(requireContext(), R.attr.error))
        imageView.visibility = View.GONE
        statusTextView.visibility = View.GONE
    }

    /**
     * Handles the image picker's result. The path of the picked URI is uploaded only when it names
     * an existing regular file; a cancelled pick, missing data or a path that is not a file is
     * ignored.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == ImagePicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val fileUri = data.data
                val path = fileUri?.path
                if (path != null) {
                    val file = File(path)
                    if (file.isFile) {
                        viewModel.uploadProfileImage(file)
                    }
                }
            }
        }
    }

    /**
     * Returns an enabled back callback that navigates up one destination.
     */
    private fun backButtonPressActionCallBack(): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Draws the same URL twice with placeholder_profile as the placeholder: circle-cropped in the
     * header image and uncropped in realAvatar.
     */
    private fun setUserAvatar(imageUrl: String) {

        imageLoader.loadImageByFullPath(
            imageView = binding.circleImageView,
            url = imageUrl,
            placeholder = R.drawable.placeholder_profile,

            requestOptions = RequestOptions.circleCropTransform(),
        )
        // Load real image version as well
        imageLoader.loadImageByFullPath(binding.realAvatar, imageUrl, R.drawable.placeholder_profile)
    }

    /**
     * Asks for confirmation before logging out. The answer comes back to the
     * REQUEST_KEY_CONFIRM_DIALOG listener in onViewCreated under KEY_STATE_LOGOUT.
     */
    private fun logout() {
        safeNavigate(
            ProfileFragmentDirections.actionProfileFragmentToConfirmationDialogFragment(
                getString(R.string.logout_from_account),
                getString(R.string.are_you_sure_to_logout),
                getString(R.string.no_back),
                getString(R.string.yes_logout),
                getString(R.string.ok),
                KEY_STATE_LOGOUT,
                showIcon = false,
                showTitle = true,
                cancelable = true,
                requestKey = "REQUEST_KEY_CONFIRM_DIALOG",
                showRightButton = true,
                showLeftButton = true,
                showCenterButton = false,
                rightButtonColor = R.attr.system_color_blue,
                leftButtonColor = R.attr.grey_2,
            ),
        )
    }
}
