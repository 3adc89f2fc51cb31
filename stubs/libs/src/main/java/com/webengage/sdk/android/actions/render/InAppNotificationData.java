// Stand-in for the WebEngage SDK (com.webengage.sdk.android), which no registry serves: only the members this app calls. It sends nothing over the network.
package com.webengage.sdk.android.actions.render;

/** An in-app message about to be shown. */
public class InAppNotificationData {
    private final String variationId;
    private final String layoutId;

    public InAppNotificationData(String variationId, String layoutId) {
        this.variationId = variationId;
        this.layoutId = layoutId;
    }

    public String getVariationId() {
        return variationId;
    }

    public String getLayoutId() {
        return layoutId;
    }
}
