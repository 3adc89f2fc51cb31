/*
 * Forwards each click to the given contactUs function, whatever view was clicked.
 */
package com.talvelio.zapp

import android.view.View

class ContactUsClickListener2(private val contactUs: () -> Unit): View.OnClickListener {
    override fun onClick(v: View?) {
        contactUs()
    }
}
