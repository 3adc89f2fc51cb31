/*
 * A BaseFragment subclass that passes keepBinding on and adds nothing.
 */
package com.talvelio.tools.base

import androidx.viewbinding.ViewBinding

abstract class BaseFragmentVM<U : ViewBinding, VM : BaseViewModel>(
    keepBinding: Boolean
) : BaseFragment<U, VM>(keepBinding)
