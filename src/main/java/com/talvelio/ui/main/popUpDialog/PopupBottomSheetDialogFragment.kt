/*
 * Shows a bottom-sheet popup built from navigation arguments. Each optional text, image and button
 * label is shown when present, and its view is hidden when absent. A parent listens under one
 * fragment-result key for an "open" flag, which is set true in init and false in onDestroy. init
 * also clears the stored popup data. After a one-second delay it wires the dismiss and submit
 * clicks and makes the sheet cancelable; submit opens the link in a viewing activity, or dismisses
 * the sheet when there is no link.
 */
package com.talvelio.ui.main.popUpDialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvelio.databinding.FragmentPopupBottomsheetBinding
import com.talvelio.tools.base.BaseBottomSheetFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.ImageLoaderManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseBottomSheetFragment::class)
class PopupBottomSheetDialogFragment @Inject constructor() :
    Hilt_PopupBottomSheetDialogFragment<FragmentPopupBottomsheetBinding, BaseViewModel>(true) {

    /**
     * There are two key sets. The title and subtitle keys share the same strings in both sets,
     * while the others differ, for example "imageUrl" versus "image_url".
     */
    companion object {
        const val POPUP_KEY_FRAGMENT_RESULT: String = "POPUP_KEY_FRAGMENT_RESULT"
        const val POPUP_ARG_FRAGMENT_TITLE: String = "title"
        const val POPUP_ARG_FRAGMENT_SUBTITLE: String = "subtitle"
        const val POPUP_ARG_FRAGMENT_IMAGE_URL: String = "imageUrl"
        const val POPUP_ARG_FRAGMENT_DISMISS_LABEL: String = "dismissLabel"
        const val POPUP_ARG_FRAGMENT_SUBMIT_LABEL: String = "submitLabel"
        const val POPUP_ARG_FRAGMENT_SUBMIT_LINK: String = "submitLink"

        const val POPUP_ARG_NOTIFICATION_TITLE: String = "title"
        const val POPUP_ARG_NOTIFICATION_SUBTITLE: String = "subtitle"
        const val POPUP_ARG_NOTIFICATION_IMAGE_URL: String = "image_url"
        const val POPUP_ARG_NOTIFICATION_DISMISS_LABEL: String = "dismissive_label"
        const val POPUP_ARG_NOTIFICATION_SUBMIT_LABEL: String = "CTA_label"
        const val POPUP_ARG_NOTIFICATION_SUBMIT_LINK: String = "CTA_link"

        const val POPUP_ACTION:String = "popup_action"
    }


    @Inject
    lateinit var appSettingManager: AppSettingManager

    /**
     * Each value re-parses the argument bundle on first access and is cached after that.
     * requireArguments throws if the fragment has no arguments, so the first read, in
     * onViewCreated, needs arguments attached.
     */
    private val title: String? by lazy { PopupBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).title }
    private val subtitle: String? by lazy { PopupBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).subtitle }
    private val imageUrl: String? by lazy { PopupBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).imageUrl }
    private val dismissLabel: String? by lazy { PopupBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).dismissLabel }
    private val submitLabel: String? by lazy { PopupBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).submitLabel }
    private val submitLink: String? by lazy { PopupBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).submitLink }

    private val viewModelDelegate: BaseViewModel by viewModels()
    override val viewModel: BaseViewModel get() = viewModelDelegate

    @Inject
    lateinit var imageLoader: ImageLoaderManager

    override fun getLayout(): FragmentPopupBottomsheetBinding =
        FragmentPopupBottomsheetBinding.inflate(layoutInflater)


    override fun init() {
        isCancelable = false
        setFragmentResult(POPUP_KEY_FRAGMENT_RESULT, bundleOf("open" to true))
        appSettingManager.appSetting.popupData = ""
        lifecycleScope.launch {
            // The delay is 1000 ms. Taps made before it ends do nothing, because no listeners are
            // set yet. The coroutine is bound to lifecycleScope, so if the fragment is destroyed
            // first, the listeners are never wired.
            delay(1000)
            binding.txtDismiss.setOnClickListener { dismiss() }
            binding.btnSubmit.setOnClickListener {
                // A null link makes the button act like dismiss. With a link, the sheet stays open
                // after the viewing activity starts.
                if (submitLink == null) {
                    dismiss()
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(submitLink.toString())
                    startActivity(intent)
                }
            }
            isCancelable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it instead
        // of stopping at the collapsed height.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.skipCollapsed = true

        binding.apply {
            // view binding
            if (title != null) {
                txtTitle.text = title
            } else {
                txtTitle.visibility = View.GONE
            }

            if (subtitle != null) {
                txtSubtitle.text = subtitle
            } else {
                txtSubtitle.visibility = View.GONE
            }

            if (imageUrl != null) {
                // The !! is needed because a lazy-delegated property cannot be smart-cast after
                // the null check.
                imageLoader.loadImageByFullPath(imgPop, imageUrl!!)
            } else {
                imgPop.visibility = View.GONE
            }

            if (dismissLabel != null) {
                txtDismiss.text = dismissLabel
            } else {
                txtDismiss.visibility = View.GONE
            }

            if (submitLabel != null) {
                btnSubmit.text = submitLabel
            } else {
                btnSubmit.visibility = View.GONE
            }
        }
    }

    /**
     * The flag is reset here for every way the sheet closes: a button, a cancel, or the fragment's
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        setFragmentResult(POPUP_KEY_FRAGMENT_RESULT, bundleOf("open" to false))
    }
}
