/*
 * Runs the supplied contactUs callback on every click, ignoring the view.
 */
package com.talvelio.zapp

import android.view.View

class ContactUsClickListener(private val contactUs: () -> Unit): View.OnClickListener {
    override fun onClick(v: View?) {
        contactUs()
    }
}
