/*
 * Chains an image swap: set on an out animation, it replaces the bitmap when that animation ends,
 * then starts the in animation on the same view.
 */
package com.talvelio.ui.main.home

import android.graphics.Bitmap
import android.view.animation.Animation
import android.widget.ImageView

/** Swaps in [newImage] when the out animation ends, then plays [animIn]. */
private class ImageChangeAnimationListener(
    private val imageView: ImageView,
    private val newImage: Bitmap,
    private val animIn: Animation,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // The old image stays until the out animation completes.
        imageView.setImageBitmap(newImage)
        // This empty listener replaces any listener set earlier on the in animation.
        animIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        imageView.startAnimation(animIn)
    }
    override fun onAnimationRepeat(animation: Animation) {}
}
