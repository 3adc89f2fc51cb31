package com.talvelio.common

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.MediaMetadataCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Receives the lesson cover that LoadAudio asked Glide for and shows it as the media session's
 * icon, in place of the app icon set before.
 */
class LoadAudioLambda(width: Int, height: Int, private val service: AudioPlayerService) : CustomTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        service.mediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, resource)
        service.mediaSessionCompat.setMetadata(service.mediaMetadataBuilder.build())
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
