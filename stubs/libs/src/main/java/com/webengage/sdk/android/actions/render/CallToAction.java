// Stand-in for the WebEngage SDK (com.webengage.sdk.android), which no registry serves: only the members this app calls. It sends nothing over the network.
package com.webengage.sdk.android.actions.render;

/** A button or link of a notification: what it does ([getType]) and its target ([getAction]). */
public class CallToAction {

    public enum TYPE {
        LINK, DEEP_LINK, CLOSE, SHARE, REMIND, RATING_SUBMIT, NEXT, PREVIOUS
    }

    private final String id;
    private final String text;
    private final String action;
    private final TYPE type;

    public CallToAction(String id, String text, String action, TYPE type) {
        this.id = id;
        this.text = text;
        this.action = action;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public TYPE getType() {
        return type;
    }
}
