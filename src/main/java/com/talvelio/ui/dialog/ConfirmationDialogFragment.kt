/*
 * Shows a confirmation dialog fragment, injected by Hilt, whose whole view is built in code from
 * its arguments rather than from a layout. newInstance packs titles, visibility flags, colors and
 * the two result keys into the arguments bundle. onCreateView reads them back through
 * ConfirmationDialogFragmentArgs and builds a card with a title, an icon, a description and a row
 * of up to three buttons. Each button posts a Boolean under keyResult for requestKey, runs its
 * optional callback field and dismisses, while the dialog's cancel listener posts false.
 * onCreateDialog sets how cancel and Back behave, based on isCancelable.
 */
package com.talvelio.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.talvelio.R
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.extensionFunctions.setMargins
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseDialogFragment::class)
class ConfirmationDialogFragment : Hilt_ConfirmationDialogFragment<ViewBinding, BaseViewModel>(false) {
    /**
     * viewModels() scopes the BaseViewModel to this fragment. It is created on first access and
     * kept across configuration changes until the fragment is finally removed.
     */
    override val viewModel: BaseViewModel by viewModels()

    // The view is built in code, so no layout resource is used
    override val layout: Nothing
        get() = TODO("Not yet implemented")

    /**
     * The callbacks are plain fields, not arguments, so they belong to this instance only. A
     * fragment recreated by the system starts with all four null, and only the fragment result
     * reaches the caller. This one runs after true is posted and before dismiss.
     */
    var onRightButtonClickListener: (() -> Unit)? = null
    /**
     * Runs when the left button is tapped, after false has been posted as the result.
     */
    var onLeftButtonClickListener: (() -> Unit)? = null
    /**
     * Invoked from the dialog's overridden cancel() and from Back when the dialog is cancelable.
     * None of the buttons call it.
     */
    var onCancelListener: (() -> Unit)? = null
    /**
     * The center button posts true just like the right one, so this callback is the only way to
     * tell the two apart.
     */
    var onCenterButtonClickListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments() throws IllegalStateException when the fragment has no arguments.
        // Instances should come from newInstance, which writes the keys parsed here.
        val bundle = requireArguments()
        with(ConfirmationDialogFragmentArgs.fromBundle(bundle)) {
            val title = this.title
            val description = this.description
            val rightButtonTitle = this.rightButtonTitle
            val leftButtonTitle = this.leftButtonTitle
            val showIcon = this.showIcon
            val showTitle = this.showTitle
            val showCancelable = this.cancelable
            val showRightButton = this.showRightButton
            val showLeftButton = this.showLeftButton
            val showCenterButton = this.showCenterButton
            val rightButtonColor: Int = this.rightButtonColor
            val leftButtonColor: Int = this.leftButtonColor
            val centerButtonTitle: String? = this.centerButtonTitle
            val centerButtonColor: Int = this.centerButtonColor
            val isBigRightButton: Boolean = this.isBigRightButton
            val keyResult = this.resultKey
            val requestKey = this.requestKey
            // Re-applies the cancelable flag from the arguments so it matches what newInstance
            // set. onCreateDialog and the Back callback both branch on isCancelable.
            isCancelable = showCancelable

            // getDimension returns pixels already scaled for density. The center button therefore
            // applies this value with COMPLEX_UNIT_PX, so it is not scaled a second time.
            val textSize = resources.getDimension(R.dimen._15dp)
            val cardView =
                CardView(requireContext()).apply {
                    // There is no layout XML to assign ids, so generateViewId gives each
                    // code-built view a fresh id. The card itself is the root returned from this
                    // method.
                    id = View.generateViewId()
                    radius = resources.getDimension(R.dimen._10dp)
                    isClickable = false
                }
            val linearLayout =
                LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                }
            // Every other view goes into this vertical column, stacked in the order added: title,
            // icon, description, then the button row.
            cardView.addView(linearLayout)
            val tvTitle =
                TextView(requireContext()).apply {
                    id = View.generateViewId()
                    text = title
                    // The dimension is converted to whole pixels by truncation. At density 2.0 the
                    // 16dp value gives r = 32, used for the start, end and top margins.
                    val r = resources.getDimension(R.dimen._16dp).toInt()
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = r
                        marginEnd = r
                        topMargin = r
                    }
                    // GONE rather than INVISIBLE, so a hidden title takes no space and the icon or
                    // description moves up.
                    visibility = if (showTitle) View.VISIBLE else View.GONE
                    TextViewCompat.setTextAppearance(
                        this,
                        R.style.FaSubtitle1CharacterStyle
                    )
                }
            linearLayout.addView(tvTitle)
            val ivIcon =
                ImageView(requireContext()).apply {
                    id = View.generateViewId()
                    // Only the top margin is passed, by name, to the setMargins extension, taken
                    // from the _20dp dimension.
                    setMargins(
                        top = resources.getDimension(R.dimen._20dp).toInt()
                    )
                    setImageResource(R.mipmap.ic_launcher)
                    visibility = if (showIcon) View.VISIBLE else View.GONE
                }
            linearLayout.addView(ivIcon)
            val tvDescription =
                TextView(requireContext()).apply {
                    id = View.generateViewId()
                    text = description
                    val r = resources.getDimension(R.dimen._16dp).toInt()
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = r
                        marginEnd = r
                        bottomMargin = r
                        // Half of r by integer division: r = 32 gives 16, and r = 33 also gives
                        // 16. The description therefore sits closer to the view above it than to
                        // the buttons below.
                        topMargin = r / 2
                    }
                    TextViewCompat.setTextAppearance(
                        this,
                        R.style.FaSubtitle2CharacterStyle
                    )
                }
            linearLayout.addView(tvDescription)

            // One horizontal row holds all three buttons, laid out from the start in the order
            // they are added. The tag lets code find the row with findViewWithTag("btnOkay").
            val llBtnOkay =
                LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    id = View.generateViewId()
                    tag = "btnOkay"
                    gravity = Gravity.LEFT
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }

            linearLayout.addView(llBtnOkay)
            val tvPositiveClick =
                TextView(context).apply {
                    id = View.generateViewId()
                    text = rightButtonTitle
                    gravity = Gravity.CENTER
                    // rightButtonColor is not drawn directly. It is passed through
                    // Utils.getThemeColor with the context, and the returned value becomes the
                    // text color.
                    setTextColor(
                        Utils.getThemeColor(
                            context,
                            rightButtonColor
                        )
                    )
                    setMargins(
                        0,
                        Utils.dp2px(requireContext(), 16f).toInt(),
                        0,
                        Utils.dp2px(requireContext(), 16f).toInt()
                    )
                    setPadding(
                        Utils.dp2px(requireContext(), 12f).toInt(),
                        Utils.dp2px(requireContext(), 12f).toInt(),
                        Utils.dp2px(requireContext(), 12f).toInt(),
                        Utils.dp2px(requireContext(), 12f).toInt()
                    )
                    visibility =
                        if (showRightButton) View.VISIBLE else View.GONE

                    // The result is posted first, so a result listener receives true even when the
                    // callback field is null. The callback runs next, and dismiss() closes the
                    // fragment last. setFragmentResult goes to parentFragmentManager, so the
                    // listener must be registered there under the same requestKey.
                    setOnSingleClickListener {
                        setFragmentResult(
                            requestKey,
                            bundleOf(keyResult to true)
                        )
                        onRightButtonClickListener?.invoke()
                        dismiss()
                    }
                    TextViewCompat.setTextAppearance(this, R.style.ButtonStyle)
                }
            llBtnOkay.addView(tvPositiveClick)
            val tvNegativeClick =
                TextView(context).apply {
                    text = leftButtonTitle
                    id = View.generateViewId()
                    setTextColor(Utils.getThemeColor(context, leftButtonColor))
                    gravity = Gravity.CENTER
                    setMargins(
                        Utils.dp2px(requireContext(), 16f).toInt(),
                        Utils.dp2px(requireContext(), 16f).toInt(),
                        Utils.dp2px(requireContext(), 8f).toInt(),
                        Utils.dp2px(requireContext(), 16f).toInt()
                    )
                    setPadding(
                        Utils.dp2px(requireContext(), 12f).toInt(),
                        Utils.dp2px(requireContext(), 12f).toInt(),
                        Utils.dp2px(requireContext(), 12f).toInt(),
                        Utils.dp2px(requireContext(), 12f).toInt()
                    )
                    visibility =
                        if (showLeftButton) View.VISIBLE else View.GONE

                    // Same sequence as the right button, but it posts false. That is the same
                    // value a cancel of the dialog posts, so a result listener sees a left tap and
                    // a cancel alike.
                    setOnSingleClickListener {
                        setFragmentResult(
                            requestKey,
                            bundleOf(keyResult to false)
                        )
                        onLeftButtonClickListener?.invoke()
                        dismiss()
                    }
                    TextViewCompat.setTextAppearance(this, R.style.ButtonStyle)
                }
            llBtnOkay.addView(tvNegativeClick)
            // centerButtonColor is used as a style resource for the wrapping theme, with -1
            // meaning none was given. For example, -1 selects BlueButtonStyle, while any other
            // value is applied as the style id itself. ButtonStyle is then applied on top as the
            // text appearance.
            val txtCenterButton =
                TextView(
                    ContextThemeWrapper(
                        context,
                        if (centerButtonColor == -1) R.style.BlueButtonStyle else centerButtonColor
                    )
                ).apply {
                    // Fixed pixel size from the _250dp and _48dp dimensions, whatever the length
                    // of its text.
                    setWidth(resources.getDimension(R.dimen._250dp).toInt())
                    setHeight(resources.getDimension(R.dimen._48dp).toInt())
                    text = centerButtonTitle
                    id = View.generateViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    setMargins(
                        resources.getDimension(R.dimen._10dp).toInt(),
                        resources.getDimension(R.dimen._10dp).toInt(),
                        resources.getDimension(R.dimen._10dp).toInt(),
                        resources.getDimension(R.dimen._18dp).toInt()
                    )
                    visibility =
                        if (showCenterButton) View.VISIBLE else View.GONE

                    // Posts true like the right button, then runs onCenterButtonClickListener
                    // instead.
                    setOnSingleClickListener {
                        setFragmentResult(
                            requestKey,
                            bundleOf(keyResult to true)
                        )
                        onCenterButtonClickListener?.invoke()
                        dismiss()
                    }
                    TextViewCompat.setTextAppearance(this, R.style.ButtonStyle)
                }
            llBtnOkay.addView(txtCenterButton)
            // Because of the safe call, the listener is not set when no dialog exists. When it
            // runs, it posts false under the same keys the buttons use.
            dialog?.setOnCancelListener {
                setFragmentResult(requestKey, bundleOf(keyResult to false))
            }
            // The background comes from the white_flexible theme attribute, so it follows the
            // active theme.
            cardView.setCardBackgroundColor(getThemeColor(R.attr.white_flexible))

            return cardView
        }
    }

    /**
     * ComponentDialog supplies the onBackPressedDispatcher used below. theme is the DialogFragment
     * style in effect.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            if (isCancelable) {
                object : ComponentDialog(requireActivity(), theme) {
                    /**
                     * Overrides cancel() so the dialog calls onCancelListener and then dismiss().
                     * Inside this object, dismiss() resolves to the dialog's own method, not the
                     * fragment's.
                     */
                    override fun cancel() {
                        onCancelListener?.invoke()
                        dismiss()
                    }
                }
            } else {
                ComponentDialog(requireActivity(), theme)
            }
        // The callback is created enabled, so Back lands here instead of in the dialog's default
        // handling.
        dialog.onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A cancelable dialog reports through onCancelListener and closes through the
                    // fragment's dismiss(), which does not go through cancel. The false result
                    // from the cancel listener is therefore not posted on Back. Otherwise, Back is
                    // handed to finishActivity().
                    if (isCancelable) {
                        onCancelListener?.invoke()
                        dismiss()
                    } else {
                        finishActivity()
                    }
                }
            }
        )
        return dialog
    }

    /**
     * Nothing to set up here, because every view and listener is created in onCreateView.
     */
    override fun init() {}

    companion object {
        /**
         * Ready-made requestKey values for callers. Any string works, as long as the result
         * listener uses the same one.
         */
        const val REQUEST_KEY_CONFIRM_DIALOG: String = "REQUEST_KEY_CONFIRM_DIALOG"
        const val REQUEST_KEY_CHILD_CONFIRM_DIALOG: String = "REQUEST_KEY_CHILD_CONFIRM_DIALOG"

        /**
         * Packs every option into the arguments bundle so it survives recreation, and the keys
         * must match what ConfirmationDialogFragmentArgs reads. centerButtonStyle is stored under
         * centerButtonColor and is a style resource id, or -1 for the blue default.
         */
        fun newInstance(
            title: String,
            description: String,
            rightButtonTitle: String,
            leftButtonTitle: String,
            showIcon: Boolean,
            showTitle: Boolean,
            cancelable: Boolean,
            showRightButton: Boolean,
            showLeftButton: Boolean,
            showCenterButton: Boolean,
            rightButtonColor: Int,
            leftButtonColor: Int,
            centerButtonTitle: String,
            centerButtonStyle: Int,
            keyResult: String,
            requestKey: String,
            isBigRightButton: Boolean = false
        ) = ConfirmationDialogFragment().apply {
            arguments =
                Bundle().apply {
                    putString("title", title)
                    putString("description", description)
                    putString("right_button_title", rightButtonTitle)
                    putString("left_button_title", leftButtonTitle)
                    putString("resultKey", keyResult)
                    putString("requestKey", requestKey)
                    putString("center_button_title", centerButtonTitle)
                    putBoolean("showIcon", showIcon)
                    putBoolean("showTitle", showTitle)
                    putBoolean("cancelable", cancelable)
                    putBoolean("showRightButton", showRightButton)
                    putBoolean("showLeftButton", showLeftButton)
                    putBoolean("showCenterButton", showCenterButton)
                    putInt("rightButtonColor", rightButtonColor)
                    putInt("leftButtonColor", leftButtonColor)
                    putInt("centerButtonColor", centerButtonStyle)
                    putBoolean("isBigRightButton", isBigRightButton)
                }
            // The flag is also set on the instance, so it is in place before the dialog is shown.
            // onCreateView later sets it again from the arguments.
            isCancelable = cancelable
        }
    }
}
