/*
 * Always yields the fragment it was built with, never another instance.
 */
package com.talvelio.ui.main.lesson

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
