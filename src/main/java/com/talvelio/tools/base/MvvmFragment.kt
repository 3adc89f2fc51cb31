/*
 * A BaseFragment built with keepBinding false that exposes addProgressBar to subclasses.
 */
package com.talvelio.tools.base

import androidx.viewbinding.ViewBinding

abstract class MvvmFragment<U : ViewBinding, VM : BaseViewModel>(
    protected val addProgressBar: Boolean
) : BaseFragment<U, VM>(false)
