/*
 * Reports definition failures through handleError as a dialog under subject getDefinitions.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.enums.ErrorVisualiseTypesEnum

internal fun WordBottomSheetViewModel.handleDefinitionsError(it: Throwable) {
    handleError(it, subject = "getDefinitions", visualise = ErrorVisualiseTypesEnum.DIALOG)
}
