/*
 * Adds an isFirstVisit flag, true at first, for subclasses to manage, and a helper that logs a
 * screen view with the given name and class.
 */
package com.talvelio.tools.base

import android.view.View

import androidx.viewbinding.ViewBinding

abstract class BasePopupTrackingFragment<U : ViewBinding, VM : BaseViewModel>(
    keepBinding: Boolean
) : BaseFragment<U, VM>(keepBinding) {

    protected var isFirstVisit: Boolean = true

    protected fun logScreenViewWithViewGroupMethods(view: View, screenName: String, screenClass: String) {
        viewModel.appAnalyticsManager.screenViewEvent(screenName, screenClass)
    }
}
