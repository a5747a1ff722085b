// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.Logger): the SDK's own log goes to logcat
// (standing for its log file) unless disabled, or to a logger the app sets.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static boolean fileLog = true;
    private static LoggerInterface logger;

    public static void disablePushFileLog(Context context) {
        fileLog = false;
    }

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        } else if (fileLog) {
            Log.v("MiPush", content);
        }
    }
}
