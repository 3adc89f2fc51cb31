// Stand-in for the WebEngage SDK (com.webengage.sdk.android), which no registry serves: only the members this app calls. It sends nothing over the network.
package com.webengage.sdk.android;

import android.content.Context;
import android.util.Log;

/** Entry point: holds the configuration, the push token, the user and the analytics of this process. */
public final class WebEngage {
    static final String TAG = "WebEngage";
    private static final WebEngage INSTANCE = new WebEngage();

    private volatile WebEngageConfig config;
    private volatile Context context;
    private volatile String registrationId;
    private final User user = new User(this);
    private final Analytics analytics = new Analytics(this);

    private WebEngage() {
    }

    public static WebEngage get() {
        return INSTANCE;
    }

    void engage(Context context, WebEngageConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        debug("engaged");
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
        debug("registration id set");
    }

    public Analytics analytics() {
        return analytics;
    }

    public User user() {
        return user;
    }

    void debug(String message) {
        WebEngageConfig c = config;
        if (c != null && c.getDebugMode()) Log.d(TAG, message);
    }
}
