/*
 * Static one-line helpers, each forwarding to a single constructor or instance call on platform
 * and media3 types. They create media route, discovery-preference and routing-session builders and
 * an empty ArraySet, start or stop a media session service's foreground state, and set
 * gesture-exclusion rects on a time bar. Arguments pass through unchanged, results are returned as
 * is, and no state is held.
 */
package androidx.tracing;

import android.app.Notification;
import android.media.MediaRoute2Info;
import android.media.RouteDiscoveryPreference;
import android.media.RoutingSessionInfo;
import android.util.ArraySet;

import androidx.media3.session.MediaSessionService;
import androidx.media3.ui.DefaultTimeBar;

import java.util.List;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static MediaRoute2Info.Builder m(String str, CharSequence charSequence) {
        return new MediaRoute2Info.Builder(str, charSequence);
    }

    public static RouteDiscoveryPreference.Builder m(List list, boolean z) {
        return new RouteDiscoveryPreference.Builder(list, z);
    }

    /**
     * The new builder starts from the given session's existing values.
     */
    public static RoutingSessionInfo.Builder m(RoutingSessionInfo routingSessionInfo) {
        return new RoutingSessionInfo.Builder(routingSessionInfo);
    }

    public static RoutingSessionInfo.Builder m(String str, String str2) {
        return new RoutingSessionInfo.Builder(str, str2);
    }

    public static ArraySet m() {
        return new ArraySet();
    }

    public static void m_2() {
    }

    public static void m(MediaSessionService mediaSessionService, int i) {
        mediaSessionService.stopForeground(i);
    }

    /**
     * The last int goes to startForeground as the foreground service type.
     */
    public static void m(MediaSessionService mediaSessionService, int i, Notification notification, int i2) {
        mediaSessionService.startForeground(i, notification, i2);
    }

    public static void m(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }

    public static void m$1() {
    }
}
