// Stand-in for the ExoPlayer 2.14 media session extension (com.google.android.exoplayer2.ext.mediasession), which no registry serves at that API: only the members this app calls.
package com.google.android.exoplayer2.ext.mediasession;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

/**
 * Connects a media session to a player: transport controls and media buttons from the session are
 * passed to the player, and the player's state is published as the session's playback state.
 */
public final class MediaSessionConnector {

    /** Publishes the queue and handles the skip actions. */
    public interface QueueNavigator {
        long getSupportedQueueNavigatorActions(Player player);

        void onTimelineChanged(Player player);

        void onCurrentWindowIndexChanged(Player player);

        long getActiveQueueItemId(@Nullable Player player);

        void onSkipToPrevious(Player player);

        void onSkipToQueueItem(Player player, long id);

        void onSkipToNext(Player player);
    }

    /** Gets media button events first; returns true when it handled the event. */
    public interface MediaButtonEventHandler {
        boolean onMediaButtonEvent(Player player, Intent mediaButtonEvent);
    }

    private static final long BASE_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    public final MediaSessionCompat mediaSession;
    @Nullable
    private Player player;
    @Nullable
    private QueueNavigator queueNavigator;
    @Nullable
    private MediaButtonEventHandler mediaButtonEventHandler;
    private final PlayerListener playerListener = new PlayerListener();
    private final SessionCallback sessionCallback = new SessionCallback();

    @SuppressWarnings("deprecation")
    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    }

    /** Connects the player (null disconnects); a connected session is made active. */
    public void setPlayer(@Nullable Player player) {
        // Accepts a player on any application looper, where the ExoPlayer extension requires the
        // looper it was built on and throws IllegalArgumentException otherwise.
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
            mediaSession.setCallback(sessionCallback, new Handler(player.getApplicationLooper()));
            // Activates the session itself, whereas the extension leaves setActive to the app.
            mediaSession.setActive(true);
            if (queueNavigator != null) queueNavigator.onTimelineChanged(player);
            // Only the playback state is published on connect; the extension also publishes
            // session metadata through its metadata provider.
            invalidateMediaSessionPlaybackState();
        } else {
            try {
                mediaSession.setCallback(null);
            } catch (RuntimeException ignored) {
                // The session may already be released.
            }
        }
    }

    public void setQueueNavigator(@Nullable QueueNavigator queueNavigator) {
        this.queueNavigator = queueNavigator;
        if (player != null && queueNavigator != null) {
            queueNavigator.onTimelineChanged(player);
            invalidateMediaSessionPlaybackState();
        }
    }

    public void setMediaButtonEventHandler(@Nullable MediaButtonEventHandler mediaButtonEventHandler) {
        this.mediaButtonEventHandler = mediaButtonEventHandler;
    }

    /** Publishes the player's current state as the session's playback state. */
    public void invalidateMediaSessionPlaybackState() {
        Player p = player;
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        if (p == null) {
            builder.setActions(0).setState(PlaybackStateCompat.STATE_NONE, 0, 0f);
            mediaSession.setPlaybackState(builder.build());
            return;
        }
        int state;
        switch (p.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                state = p.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_READY:
                state = p.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_ENDED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            // There is no error state here; the extension reports STATE_ERROR while the player
            // holds an error.
            default:
                state = PlaybackStateCompat.STATE_NONE;
        }
        long actions = BASE_ACTIONS;
        long activeItem = MediaSessionCompat.QueueItem.UNKNOWN_ID;
        if (queueNavigator != null) {
            actions |= queueNavigator.getSupportedQueueNavigatorActions(p);
            activeItem = queueNavigator.getActiveQueueItemId(p);
        }
        float speed = p.getPlaybackParameters().speed;
        builder.setActions(actions)
                .setActiveQueueItemId(activeItem)
                .setBufferedPosition(p.getBufferedPosition())
                .setState(state, p.getCurrentPosition(), state == PlaybackStateCompat.STATE_PLAYING ? speed : 0f);
        mediaSession.setPlaybackState(builder.build());
    }

    private class PlayerListener implements Player.Listener {
        private int currentWindowIndex = C.INDEX_UNSET;

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player p = player;
            if (p == null) return;
            if (queueNavigator != null) queueNavigator.onTimelineChanged(p);
            currentWindowIndex = p.getCurrentWindowIndex();
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            Player p = player;
            if (p == null) return;
            if (currentWindowIndex != p.getCurrentWindowIndex()) {
                if (queueNavigator != null) queueNavigator.onCurrentWindowIndexChanged(p);
                currentWindowIndex = p.getCurrentWindowIndex();
            }
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters parameters) {
            invalidateMediaSessionPlaybackState();
        }
    }

    /**
     * Every command is passed on without checking that its action is enabled, whereas the
     * extension ignores commands whose action it has not enabled.
     */
    private class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            Player p = player;
            if (p == null) return;
            if (p.getPlaybackState() == Player.STATE_IDLE) {
                p.prepare();
            } else if (p.getPlaybackState() == Player.STATE_ENDED) {
                p.seekTo(p.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            p.play();
        }

        @Override
        public void onPause() {
            if (player != null) player.pause();
        }

        @Override
        public void onStop() {
            if (player != null) player.stop();
        }

        @Override
        public void onSeekTo(long positionMs) {
            if (player != null) player.seekTo(player.getCurrentWindowIndex(), positionMs);
        }

        @Override
        public void onSkipToNext() {
            if (player != null && queueNavigator != null) queueNavigator.onSkipToNext(player);
        }

        @Override
        public void onSkipToPrevious() {
            if (player != null && queueNavigator != null) queueNavigator.onSkipToPrevious(player);
        }

        @Override
        public void onSkipToQueueItem(long id) {
            if (player != null && queueNavigator != null) queueNavigator.onSkipToQueueItem(player, id);
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            Player p = player;
            if (p != null && mediaButtonEventHandler != null
                    && mediaButtonEventHandler.onMediaButtonEvent(p, mediaButtonEvent)) {
                return true;
            }
            return super.onMediaButtonEvent(mediaButtonEvent);
        }
    }
}
