/*
 * Glide listener for the drawer avatar image: it shows the upload-avatar message in the holder's
 * notification text when loading fails, and clears that text once an image is ready.
 */
package com.talvelio.zapp

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DrawerAvatarRequestListener(
    private val holder: MainActivity.DrawerAdapter.Holder0
): RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        holder.upload_notification.setText(R.string.uploadAvatarMessage)
        // Returning false leaves Glide to update the target as it normally would.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        holder.upload_notification.text = ""
        return false
    }
}
