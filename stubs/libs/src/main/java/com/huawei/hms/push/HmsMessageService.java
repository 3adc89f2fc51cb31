// Stand-in for Huawei HMS Push (com.huawei.hms.push), which no registry serves: only the members this app calls. Without HMS on the device nothing calls it.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/** Base of the service that receives push tokens and messages. */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onTokenError(Exception e) {
        Log.w("HmsMessageService", "token error", e);
    }
}
