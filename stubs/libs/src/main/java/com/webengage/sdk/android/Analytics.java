// Stand-in for the WebEngage SDK (com.webengage.sdk.android), which no registry serves: only the members this app calls. It sends nothing over the network.
package com.webengage.sdk.android;

import java.util.Map;

/** Event tracking. The stand-in has no server: events are only written to the debug log. */
public class Analytics {
    private final WebEngage owner;

    Analytics(WebEngage owner) {
        this.owner = owner;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, Map<String, ? extends Object> attributes) {
        owner.debug("track " + eventName + (attributes == null ? "" : " " + attributes));
    }

    void screenStarted(String screenName) {
        owner.debug("screen " + screenName);
    }
}
