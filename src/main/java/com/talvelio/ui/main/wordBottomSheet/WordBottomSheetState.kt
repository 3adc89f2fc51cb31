/*
 * Bundles the multi-anchor scaffold state with Compose MutableState holders for tabs, current page
 * and half-mode content, so writers and readers share those values.
 */
package com.talvelio.ui.main.wordBottomSheet

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import com.talvelio.data.enums.HalfModeContentEnum
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.ui.custom.BottomSheetScaffoldMultiAnchorState
import kotlinx.coroutines.Job

/**
 * As a data class, its equality and copy() go by the held references, so a copy shares the same
 * state holders.
 */
data class WordBottomSheetState
@OptIn(ExperimentalMaterialApi::class)
constructor(
    val bottomSheetScaffoldState: BottomSheetScaffoldMultiAnchorState,
    val tabs: MutableState<List<WordBottomSheetTabsEnum>>,
    val pageState: MutableState<Int>,
    val halfModeContent: MutableState<HalfModeContentEnum>,
    val firstCollapse: Boolean,
    val analyticsAddress: String? = null,
    val onReviewAnswerSubmitted: ((Job) -> Unit)? = null,
)
