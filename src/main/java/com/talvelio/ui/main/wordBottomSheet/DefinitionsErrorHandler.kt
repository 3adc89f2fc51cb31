package com.talvelio.ui.main.wordBottomSheet

internal fun WordBottomSheetViewModel.handleDefinitionsError(it: Throwable) {
    // Definition failures always show a dialog, tagged with the service name getDefinitions.
    handleError(it, showDialog = true, serviceName = "getDefinitions")
}
