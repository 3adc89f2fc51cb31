/*
 * Holds the text, button titles and request key for a confirmation dialog; every field has a
 * default, and all but url can be changed later.
 */
package com.talvelio.data.models

data class ConfirmationDialogModel(
    var title: String = "",
    var description: String = "",
    var rightButtonTitle: String = "",
    var leftButtonTitle: String = "",
    var requestKey: String = "",
    var showIcon: Boolean = true,
    var showTitle: Boolean = true,
    var cancelable: Boolean = false,
    val url: String = ""
)
