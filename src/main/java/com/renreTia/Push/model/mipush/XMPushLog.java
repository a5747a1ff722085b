/*
 * Sets up MiPush SDK logging each time it is constructed. With LogFlag true, the SDK's own
 * log-file writing is turned off. With it false, the SDK's tag and messages go to Logs under the
 * Xiaomi push tag, and any Throwable is dropped.
 */
package com.renreTia.Push.model.mipush;

import android.content.Context;

import com.renreTia.Logs.impl.Logs;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

/**
 * 小米推送日志
 */
public class XMPushLog {
    boolean LogFlag = true;

    public XMPushLog(Context context) {
        if (LogFlag) {
            // 禁用掉SDK的自带日志写文件
            Logger.disablePushFileLog(context);
        } else {
            // 自己来自定义日志的实现
            Logger.setLogger(context, new LoggerInterface() {
                @Override
                public void setTag(String tag) {
                    Logs.v("小米推送", "tag:" + tag);
                }

                @Override
                public void log(String content, Throwable t) {
                    Logs.v("小米推送", content);
                }

                @Override
                public void log(String content) {
                    Logs.v("小米推送", content);
                }
            });
        }
    }
}
