/*
 * Four ways an error can be shown: snack bars, a dialog or a toast.
 */
package com.talvelio.data.enums

enum class ErrorVisualiseTypesEnum {
    SNACK_BAR,
    DIALOG,
    TOAST,
    FAILED_SNACK_BAR
}
