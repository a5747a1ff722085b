// Stand-in for the Huawei HMS Push SDK (com.huawei.hms.push.HmsMessageService): a plain Service whose
// callbacks subclasses override; nothing calls them here but the app or a test.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
