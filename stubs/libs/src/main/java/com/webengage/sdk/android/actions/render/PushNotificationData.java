// Stand-in for the WebEngage SDK (com.webengage.sdk.android), which no registry serves: only the members this app calls. It sends nothing over the network.
package com.webengage.sdk.android.actions.render;

/** A received push message. */
public class PushNotificationData {
    private final String variationId;
    private final String title;
    private final String contentText;
    private final CallToAction primeCallToAction;

    public PushNotificationData(String variationId, String title, String contentText, CallToAction primeCallToAction) {
        this.variationId = variationId;
        this.title = title;
        this.contentText = contentText;
        this.primeCallToAction = primeCallToAction;
    }

    public String getVariationId() {
        return variationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContentText() {
        return contentText;
    }

    public CallToAction getPrimeCallToAction() {
        return primeCallToAction;
    }
}
