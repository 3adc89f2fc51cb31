// Stand-in for Huawei HMS Push (com.huawei.hms.push), which no registry serves: only the members this app calls. Without HMS on the device nothing calls it.
package com.huawei.hms.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** A received push message: its id, sender and data. */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) map.put(key, value.toString());
        }
        return map;
    }
}
