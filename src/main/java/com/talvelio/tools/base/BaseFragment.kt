/*
 * Provides an abstract fragment base that owns a view binding, turns a view model's error, logout
 * and toast events into on-screen feedback, and wraps window flags, activity transitions and
 * navigation. onCreateView builds the binding through getLayout and only then calls init, and
 * onViewCreated subscribes to the view model's LiveData with the view lifecycle, so observers stop
 * when the view is destroyed. With keepBinding true the binding survives onDestroyView and is
 * handed back on the next onCreateView without running init again. Each resume reports a screen
 * view to analytics, and each stop dismisses any snack bar still showing.
 */
package com.talvelio.tools.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

import com.talvelio.R
import com.talvelio.data.enums.ClassGroup
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog

import io.sentry.Sentry

/**
 * U is the binding type built by getLayout, and VM is the view model whose events drive the
 * feedback set up in onViewCreated.
 */
abstract class BaseFragment<U : ViewBinding, VM : BaseViewModel> : Fragment {
    private var scopeGraphId: Int? = null
    private var _binding: U? = null
    /**
     * When true, the binding outlives the view's destruction and is reused, so the same view tree
     * comes back when the fragment's view is recreated.
     */
    private val keepBinding: Boolean
    open val screenTrackName: ScreenTrackName? = null

    protected abstract fun getLayout(): U

    protected abstract fun init()

    abstract val viewModel: VM

    open fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Throws if read before onCreateView, or after onDestroyView when keepBinding is false; code
     * that may run outside that window should check isBindingAvailable first.
     */
    val binding: U
        get() = _binding!!

    fun isBindingAvailable() = _binding != null

    constructor(
        keepBinding: Boolean
    ) {
        this.keepBinding = keepBinding
    }


    constructor(
        keepBinding: Boolean,
        scopeGraphId: Int
    ) {
        this.keepBinding = keepBinding
        this.scopeGraphId = scopeGraphId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A kept binding was already set up in an earlier pass, so init is skipped rather than run
        // twice on the same views.
        if (keepBinding && _binding != null) {
            return binding.root
        }
        // Every freshly built view starts with keep-screen-on cleared; a subclass that needs it
        // calls keepScreenOn again.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        _binding = getLayout()
        // init runs after _binding is assigned, so subclasses can use binding inside it.
        init()

        _binding!!.root.fitsSystemWindows = true
        return binding.root
    }

    /**
     * Returns true when the fragment is not attached; otherwise the host is cast to BaseActivity,
     * which throws for any other host type.
     */
    fun isRtlMode(): Boolean {
        return if (activity != null) {
            (activity as BaseActivity<*, *>).isRtlMode()
        } else {
            true
        }
    }

    fun getThemeColor(res: Int): Int {
        return (requireActivity() as BaseActivity<*, *>).getThemeColor(res)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        viewModel.errorEvent.observe(viewLifecycleOwner) { model ->
            when (model.visualiseErrorType) {

                ErrorVisualiseTypesEnum.DIALOG -> {
                    TODO()
                }

                // The snack bar is first anchored to the fragment root; if that throws, the
                // exception goes to Sentry and the bar is shown again on the activity's content
                // view, or on the root when there is no activity.
                ErrorVisualiseTypesEnum.SNACK_BAR -> {
                    try {
                        viewModel.showSnackBar(
                            view = binding.root,
                            cancelable = model.cancelable,
                            message = model.serverMessage
                                ?: getString(model.messageId),
                            retryMessageId = R.string.retry,
                            accountData = viewModel.accountManager.getAccount(),
                            duration = model.duration,
                            isOnline = model.isOnline,
                            onRetry = { model.onRetry.invoke() }
                        ) {
                            ZLog.i("onDismiss", null, "ffsdnsadsada")
                        }
                    } catch (e: Exception) {
                        Sentry.captureException(e)
                        viewModel.showSnackBar(
                            view = (activity
                                ?.findViewById<View>(android.R.id.content))
                                ?: binding.root,
                            cancelable = model.cancelable,
                            message = model.serverMessage
                                ?: getString(model.messageId),
                            retryMessageId = R.string.retry,
                            accountData = viewModel.accountManager.getAccount(),
                            duration = model.duration,
                            isOnline = model.isOnline,
                            onRetry = { model.onRetry.invoke() }
                        ) {
                            ZLog.i("onDismiss", null, "ffsdnsadsada")
                        }
                    }
                }

                ErrorVisualiseTypesEnum.TOAST -> {
                    // A server message takes priority; when serverMessage is null, the text comes
                    // from getString(messageId).
                    context?.toast(model.serverMessage ?: getString(model.messageId), model.duration)
                }

                // This variant is always cancelable, uses duration 0, a themed error background
                // with fixed white text, is marked offline and offers no retry action.
                ErrorVisualiseTypesEnum.FAILED_SNACK_BAR -> {
                    viewModel.showSnackBar(
                        view = binding.root,
                        cancelable = true,
                        message = model.serverMessage
                            ?: getString(model.messageId),
                        duration = 0,
                        backgroundColor = Utils.getThemeColor(requireContext(), R.attr.error),
                        textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix),
                        isOnline = false
                    )
                }
            }
        }

        viewModel.logOutEvent.observe(viewLifecycleOwner) {
            // requireContext throws if the fragment is detached, but observing with
            // viewLifecycleOwner delivers events only while the view exists.
            viewModel.logout(requireContext(), it)
        }
        viewModel.toastEvent.observe(viewLifecycleOwner) { res ->
            context?.toast(getString(res))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view from being held; with keepBinding it is
        // kept for onCreateView to return.
        if (!keepBinding) _binding = null
    }

    protected fun navigateUp() {
        activity?.onBackPressed()
    }

    protected fun finishActivity() {
        activity?.finish()
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    protected fun startActivityAndFinish(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls))
        activity?.finish()
        // The fade pair is applied after finish so it replaces the default transition for leaving
        // this activity.
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    protected fun startActivityAndFinish(intent: Intent) {
        startActivity(intent)
        activity?.finish()
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    protected fun startActivity(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls))
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * The passed activity, not the host, starts the intent and receives the fade transition.
     */
    protected fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onStop() {
        super.onStop()
        // Any snack bar still showing is dismissed once the fragment stops, so it does not stay on
        // screen after this one is no longer visible.
        Utils.dismissSnackBar()

    }

    fun keepScreenOn() {
        ZLog.i("keepScreenOn", null, "ffsdn2zza")
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun setHardwareAccelerator() {
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
    }

    fun keepScreenOff() {
        ZLog.i("keepScreenOff", null, "ffsdn2zza")
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Navigation errors, such as a direction not valid from the current destination, are logged
     * and swallowed instead of crashing.
     */
    fun safeNavigate(direction: NavDirections) {
        try {
            findNavController().navigate(direction)
        } catch (e: Exception) {
            ZLog.i("$e", null, "ffsdn")
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a screenTrackName, the class's simple name and the Interface class group are
        // reported, so a subclass named LoginFragment is tracked as LoginFragment.
        viewModel.appAnalyticsManager.screenViewEvent(
            screenTrackName?.screenName ?: this::class.simpleName.toString()
            , screenTrackName?.classGroup?.className ?: ClassGroup.Interface.className
        )
    }
}
