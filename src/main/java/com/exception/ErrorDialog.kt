/*
 * Builds and shows a dialog on a ZActivity that cannot be cancelled, and lets OnEnd decide what
 * its buttons do. ShowError resets the shared handler and errorSendComplete flag, builds a
 * vertical layout with the optional reason, a feedback line and a hidden please-wait row, then
 * wires the buttons. With EXIT_APP, OK swaps the text for the wait row and calls KillOnComplete,
 * which polls the flag through the handler until it ends the process. With the other outcomes a
 * report button opens InboxActivity for a result. Both fields belong to the object, so each new
 * call replaces the previous call's state.
 */
package com.exception

import android.content.Intent
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.talvelio.R
import com.talvelio.common.InboxActivity
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

object ErrorDialog {

    /**
     * Set on each ShowError call and used by KillOnComplete to repost itself; if no Handler can be
     * made, it keeps its previous value, which may be null, and then no repost happens.
     */
    private var handler: Handler? = null

    /**
     * Volatile so a write made on any thread is seen by the next poll.
     */
    @Volatile
    private var errorSendComplete = false

    // Kills the process once the error report is sent, otherwise checks again every 500 ms
    internal fun KillOnComplete() {
        if (errorSendComplete) {
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        } else
            handler?.postDelayed({ KillOnComplete() }, 500)
    }

    /**
     * contacUsRequest is the request code for the InboxActivity launch; onDismiss runs from OK,
     * and from the report button only when the activity is finishing.
     */
    fun ShowError(
        act: ZActivity,
        reason: String? = null,
        onEnd: OnEnd = OnEnd.NOTHING,
        contacUsRequest: Int = 0,
        onDismiss: (() -> Unit)? = null
    ) {
        // A null reason becomes empty, which hides errText below.
        val mReason = reason ?: ""
        try {
            // Handler() binds to the calling thread's Looper and throws on a thread without one;
            // that exception is swallowed.
            handler = Handler()
        } catch (ignore: Exception) {
        }
        // Reset so a true value left over from an earlier dialog is not reused.
        errorSendComplete = false
        // Not cancelable, so only the buttons close it.
        val dialog = MaterialDialog(act).cancelable(false).apply {
            title(R.string.errorOccurred)
        }
        val layout = LinearLayout(act).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(20, 20, 20, 20)
        }
        val errText = TextView(act).apply {
            text = mReason
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZApplication.appContext.resources.getDimension(R.dimen.text_size_m)
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // An empty reason hides the view entirely and skips its bottom padding.
            if (mReason.isEmpty())
                this.visibility = View.GONE
            else
                setPadding(0, 0, 0, 20)

        }
        layout.addView(errText)
        val feedBackTitle = TextView(act).apply {
            setText(R.string.errorFeedback)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZApplication.appContext.resources.getDimension(R.dimen.text_size_m)
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        }
        layout.addView(feedBackTitle)
        // Starts GONE and is shown only in the EXIT_APP branch of OK.
        val wait_bar = LinearLayout(act).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            orientation = LinearLayout.HORIZONTAL
            val pr_text = TextView(act).apply {
                setText(R.string.please_wait)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ZApplication.appContext.resources.getDimension(R.dimen.text_size_m)
                )
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            addView(pr_text)
            val pr = ProgressBar(act).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            }
            addView(pr)
            visibility = View.GONE
        }
        layout.addView(wait_bar)
        act.ScaleParams(layout, act.S_PADDING)
        act.ScaleParams(errText, act.S_PADDING or act.S_TEXT_SIZE)
        act.ScaleParams(feedBackTitle, act.S_PADDING or act.S_TEXT_SIZE)
        dialog.apply {
            // For EXIT_APP, onDismiss runs first, then the text is swapped for the wait bar and
            // the process is ended.
            negativeButton(R.string.ok, click = {
                if (act.isFinishing || onEnd == OnEnd.FINISH_ACT)
                    act.finish()

                onDismiss?.invoke()

                if (onEnd == OnEnd.EXIT_APP) {
                    // The texts are hidden before the process ends, so only the wait row remains
                    // visible.
                    errText.visibility = View.GONE
                    feedBackTitle.visibility = View.GONE
                    wait_bar.visibility = View.VISIBLE
                    // No report is sent from this dialog, so there is nothing left to wait for.
                    errorSendComplete = true
                    KillOnComplete()
                }
            })
            // EXIT_APP dialogs keep the feedback line and get no report button; every other
            // outcome hides that line and adds the button.
            if (onEnd != OnEnd.EXIT_APP) {
                feedBackTitle.visibility = View.GONE
                positiveButton(R.string.reportError, click = {
                    if (!act.isFinishing) {
                        val i = Intent(act, InboxActivity::class.java)
                        // The result comes back to act under contacUsRequest; FINISH_ACT then
                        // finishes act right after the launch.
                        act.startActivityForResult(i, contacUsRequest)

                        if (onEnd == OnEnd.FINISH_ACT)
                            act.finish()
                    }
                    else
                        onDismiss?.invoke()
                })
            }
            // Scrollable, so a long reason can still be read inside the dialog.
            customView(view = layout, scrollable = true, dialogWrapContent = false)
        }

        // The activity adjusts the dialog before it is shown.
        act.ConfigMaterialDialogComponents(dialog)
        dialog.show()
    }

    /**
     * Chosen per call; NOTHING is the default and leaves the activity open.
     */
    enum class OnEnd {
        EXIT_APP, FINISH_ACT, NOTHING
    }


}
