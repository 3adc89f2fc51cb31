/*
 * Translates dictionary bottom-sheet events into changes on the Leitner fragment. Expanding the
 * sheet spoils the current word. Collapsing returns the fragment to the unspoiled state only while
 * the word is not spoiled. Threshold and slide events swap which layouts are shown and fade them.
 * Every event is ignored while the view model has no current word.
 */
package com.talvelio.ui.main.leitner

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.data.enums.BottomSheetCallBacksType
import com.talvelio.data.models.BottomSheetSlideModel
import com.talvelio.tools.utils.Utils

class BottomSheetCallbackAction(
    private val fragment: LeitnerFragment
) : (BottomSheetCallBacksType, Any) -> Unit {
    override fun invoke(it: BottomSheetCallBacksType, data: Any) {
        // The data argument's type depends on the event: a BottomSheetSlideModel for ON_SLIDE and
        // an Int state for ON_CHANGE_STATE; other events don't read it.
        fragment.viewModel.currentWordOrNull?.let { currentWord ->
            when (it) {
                BottomSheetCallBacksType.ON_EXPANDED -> {
                    fragment.changeToSpoiledState()
                }
                BottomSheetCallBacksType.ON_DROPPED_EXPANDED -> {
                    // Flags the current word as having had its dictionary seen.
                    currentWord.seenDictionary = true
                }
                BottomSheetCallBacksType.ON_COLLAPSING -> {
                    if (currentWord.isNotSpoiled()) {
                        fragment.changeToUnSpoiledState()
                    }
                }
                // Below the threshold the keyboard is closed first, then the half layout replaces
                // the expanded one.
                BottomSheetCallBacksType.ON_BEFORE_THRESHOLD -> {
                    Utils.closeKeyboard(fragment.binding.root, fragment.requireContext())
                    fragment.binding.bottomSheet.knewBoxSpoiledExpandLayout.visibility = View.GONE
                    fragment.binding.bottomSheet.knewBoxSpoiledHalfLayout.visibility = View.VISIBLE
                    fragment.binding.bottomSheet.viewPager.visibility = View.VISIBLE
                }
                BottomSheetCallBacksType.ON_AFTER_THRESHOLD -> {
                    fragment.binding.bottomSheet.knewBoxSpoiledExpandLayout.visibility = View.VISIBLE
                    fragment.binding.bottomSheet.viewPager.visibility = View.VISIBLE
                    fragment.binding.bottomSheet.knewBoxSpoiledHalfLayout.visibility = View.GONE
                }
                BottomSheetCallBacksType.ON_SLIDE -> {
                    // This cast throws ClassCastException if a slide event carries any other
                    // payload type.
                    val sheetData = data as BottomSheetSlideModel
                    fragment.binding.bottomSheet.knewBoxSpoiledHalfLayout.alpha = sheetData.collapsedAlpha
                    fragment.binding.bottomSheet.knewBoxSpoiledExpandLayout.alpha = sheetData.expandedAlpha
                    fragment.binding.bottomSheet.viewPager.alpha = sheetData.expandedAlpha
                    // The float comparison is exact, so only an offset of exactly 1.0 clears
                    // manualCollapsing and logs a dictionary view, once per such callback.
                    val completelyExpanded = sheetData.offset == 1.0f
                    if (completelyExpanded) {
                        fragment.manualCollapsing = false
                        fragment.viewModel.appAnalyticsManager.logEvent(AnalyticsEventEnum.DICTIONARY_VIEW)
                    }
                    // Past 0.62, with no manual collapse under way and no user drag, the sheet
                    // snaps open: offset 0.7 while settling becomes expanded, while 0.5 is left
                    // alone.
                    if (!fragment.manualCollapsing && fragment.bottomSheetBehavior.state != BottomSheetBehavior.STATE_DRAGGING) {
                        if (sheetData.offset > 0.62) {
                            fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }
                BottomSheetCallBacksType.ON_CHANGE_STATE -> {
                    @BottomSheetBehavior.State val newState = data as Int
                }
                else -> Unit
            }
        }
    }
}
