// Stand-in for the WebEngage SDK (com.webengage.sdk.android), which no registry serves: only the members this app calls. It sends nothing over the network.
package com.webengage.sdk.android;

/** Settings given when WebEngage is started. */
public final class WebEngageConfig {
    private final String webEngageKey;
    private final PushChannelConfiguration defaultPushChannelConfiguration;
    private final boolean debugMode;

    private WebEngageConfig(Builder b) {
        this.webEngageKey = b.webEngageKey;
        this.defaultPushChannelConfiguration = b.defaultPushChannelConfiguration;
        this.debugMode = b.debugMode;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public static class Builder {
        private String webEngageKey;
        private PushChannelConfiguration defaultPushChannelConfiguration;
        private boolean debugMode;

        public Builder setWebEngageKey(String key) {
            this.webEngageKey = key;
            return this;
        }

        public Builder setDefaultPushChannelConfiguration(PushChannelConfiguration configuration) {
            this.defaultPushChannelConfiguration = configuration;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public WebEngageConfig build() {
            return new WebEngageConfig(this);
        }
    }
}
