/*
 * Push-notification contract: initialise once per application, then once per activity, register a
 * token callback and request the token on demand. The callback reports the token together with its
 * provider type.
 */
package com.renreTia.Push;

import android.app.Application;
import android.content.Context;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Push.bean.PushToken;

public interface PushInterface {
    /**
     * 程序启动，初始化推送,只经过一次
     */
    void ApplictionInitPush(Application application,Context applicationContext,boolean HasNotifications);
    /**
     * 程序启动，初始化推送,每个Activity生命周期都会调
     */
    void ActivityInitPush(BaseActivity baseActivity,Context applicationContext);

    /**
     * 设置令牌回调
     */
    void setTokenCallback(BaseActivity baseActivity, PushToken pushToken);
    /**
     * 主动获取令牌
     */
    void getToken(Context applicationContext);
}
