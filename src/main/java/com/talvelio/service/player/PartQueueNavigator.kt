/*
 * Supplies the media session queue with a description of one part, built entirely from values
 * fixed at construction. The windowIndex argument is not used, so every window gets the same
 * description. Title and subtitle are picked by the rtlMode flag. The icon bitmap is read through
 * a Ref, so a value assigned later to its element is used by the next call.
 */
package com.talvelio.service.player

import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.net.toUri

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.talvelio.data.entities.PartEntity
import com.talvelio.tools.utils.glide.GlideUrlCompatible

import kotlin.jvm.internal.Ref

/** Describes the currently playing part to the media session. */
class PartQueueNavigator(
    private val part: PartEntity,
    private val rtlMode: Boolean,
    private val bitmap: Ref.ObjectRef<Bitmap?>,
    private val glideUrlCompatible: GlideUrlCompatible,
    private val uri: Uri,
    mediaSession: MediaSessionCompat
) : TimelineQueueNavigator(mediaSession) {
    override fun getMediaDescription(
        player: Player,
        windowIndex: Int
    ): MediaDescriptionCompat {
        val description = MediaDescriptionCompat.Builder().run {
            setMediaId(part.pid.toString())
            setTitle(part.title.get(rtlMode))
            setSubtitle(part.descEntity.get(rtlMode))
            // The Ref is read on every call, so the icon may be null until a bitmap is stored.
            setIconBitmap(bitmap.element)
            // The icon URI is parsed from the Glide URL's string form.
            val url = glideUrlCompatible.toStringUrl().toUri()
            setIconUri(url)
            setMediaUri(uri)
            build()
        }
        return description
    }
}
