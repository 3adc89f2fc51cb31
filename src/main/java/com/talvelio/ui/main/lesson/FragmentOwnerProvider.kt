/*
 * Returns the same fragment on every call, for use as an owner producer.
 */
package com.talvelio.ui.main.lesson

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
