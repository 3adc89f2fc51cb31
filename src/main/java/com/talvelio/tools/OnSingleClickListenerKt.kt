/*
 * Both extensions install an OnSingleClickListener as the view's click listener, which replaces
 * whatever listener was set before.
 */
@file:JvmName("OnSingleClickListenerKt")

package com.talvelio.tools

import android.view.View

fun View.setOnSingleClickListener(l: View.OnClickListener) {
    this.setOnClickListener(OnSingleClickListener(l))
}

fun View.setOnSingleClickListener(l: (View) -> Unit) {
    this.setOnClickListener(OnSingleClickListener(l))
}
