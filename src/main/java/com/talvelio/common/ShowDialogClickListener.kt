/*
 * Wraps an optional callback as a MaterialDialog handler; a null callback does nothing.
 */
package com.talvelio.common

import com.afollestad.materialdialogs.MaterialDialog

class ShowDialogClickListener(
    private val onClick: (() -> Unit)?
) : (MaterialDialog) -> Unit
{
    override fun invoke(it: MaterialDialog)
    {
        onClick?.invoke()
    }
}
