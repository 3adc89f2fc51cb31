/*
 * Before the base onViewCreated runs, a binding that is a ViewDataBinding gets the view's
 * lifecycle owner, so LiveData bound in its layout updates; plain ViewBindings are left alone.
 */
package com.talvelio.tools.base

import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

abstract class BaseFragmentDatabinding<U : ViewBinding, VM : BaseViewModel>(
    keepBinding: Boolean
) : BaseFragment<U, VM>(keepBinding) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding as? ViewDataBinding)?.lifecycleOwner = viewLifecycleOwner
        super.onViewCreated(view, savedInstanceState)
    }
}
