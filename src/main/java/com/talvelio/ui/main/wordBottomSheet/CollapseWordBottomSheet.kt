/*
 * Collapses the word sheet by awaiting the scaffold state's collapse animation.
 */
package com.talvelio.ui.main.wordBottomSheet

suspend fun collapseWordBottomSheet(wordBottomSheetState: WordBottomSheetState) {
    wordBottomSheetState.bottomSheetScaffoldState.collapse()
}
