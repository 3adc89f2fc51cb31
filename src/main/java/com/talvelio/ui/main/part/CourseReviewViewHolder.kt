/*
 * Draws a course review card in a RecyclerView and passes every tap and edit to the
 * CourseReviewViewModel. The listeners are wired once in init. bind then redraws the whole card
 * from a CourseReviewPrompt, so each view's visibility comes only from that prompt's flags. The
 * write button sets focusEditor. The next bind that shows the editor clears it, then requests
 * focus and opens the keyboard.
 */
package com.talvelio.ui.main.part

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.databinding.ItemCourseReviewBinding

class CourseReviewViewHolder(
    val binding: ItemCourseReviewBinding,
    actions: CourseReviewViewModel,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set by a tap on write and cleared by the first bind in writing mode, so the keyboard opens
     * once per tap rather than on every rebind.
     */
    private var focusEditor = false

    init {
        binding.thumbsUp.setOnClickListener { actions.rate(CourseReviewPrompt.THUMBS_UP) }
        binding.thumbsDown.setOnClickListener { actions.rate(CourseReviewPrompt.THUMBS_DOWN) }
        binding.dismissReview.setOnClickListener { actions.close() }
        binding.writeReview.setOnClickListener {
            focusEditor = true
            actions.write()
        }
        binding.reviewComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(text: Editable?) {
                actions.updateComment(text?.toString().orEmpty())
            }
        })
        binding.sendReview.setOnClickListener { actions.send() }
    }

    fun bind(review: CourseReviewPrompt) {
        val context = binding.root.context
        val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java)
        // If writing mode ends while the comment field has focus, the keyboard would stay up, so
        // it is hidden and focus is dropped first.
        if (!review.isWriting && binding.reviewComment.hasFocus()) {
            inputMethodManager?.hideSoftInputFromWindow(binding.reviewComment.windowToken, 0)
            binding.reviewComment.clearFocus()
        }
        // A null rating means no thumb has been chosen yet. For example, rating 5 with
        // isCommentSubmitted false shows the rating-saved title, while a submitted comment takes
        // precedence over both other titles.
        val askingRating = review.rating == null
        binding.reviewTitle.setText(
            when {
                review.isCommentSubmitted -> R.string.course_review_thanks
                askingRating -> R.string.course_review_question
                else -> R.string.course_review_rating_saved
            }
        )
        binding.thumbsUp.isVisible = askingRating && !review.isSubmitting
        binding.thumbsDown.isVisible = askingRating && !review.isSubmitting
        binding.dismissReview.isVisible = (askingRating || review.isWriting) && !review.isSubmitting
        binding.dismissReview.contentDescription = context.getString(
            if (review.isWriting) R.string.course_review_close_editor else R.string.course_review_dismiss
        )
        binding.submittingReview.isVisible = review.isSubmitting
        binding.writeReview.isVisible = !askingRating && !review.isWriting &&
            !review.isCommentSubmitted && !review.isSubmitting
        binding.reviewEditor.isVisible = review.isWriting
        binding.reviewError.isVisible = review.hasError

        if (review.isWriting) {
            binding.reviewQuestion.setText(
                when (review.rating) {
                    CourseReviewPrompt.THUMBS_UP -> R.string.course_review_positive_question
                    else -> R.string.course_review_negative_question
                }
            )
            // setText fires afterTextChanged and resets the cursor, so the text is replaced only
            // when it differs; otherwise each typed character would echo back through
            // updateComment.
            if (binding.reviewComment.text.toString() != review.comment) {
                binding.reviewComment.setText(review.comment)
            }
            binding.reviewComment.isEnabled = !review.isSubmitting
            // Send stays disabled while a submission runs and for an empty or whitespace-only
            // comment.
            binding.sendReview.isEnabled = !review.isSubmitting && review.comment.isNotBlank()
            if (focusEditor) {
                focusEditor = false
                // Posted so focus is requested after the editor has been made visible; the isShown
                // check skips it if the card was hidden or detached by then.
                binding.reviewComment.post {
                    if (binding.reviewEditor.isShown && binding.reviewComment.requestFocus()) {
                        inputMethodManager?.showSoftInput(
                            binding.reviewComment,
                            InputMethodManager.SHOW_IMPLICIT,
                        )
                    }
                }
            }
        }
    }
}
