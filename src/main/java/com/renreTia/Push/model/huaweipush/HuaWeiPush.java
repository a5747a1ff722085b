/*
 * Fetches the HMS push token and hands it to callbacks registered by activities. ActivityInitPush
 * must run first so that hmsInstanceId is set; until then a fetch does nothing. getToken either
 * delivers the token cached in MyHmsMessageService.HmsToken to every live callback or starts a
 * background fetch. That fetch caches the token and calls getToken again, so one delivery loop
 * serves both paths. MyHmsMessageService also triggers that loop when the token changes.
 */
package com.renreTia.Push.model.huaweipush;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityStatus.Destroy;
import com.renreTia.Logs.impl.Logs;
import com.renreTia.Push.bean.PushToken;

import java.util.ArrayList;
import java.util.List;

public class HuaWeiPush {
    private static final String TAG = "华为推送";
    private static HmsInstanceId hmsInstanceId = null;
    private static final String AppID = "YOUR_HMS_APP_ID";
    /**
     * Callbacks kept by registration index; entries are set to null, never removed, so indices
     * captured at registration stay valid.
     */
    private static final List<PushToken> PushTokenList = new ArrayList<PushToken>();

    public static void ApplictionInitPush(Application application, Context context) {

    }

    public static void ActivityInitPush(BaseActivity baseActivity, Context context) {
        hmsInstanceId = HmsInstanceId.getInstance(context);
        Logs.v(TAG, "启动华为推送");
    }

    public synchronized static void setTokenCallback(BaseActivity baseActivity, PushToken pushToken) {
        PushTokenList.add(pushToken);
        // Example: with two callbacks already stored this one sits at index 2, and its activity's
        // destroy hook clears only that slot.
        int PushTokenID = PushTokenList.size() - 1;
        baseActivity.setOnDestroyList(new Destroy() {
            @Override
            public void onDestroy() {
                PushTokenList.set(PushTokenID, null);
            }
        });
    }

    public synchronized static void getToken() {
        if (MyHmsMessageService.HmsToken != null) {
            Logs.v(TAG, "华为推送Token：" + MyHmsMessageService.HmsToken);
            for (PushToken pushToken : PushTokenList) {
                if (pushToken == null) {
                    continue;
                }
                try {
                    pushToken.Callback("HUAWEI_PUSH", MyHmsMessageService.HmsToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            getHuaWeiToken();
        }
    }

    private static void getHuaWeiToken() {
        // Runs on a new thread, so callbacks reached through the later getToken call run off the
        // calling thread; an empty token or an exception just ends the attempt without retrying.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (hmsInstanceId != null) {
                        String token = hmsInstanceId.getToken(AppID, "HCM");
                        if (!TextUtils.isEmpty(token)) {
                            Logs.v(TAG, "华为推送Token：" + token);
                            MyHmsMessageService.HmsToken = token;
                            getToken();
                        }
                    }
                } catch (Exception e) {
                    Logs.v(TAG, "获取Token出错." + e);
                }
            }
        }.start();
    }
}
