/*
 * Provides a generic base for dialog fragments that pair a ViewBinding with a BaseViewModel. A
 * subclass supplies the binding, the view model and init(). onCreateView stores the binding and
 * runs init() before returning the root view. onViewCreated subscribes to the view model's error,
 * logout and toast events for the life of the view. onStart sizes the window as full screen or as
 * an inset transparent panel, and onResume reports a screen view; the remaining helpers start or
 * close activities with a fade transition.
 */
package com.talvelio.tools.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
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
 * isFullScreenDialog is a var that is read in both onCreateDialog and onStart, so changing it
 * after the dialog exists affects only later window sizing, not the style already applied.
 */
abstract class BaseDialogFragment<U : ViewBinding, VM : BaseViewModel>(var isFullScreenDialog : Boolean) : DialogFragment() {
    private var _binding: U? = null
    abstract val viewModel: VM
    protected abstract val layout: U
    /**
     * Throws until onCreateView has assigned _binding, so subclasses must not touch binding before
     * the view is created.
     */
    protected val binding get() = _binding!!
    open val screenTrackName : ScreenTrackName? = null

    protected abstract fun init()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (isFullScreenDialog) {
            // setStyle has to run before super.onCreateDialog, because that call builds the dialog
            // with the current style.
            setStyle(STYLE_NORMAL, R.style.Dialog_NoTitle)
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = layout
        // init() runs after _binding is set, so it can use binding, and before the root view is
        // returned.
        init()
        binding.root.fitsSystemWindows = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, even
        // though the fragment itself may live on.
        viewModel.errorEvent.observe(viewLifecycleOwner) { errorMessageModel ->
            if (errorMessageModel.visualiseErrorType == ErrorVisualiseTypesEnum.SNACK_BAR) {
                // A server message takes precedence over the resource messageId; the retry action
                // only invokes the model's onRetry callback.
                try {
                    viewModel.showSnackBar(
                        binding.root,
                        errorMessageModel.cancelable,
                        if (errorMessageModel.serverMessage == null) getString(errorMessageModel.messageId) else errorMessageModel.serverMessage,
                        R.string.retry,
                        viewModel.accountManager.getAccount(),
                        errorMessageModel.duration,
                        isOnline = errorMessageModel.isOnline
                    ) { errorMessageModel.onRetry.invoke() }
                } catch (e: Exception) {
                    // If anchoring the snackbar on the dialog root fails, the error goes to Sentry
                    // and the snackbar is shown again on the activity's content view, or on
                    // binding.root if there is no activity.
                    Sentry.captureException(e)
                    viewModel.showSnackBar(
                        activity?.findViewById<View>(android.R.id.content) ?: binding.root,
                        errorMessageModel.cancelable,
                        if (errorMessageModel.serverMessage == null) getString(errorMessageModel.messageId) else errorMessageModel.serverMessage,
                        R.string.retry,
                        viewModel.accountManager.getAccount(),
                        errorMessageModel.duration,
                        isOnline = errorMessageModel.isOnline
                    ) { errorMessageModel.onRetry.invoke() }
                }
            } else if (errorMessageModel.visualiseErrorType == ErrorVisualiseTypesEnum.TOAST) {
                // The safe call on context skips the toast when the fragment is detached.
                context?.toast(
                    if (errorMessageModel.serverMessage == null) getString(errorMessageModel.messageId) else errorMessageModel.serverMessage ?: "",
                    errorMessageModel.duration
                )
            }
        }
        viewModel.logOutEvent.observe(viewLifecycleOwner) {
            // requireContext() is used here because the observer only fires while the view
            // lifecycle is active, and at that point the fragment is attached.
            viewModel.logout(requireContext(), it)
        }
        viewModel.toastEvent.observe(viewLifecycleOwner) {
            context?.toast(getString(it))
        }
    }

    /**
     * The cast throws ClassCastException if the host activity is not a BaseActivity; isRtlMode has
     * the same requirement.
     */
    fun getThemeColor(res: Int) = (requireActivity() as BaseActivity<*, *>).getThemeColor(res)

    val isRtlMode
        get() = (requireActivity() as BaseActivity<*, *>).isRtlMode()

    protected fun finish() {
        // finish() goes through back handling, so it pops the dialog or back stack rather than
        // closing the activity.
        activity?.onBackPressed()
    }

    protected fun finishActivity() {
        activity?.finish()
        // The transition is overridden after finish() so that the fade applies to the closing
        // activity.
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    protected fun startActivityAndFinish(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls))
        activity?.finish()
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    protected fun startActivityAndFinish(intent: Intent) {
        startActivity(intent)
        // This is Activity.finish(), not the local finish(), which triggers back navigation.
        activity?.finish()
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    protected fun startActivity(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls))
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Starts the intent from the given activity, not from this fragment's host.
     */
    protected fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Width fills the screen and height wraps the content; full-screen mode then replaces the
        // height.
        dialog?.window?.setLayout(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        if (isFullScreenDialog) {
            setHeightPercent(100)
        } else {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The second call replaces the first background, adding a transparent inset on every
            // side equal to 1/24 of the screen width, e.g. 1080 px gives 45 px.
            dialog?.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), Utils.getScreenWidth() / 24))
        }
    }

    fun setHeightPercent(percentage: Int) {
        val dm = Resources.getSystem().displayMetrics
        val rect: Rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
        // Despite its name, percentWidth holds a height taken from the whole device display, e.g.
        // 2400 px at 50 gives 1200 px.
        val percentWidth: Float = rect.height() * (percentage.toFloat() / 100)
        dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, percentWidth.toInt())
    }
    fun safeNavigate(direction: NavDirections) {
        try {
            // Navigation errors, such as a direction that is unknown from the current destination,
            // are logged and swallowed.
            findNavController().navigate(direction)
        }catch (e:Exception){
            ZLog.i("e->$e", tag = "ffsdn101")
        }
    }

    override fun onResume() {
        super.onResume()
        // With no screenTrackName, the class's simple name and ClassGroup.Interface are reported
        // instead.
        viewModel.appAnalyticsManager.screenViewEvent(screenTrackName?.screenName ?: this::class.simpleName.toString(), screenTrackName?.classGroup?.className ?: ClassGroup.Interface.className)
    }
}
