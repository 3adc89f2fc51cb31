// Stand-in for the WebEngage SDK (com.webengage.sdk.android), which no registry serves: only the members this app calls. It sends nothing over the network.
package com.webengage.sdk.android;

/** The user events are attributed to. */
public class User {
    private final WebEngage owner;
    private volatile String cuid;

    User(WebEngage owner) {
        this.owner = owner;
    }

    public void login(String cuid) {
        this.cuid = cuid;
        owner.debug("login " + cuid);
    }

}
