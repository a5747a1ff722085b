/*
 * Receives HMS push events: a new non-empty token replaces the shared HmsToken and is pushed at
 * once to HuaWeiPush's registered callbacks, while incoming messages are only logged, the data
 * payload and the notification body each when present.
 */
package com.renreTia.Push.model.huaweipush;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.renreTia.Logs.impl.Logs;

public class MyHmsMessageService extends HmsMessageService {
    private static final String TAG = "华为推送";
    /**
     * Shared cache read by HuaWeiPush; null until a token arrives.
     */
    public static String HmsToken;

    @Override
    public void onNewToken(String token) {

        Logs.v(TAG, "重新生成口令: " + token);
        if (!TextUtils.isEmpty(token)) {
            HmsToken = token;
            HuaWeiPush.getToken();
        }
    }

    // 此方法用于接收透传消息和华为Push服务端下发的通知消息。
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logs.v(TAG, "onMessageReceived is called");

        // 判断消息是否包含数据消息。
        if (message.getData().length() > 0) {
            Logs.v(TAG, "Message data payload: "
                    + message.getData());
        }

        // 判断消息是否为通知消息。
        if (null != message.getNotification()) {
            Logs.v(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }
    }
}
