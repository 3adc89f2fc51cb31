// Stand-in for the ExoPlayer 2.14 media session extension (com.google.android.exoplayer2.ext.mediasession), which no registry serves at that API: only the members this app calls.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes the windows of the player's timeline (up to maxQueueSize around the current one) as
 * the session queue, described by getMediaDescription, and skips between them.
 */
public abstract class TimelineQueueNavigator implements MediaSessionConnector.QueueNavigator {
    public static final int DEFAULT_MAX_QUEUE_SIZE = 10;
    private static final long MAX_POSITION_FOR_SEEK_TO_PREVIOUS = 3000;

    private final MediaSessionCompat mediaSession;
    private final Timeline.Window window = new Timeline.Window();
    private final int maxQueueSize;
    private long activeQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;

    public TimelineQueueNavigator(MediaSessionCompat mediaSession) {
        this(mediaSession, DEFAULT_MAX_QUEUE_SIZE);
    }

    public TimelineQueueNavigator(MediaSessionCompat mediaSession, int maxQueueSize) {
        // Throws IllegalArgumentException, where the extension's check throws
        // IllegalStateException.
        if (maxQueueSize <= 0) throw new IllegalArgumentException("maxQueueSize must be positive");
        this.mediaSession = mediaSession;
        this.maxQueueSize = maxQueueSize;
    }

    /** Describes the window windowIndex of the player's timeline. */
    public abstract MediaDescriptionCompat getMediaDescription(Player player, int windowIndex);

    @Override
    public long getSupportedQueueNavigatorActions(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) return 0;
        long actions = 0;
        if (timeline.getWindowCount() > 1) actions |= PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
        timeline.getWindow(player.getCurrentWindowIndex(), window);
        // Previous is offered only for a seekable window or when a previous window exists, and
        // next only when a next window exists; the extension also offers previous for any non-live
        // window and next for a live dynamic one.
        if (player.hasPrevious() || window.isSeekable) actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        if (player.hasNext()) actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        return actions;
    }

    @Override
    public final void onTimelineChanged(Player player) {
        publishFloatingQueueWindow(player);
    }

    @Override
    public final void onCurrentWindowIndexChanged(Player player) {
        if (activeQueueItemId == MediaSessionCompat.QueueItem.UNKNOWN_ID
                || player.getCurrentTimeline().getWindowCount() > maxQueueSize) {
            publishFloatingQueueWindow(player);
        } else if (!player.getCurrentTimeline().isEmpty()) {
            activeQueueItemId = player.getCurrentWindowIndex();
        }
    }

    @Override
    public final long getActiveQueueItemId(@Nullable Player player) {
        return activeQueueItemId;
    }

    @Override
    public void onSkipToPrevious(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) return;
        if (player.hasPrevious() && player.getCurrentPosition() <= MAX_POSITION_FOR_SEEK_TO_PREVIOUS) {
            player.previous();
        } else {
            player.seekTo(0);
        }
    }

    @Override
    public void onSkipToQueueItem(Player player, long id) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) return;
        int windowIndex = (int) id;
        if (windowIndex >= 0 && windowIndex < timeline.getWindowCount()) {
            player.seekToDefaultPosition(windowIndex);
        }
    }

    @Override
    public void onSkipToNext(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) return;
        if (player.hasNext()) player.next();
    }

    private void publishFloatingQueueWindow(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty()) {
            mediaSession.setQueue(new ArrayList<MediaSessionCompat.QueueItem>());
            activeQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;
            return;
        }
        ArrayDeque<MediaSessionCompat.QueueItem> queue = new ArrayDeque<>();
        int size = Math.min(maxQueueSize, timeline.getWindowCount());
        int current = player.getCurrentWindowIndex();
        queue.add(new MediaSessionCompat.QueueItem(getMediaDescription(player, current), current));
        boolean shuffle = player.getShuffleModeEnabled();
        int first = current;
        int last = current;
        while ((first != C.INDEX_UNSET || last != C.INDEX_UNSET) && queue.size() < size) {
            if (last != C.INDEX_UNSET) {
                last = timeline.getNextWindowIndex(last, Player.REPEAT_MODE_OFF, shuffle);
                if (last != C.INDEX_UNSET) {
                    queue.add(new MediaSessionCompat.QueueItem(getMediaDescription(player, last), last));
                }
            }
            if (first != C.INDEX_UNSET && queue.size() < size) {
                first = timeline.getPreviousWindowIndex(first, Player.REPEAT_MODE_OFF, shuffle);
                if (first != C.INDEX_UNSET) {
                    queue.addFirst(new MediaSessionCompat.QueueItem(getMediaDescription(player, first), first));
                }
            }
        }
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>(queue);
        mediaSession.setQueue(items);
        activeQueueItemId = current;
    }
}
