/*
 * Shows a bottom-sheet dialog for rating either the app or a lesson. It loads any existing rating,
 * lets the user submit a new rating with a comment, and can open a results link. init picks the
 * load call from `from` and hides the form behind a shimmer placeholder. The observers registered
 * in onViewCreated fill the form, store the link, or dismiss the dialog after a save. The `link`
 * and `currentRating` fields are shared between those observers and onClick.
 */
package com.talvelio.ui.main.home.drawerItems.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.data.source.remote.requests.RatingRequest
import com.talvelio.databinding.FragmentRatingDialogBinding
import com.talvelio.tools.base.BaseBottomSheetDialogFragment
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class RatingDialogFragment :
    Hilt_RatingDialogFragment<FragmentRatingDialogBinding, RatingViewModel>(false),
    View.OnClickListener {

    override val viewModel: RatingViewModel by viewModels()
    /**
     * Starts at 5. setRating overwrites it when a rating loads, and a save reads it again from the
     * rating bar.
     */
    private var currentRating = 5f
    /**
     * Matching is exact and case-sensitive, so "HOME" gives HOME, while "home", "" or any other
     * value falls through to LESSON.
     */
    private val from by lazy {
        val value = RatingDialogFragmentArgs.fromBundle(requireArguments()).from
        if (value == From.HOME.toString()) From.HOME else From.LESSON
    }
    /**
     * Stays empty until a get event supplies topicUrl, so tapping showResult before that only
     * shows the toast.
     */
    private var link = ""

    enum class From {
        HOME,
        LESSON
    }

    override fun getLayout(): FragmentRatingDialogBinding {
        return FragmentRatingDialogBinding.inflate(layoutInflater)
    }

    override fun init() {
        binding.title.text =
            if (viewModel.title.isNullOrBlank()) getString(R.string.what_is_ur_idea_about_zapp) else viewModel.title
        // The form stays hidden until a get event or onErrorApi calls loadingState(false).
        loadingState(true)
        if (from == From.HOME)
            viewModel.getAppRating()
        else
            viewModel.getLessonRating(RatingRequest(pid = viewModel.id))
        // All three views share one listener, and onClick tells them apart by identity. The rating
        // bar has no branch there, so its click does nothing in onClick.
        binding.ratingBar.setOnSingleClickListener(this)
        binding.save.setOnSingleClickListener(this)
        binding.showResult.setOnSingleClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both save events re-enable the button, confirm with a toast and close the dialog.
        viewModel.setAppTotalRatingEvent.observe(viewLifecycleOwner) {
            loadingStateSubmitButton(false)
            context?.toast(getString(R.string.save_success))
            dismiss()
        }

        viewModel.setLessonTotalRatingEvent.observe(viewLifecycleOwner) {
            loadingStateSubmitButton(false)
            context?.toast(getString(R.string.save_success))
            dismiss()
        }

        // Both load events fill the bar, the comment and the link, then reveal the form.
        viewModel.getAppTotalRatingEvent.observe(viewLifecycleOwner) {
            setRating(it.rating)
            binding.edtOpinion.setText(it.comment)
            link = it.topicUrl
            loadingState(false)
        }

        viewModel.getLessonTotalRatingEvent.observe(viewLifecycleOwner) {
            setRating(it.rating)
            link = it.topicUrl
            binding.edtOpinion.setText(it.comment)
            loadingState(false)
        }

        viewModel.serverErrorModelEvent.observe(viewLifecycleOwner) {
            // The `!!` throws if the event emits null.
            onErrorApi(it!!)
        }

    }

    private fun setRating(rating: Float) {
        // A non-positive value counts as unrated and is shown as 5, so 0 becomes 5.0 while 3.5
        // stays 3.5.
        currentRating = if (rating <= 0) 5.0f else rating
        binding.ratingBar.setRating(currentRating)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.save -> {
                // Reading the bar again picks up any stars the user changed after loading.
                currentRating = binding.ratingBar.rating
                val comment = binding.edtOpinion.text.toString().trim()

                // A rating of 0 means no star is selected, so the user gets a toast and no request
                // is sent.
                if (currentRating != 0f) {
                    // The comment is trimmed first, so input of only spaces becomes empty and
                    // shows the error under the field.
                    if (comment.isNullOrBlank()) {
                        binding.commentError.text = getString(R.string.please_write_your_comment)
                        return
                    }
                    binding.commentError.text = ""
                    loadingStateSubmitButton(true)
                    if (from == From.HOME)
                        // An app rating sends pid -1L, while a lesson rating sends viewModel.id.
                        viewModel.setAppRating(
                            RatingRequest(
                                rating = currentRating,
                                comment = comment,
                                pid = -1L
                            )
                        )
                    else
                        viewModel.setLessonRating(
                            RatingRequest(
                                rating = currentRating,
                                comment = comment,
                                pid = viewModel.id
                            )
                        )
                } else
                    context?.toast(getString(R.string.rating_not_choose))
            }

            binding.showResult -> {

                if (link.isNotBlank()) {
                    // Tries a Custom Tab first. On any exception it logs through the crashlytics
                    // manager, falls back to a plain ACTION_VIEW intent, and only shows a toast if
                    // no activity handles that intent either.
                    try {
                        val intent = CustomTabsIntent.Builder().build()
                        intent.launchUrl(requireContext(), Uri.parse(link))
                    } catch (e: Exception) {
                        viewModel.appCrashlyticsManager.captureMessage(
                            e,
                            getString(R.string.browser_has_not_found)
                        )
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                        } catch (e: ActivityNotFoundException) {
                            context?.toast(getString(R.string.browser_has_not_found))
                        }
                    }
                } else {
                    context?.toast("You have not posted any comments yet")
                }
                // Runs whatever happens with the link, so the dialog closes even after a failure
                // toast.
                dismiss()
            }

        }

    }


    private fun onErrorApi(serverErrorModel: ServerErrorModel) {
        loadingStateSubmitButton(false)
        loadingState(false)
        // Each non-empty field replaces the earlier one, so username wins over userId, which wins
        // over general. Any of these fields being null throws at its `!!`.
        var error = ""
        error =
            if (serverErrorModel.general!!.isNotEmpty()) serverErrorModel.general.toString() else error
        error =
            if (serverErrorModel.userId!!.isNotEmpty()) serverErrorModel.userId.toString() else error
        error =
            if (serverErrorModel.username!!.isNotEmpty()) serverErrorModel.username.toString() else error
        binding.commentError.text = error
    }


    /**
     * The spinner shows and the save button is disabled while a submit is in flight, which blocks
     * a second tap.
     */
    private fun loadingStateSubmitButton(value: Boolean) {
        if (value) {
            binding.progress.visibility = View.VISIBLE
            binding.save.isEnabled = false
        } else {
            binding.progress.visibility = View.GONE
            binding.save.isEnabled = true
        }
    }

    /**
     * INVISIBLE keeps the form's space in the layout while the shimmer is shown, unlike GONE.
     */
    private fun loadingState(value: Boolean) {
        if (value) {
            binding.shimmerFrameLayout1.startShimmer()
            binding.rootView.visibility = View.INVISIBLE
            binding.shimmerFrameLayout1.visibility = View.VISIBLE
        } else {
            binding.shimmerFrameLayout1.stopShimmer()
            binding.rootView.visibility = View.VISIBLE
            binding.shimmerFrameLayout1.visibility = View.GONE
        }
    }


}
