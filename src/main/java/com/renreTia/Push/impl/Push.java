/*
 * Picks one vendor push service when the application starts and forwards every later push call to
 * it. ApplictionInitPush records the choice in the static TokenType field and initialises either
 * HuaWeiPush or MiPush. The activity, token-callback and token methods then branch on that field.
 */
package com.renreTia.Push.impl;

import android.app.Application;
import android.content.Context;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Logs.impl.Logs;
import com.renreTia.Push.PushInterface;
import com.renreTia.Push.bean.PushToken;
import com.renreTia.Push.model.huaweipush.HuaWeiPush;
import com.renreTia.Push.model.mipush.MiPush;

public class Push implements PushInterface {

    public static final String HUAWEI_PUSH_TYPE = "HUAWEI_PUSH";
    public static final String XIAOMI_PUSH_TYPE = "XIAOMI_PUSH";

    /**
     * Null until ApplictionInitPush runs. The other methods call equals on it, so calling them
     * first throws NullPointerException.
     */
    private static String TokenType;

    @Override
    public void ApplictionInitPush(Application application, Context applicationContext, boolean HasNotifications) {
        Logs.v("Push推送", "Push启动");
        if (rom.isEmui()) {
            TokenType = HUAWEI_PUSH_TYPE;
            HuaWeiPush.ApplictionInitPush(application, applicationContext);
        } else if (rom.isMiui()) {
            TokenType = XIAOMI_PUSH_TYPE;
            MiPush.ApplictionInitPush(application, applicationContext);
        } else {//默认按照小米
            TokenType = XIAOMI_PUSH_TYPE;
            MiPush.ApplictionInitPush(application, applicationContext);
        }
    }

    @Override
    public void ActivityInitPush(BaseActivity baseActivity, Context applicationContext) {
        if (TokenType.equals(HUAWEI_PUSH_TYPE)) {
            HuaWeiPush.ActivityInitPush(baseActivity, applicationContext);
        } else if (TokenType.equals(XIAOMI_PUSH_TYPE)) {
             MiPush.ActivityInitPush(baseActivity, applicationContext);
        } else {
            Logs.v("Push推送", "未知机型");
        }
    }

    @Override
    public void setTokenCallback(BaseActivity baseActivity, PushToken pushToken) {
        // Any other TokenType value makes this call do nothing.
        if (TokenType.equals(HUAWEI_PUSH_TYPE)) {
            HuaWeiPush.setTokenCallback(baseActivity, pushToken);
        } else if (TokenType.equals(XIAOMI_PUSH_TYPE)) {
            MiPush.setTokenCallback(baseActivity,pushToken);
        }
    }

    @Override
    public void getToken(Context applicationContext) {
        Logs.v("Push推送", "获取推送口令");
        if (TokenType.equals(HUAWEI_PUSH_TYPE)) {
            HuaWeiPush.getToken();
        } else if (TokenType.equals(XIAOMI_PUSH_TYPE)) {
            MiPush.getToken(applicationContext);
        }
    }
}
