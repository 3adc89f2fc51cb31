/*
 * Returns the same fragment on every call, as a deferred fragment supplier.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import androidx.fragment.app.Fragment

class ViewModelFragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
