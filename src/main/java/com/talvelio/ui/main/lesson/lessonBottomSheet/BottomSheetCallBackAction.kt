/*
 * Drives the word sheet's views from the drag callbacks of its bottom sheet, as a function object
 * that takes a state type and a payload. Each call reads and writes the fragment's shared
 * lastState, so the show and hide setup runs once when a state is entered, while the alpha changes
 * in the quarter branches run on every call. The branches also read the fragment's
 * primarySelectedWord and review flags, and some mark that word as seen before rebuilding its
 * buttons. Callers must pass a Float as data for the four quarter types, because those branches
 * cast it without checking.
 */
package com.talvelio.ui.main.lesson.lessonBottomSheet

import com.talvelio.data.enums.BottomSheetCallBacksType

// Shows, hides and fades the sheet's views as it is dragged between states; data carries the alpha for the quarter states.
class BottomSheetCallBackAction(private val fragment: WordBottomSheetDialogFragment) :
    (BottomSheetCallBacksType, Any) -> Unit {
    /**
     * Dispatches on type alone. Only the quarter branches read data, so for every other type any
     * value can be passed and is ignored.
     */
    override fun invoke(type: BottomSheetCallBacksType, data: Any) {
        when (type) {
            BottomSheetCallBacksType.ON_EXPANDED -> {
                // On repeated ON_EXPANDED callbacks the guard skips the visibility changes until
                // another branch writes a different lastState.
                if (fragment.lastState != BottomSheetCallBacksType.ON_EXPANDED) {
                    fragment.binding.closeIcon.show()
                    fragment.binding.tabLayout.show()
                    fragment.binding.viewPager.show()
                    fragment.binding.buttonBox.show()
                    fragment.binding.dragHandler.hide()
                    fragment.binding.buttonBoxHalf.hide()
                    fragment.binding.definitionLayout.root.hide()
                    fragment.lastState = BottomSheetCallBacksType.ON_EXPANDED
                }
            }
            // This branch neither checks nor writes lastState, so it reapplies its views on every
            // call. A quarter branch entered afterwards still compares against the state recorded
            // before it.
            BottomSheetCallBacksType.ON_HALF_EXPANDED -> {
                fragment.binding.definitionLayout.root.show()
                fragment.binding.buttonBoxHalf.show()
                fragment.binding.buttonBox.hide()
                fragment.binding.viewPager.hide()
                fragment.binding.tabLayout.hide()
                fragment.binding.closeIcon.hide()


                // Sets full opacity on views that the third quarter branch may have left partly
                // faded.
                fragment.binding.wordText.alpha = 1f
                fragment.binding.definitionLayout.root.alpha = 1f
                fragment.binding.buttonBoxHalf.alpha = 1f
                fragment.setSelectedWordToPrimaryWord()
            }

            BottomSheetCallBacksType.ON_COLLAPSED -> {
                // Only the opacity of buttonBox is reset here, undoing any fade left by the first
                // quarter. Its visibility stays as it was.
                fragment.binding.buttonBox.alpha = 1f
            }

            BottomSheetCallBacksType.ON_DROPPED_EXPANDED -> {
                // The !! throws a NullPointerException when no primary word is set. The word is
                // marked as seen in the dictionary, and the buttons rebuilt, only while it is due
                // for review.
                if (fragment.primarySelectedWord!!.isTimeToReview(fragment.needSkipTodayWordsToReview())) {
                    fragment.primarySelectedWord!!.seenDictionary = true
                    fragment.initialiseButtons()
                }
            }


            BottomSheetCallBacksType.ON_FIRST_QUARTER -> {
                if (fragment.lastState != BottomSheetCallBacksType.ON_FIRST_QUARTER) {
                    // Everything is cleared first, so buttonBox is the only view this branch may
                    // show again.
                    fragment.setBottomSheetViewsGone()

                    // The safe call makes a missing word compare as not true, so the !! below runs
                    // only after a non-null check. buttonBox appears only for a word that is due
                    // and not spoiled.
                    if (fragment.primarySelectedWord?.isTimeToReview(fragment.needSkipTodayWordsToReview()) == true)
                        if (!fragment.primarySelectedWord!!.isSpoiled())
                            fragment.binding.buttonBox.show()

                    fragment.lastState = BottomSheetCallBacksType.ON_FIRST_QUARTER
                }

                // Runs on every callback under the same condition as the visibility check above.
                // For example, data of 0.4f shows buttonBox at 40% opacity.
                if (fragment.primarySelectedWord?.isTimeToReview(fragment.needSkipTodayWordsToReview()) == true)
                    if (!fragment.primarySelectedWord!!.isSpoiled())
                        fragment.binding.buttonBox.alpha = data as Float
            }

            BottomSheetCallBacksType.ON_SECOND_QUARTER -> {
                if (fragment.lastState != BottomSheetCallBacksType.ON_SECOND_QUARTER) {
                    // On entry to this state, a word that is due and not spoiled is marked as
                    // having had its definition seen, and the buttons are rebuilt before the views
                    // are reset.
                    if (fragment.primarySelectedWord!!.isTimeToReview(fragment.needSkipTodayWordsToReview()) && !fragment.primarySelectedWord!!.isSpoiled()) {
                        fragment.primarySelectedWord!!.seenDefinition = true
                        fragment.initialiseButtons()
                    }
                    fragment.setBottomSheetViewsGone()

                    fragment.binding.definitionLayout.root.show()
                    fragment.binding.buttonBoxHalf.show()
                    fragment.lastState = BottomSheetCallBacksType.ON_SECOND_QUARTER
                }
                // The cast smart-casts data to Float, so the next line needs no cast of its own. A
                // non-Float payload throws ClassCastException here.
                fragment.binding.definitionLayout.root.alpha = data as Float
                fragment.binding.buttonBoxHalf.alpha = data
            }

            BottomSheetCallBacksType.ON_THIRD_QUARTER -> {
                if (fragment.lastState != BottomSheetCallBacksType.ON_THIRD_QUARTER) {
                    fragment.setBottomSheetViewsGone()
                    fragment.binding.wordText.show()
                    fragment.binding.dragHandler.show()
                    fragment.binding.definitionLayout.root.show()
                    fragment.binding.buttonBoxHalf.show()
                    fragment.binding.pronunciationIcon.show()
                    fragment.lastState = BottomSheetCallBacksType.ON_THIRD_QUARTER
                }
                (data as Float).let {
                    fragment.binding.wordText.alpha = it
                    fragment.binding.dragHandler.alpha = it
                    fragment.binding.definitionLayout.root.alpha = it
                    fragment.binding.buttonBoxHalf.alpha = it
                    fragment.binding.pronunciationIcon.alpha = it

                }

            }

            BottomSheetCallBacksType.ON_FOURTH_QUARTER -> {
                if (fragment.lastState != BottomSheetCallBacksType.ON_FOURTH_QUARTER) {
                    // Shows the same views as ON_EXPANDED, adds wordText and pronunciationIcon,
                    // then fades them all by data.
                    fragment.setBottomSheetViewsGone()
                    fragment.binding.wordText.show()
                    fragment.binding.tabLayout.show()
                    fragment.binding.viewPager.show()
                    fragment.binding.closeIcon.show()
                    fragment.binding.buttonBox.show()
                    fragment.binding.pronunciationIcon.show()
                    fragment.binding.dragHandler.hide()
                    fragment.binding.buttonBoxHalf.hide()
                    fragment.binding.definitionLayout.root.hide()
                    fragment.lastState = BottomSheetCallBacksType.ON_FOURTH_QUARTER

                }
                (data as Float).also {
                    fragment.binding.wordText.alpha = it
                    fragment.binding.tabLayout.alpha = it
                    fragment.binding.viewPager.alpha = it
                    fragment.binding.closeIcon.alpha = it
                    fragment.binding.buttonBox.alpha = it
                    fragment.binding.pronunciationIcon.alpha = it
                }
            }
            else -> {}
        }

    }


}
