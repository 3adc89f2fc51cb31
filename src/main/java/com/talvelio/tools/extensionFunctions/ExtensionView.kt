package com.talvelio.tools.extensionFunctions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.enums.ApiResourcesTypeEnum
import com.talvelio.usecase.MediaUrls
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

private fun View.marginLayoutParams(): ViewGroup.MarginLayoutParams =
    layoutParams as? ViewGroup.MarginLayoutParams
        ?: ViewGroup.MarginLayoutParams(
            layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

/**
 * Margins in pixels; each one left out keeps its current value. A view without margin layout
 * params gets wrap_content ones.
 */
fun View.setMargins(
    left: Int = marginLayoutParams().leftMargin,
    top: Int = marginLayoutParams().topMargin,
    right: Int = marginLayoutParams().rightMargin,
    bottom: Int = marginLayoutParams().bottomMargin,
) {
    layoutParams = marginLayoutParams().apply { setMargins(left, top, right, bottom) }
}

/**
 * Like setMargins with start and end, which follow the layout direction.
 */
fun View.setViewMargins(
    start: Int = marginLayoutParams().marginStart,
    top: Int = marginLayoutParams().topMargin,
    end: Int = marginLayoutParams().marginEnd,
    bottom: Int = marginLayoutParams().bottomMargin,
) {
    layoutParams = marginLayoutParams().apply {
        marginStart = start
        topMargin = top
        marginEnd = end
        bottomMargin = bottom
    }
}

/**
 * Emits the text after every change, as long as the flow is collected.
 */
fun TextView.afterTextChangedFlow(): Flow<Editable?> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            trySend(s)
        }
    }
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}

/**
 * Calls onClick when a touch ends on the start drawable, which sits on the right in rtl mode.
 */
@SuppressLint("ClickableViewAccessibility")
fun TextView.onDrawableStartClick(isRtl: Boolean, onClick: () -> Unit) {
    setOnTouchListener { _, event ->
        val drawable = compoundDrawablesRelative[0] ?: compoundDrawables[if (isRtl) 2 else 0]
        if (event.action == MotionEvent.ACTION_UP && drawable != null && isOnSideDrawable(event, drawable.bounds.width(), isRtl)) {
            onClick()
            true
        } else false
    }
}

/**
 * Calls onClick when a touch ends on the end drawable, which sits on the left in rtl layouts.
 */
@SuppressLint("ClickableViewAccessibility")
fun TextView.onDrawableEndClick(onClick: () -> Unit) {
    setOnTouchListener { _, event ->
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val drawable = compoundDrawablesRelative[2] ?: compoundDrawables[if (isRtl) 0 else 2]
        if (event.action == MotionEvent.ACTION_UP && drawable != null && isOnSideDrawable(event, drawable.bounds.width(), !isRtl)) {
            onClick()
            true
        } else false
    }
}

/**
 * Whether the touch falls on a drawable of drawableWidth at the right (onRight) or left edge,
 * padding included.
 */
private fun TextView.isOnSideDrawable(event: MotionEvent, drawableWidth: Int, onRight: Boolean): Boolean =
    if (onRight) event.x >= width - paddingRight - drawableWidth
    else event.x <= paddingLeft + drawableWidth

/**
 * Focuses the view and opens the soft keyboard for it once the view is laid out.
 */
fun View.showKeyboard(activity: Activity) {
    requestFocus()
    post {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Replaces the shown page with an empty one.
 */
fun WebView.clearContent() {
    loadUrl("about:blank")
}

/**
 * A spring animation of property (e.g. SpringAnimation.SCALE_X) to finalPosition; the caller
 * starts it.
 */
fun View.springScaleAnimation(property: DynamicAnimation.ViewProperty, finalPosition: Float): SpringAnimation =
    SpringAnimation(this, property, finalPosition).apply {
        spring.stiffness = SpringForce.STIFFNESS_MEDIUM
        spring.dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
    }

/**
 * Loads an image whose path the api gives as a simple path, resolved by [MediaUrls]. A blank or
 * unresolvable path makes the load fail to the placeholder.
 */
fun ImageView.loadImageByShortPath(
    simpleImageURL: String,
    @DrawableRes placeholder: Int = R.drawable.rectangle_frame2,
    requestOptions: RequestOptions = RequestOptions(),
    resourceType: ApiResourcesTypeEnum = ApiResourcesTypeEnum.CONTENT,
) {
    Glide.with(this)
        .load(MediaUrls().glideUrlOrNull(simpleImageURL))
        .placeholder(placeholder)
        .apply(requestOptions)
        .into(this)
}
