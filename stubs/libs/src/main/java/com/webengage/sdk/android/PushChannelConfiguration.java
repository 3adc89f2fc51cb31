// Stand-in for the WebEngage SDK (com.webengage.sdk.android), which no registry serves: only the members this app calls. It sends nothing over the network.
package com.webengage.sdk.android;

import android.app.NotificationManager;

/** The notification channel push messages are shown in. */
public final class PushChannelConfiguration {
    /**
     * These settings are only stored and nothing reads them, so this stub creates no notification
     * channel, while the WebEngage SDK shows its push messages in a notification channel built
     * from this configuration.
     */
    private final String name;
    private final String description;
    private final int importance;
    private final int lockScreenVisibility;
    private final boolean showBadge;
    private final boolean vibration;

    private PushChannelConfiguration(Builder b) {
        name = b.name;
        description = b.description;
        importance = b.importance;
        lockScreenVisibility = b.lockScreenVisibility;
        showBadge = b.showBadge;
        vibration = b.vibration;
    }

    public static class Builder {
        private String name;
        private String description;
        private int importance = NotificationManager.IMPORTANCE_DEFAULT;
        private int lockScreenVisibility;
        private boolean showBadge;
        private boolean vibration;

        public Builder setNotificationChannelName(String name) {
            this.name = name;
            return this;
        }

        public Builder setNotificationChannelDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setNotificationChannelImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public Builder setNotificationChannelLockScreenVisibility(int visibility) {
            this.lockScreenVisibility = visibility;
            return this;
        }

        public Builder setNotificationChannelShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
            return this;
        }

        public Builder setNotificationChannelVibration(boolean vibration) {
            this.vibration = vibration;
            return this;
        }

        public PushChannelConfiguration build() {
            return new PushChannelConfiguration(this);
        }
    }
}
