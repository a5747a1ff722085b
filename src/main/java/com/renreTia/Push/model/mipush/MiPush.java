/*
 * Registers the app with the MiPush SDK and passes its registration ID to callbacks registered by
 * activities. The application-level start registers only when the stored CheckUpPrivacyPolicyFlag
 * is present and not "0", and only in the main process; it then marks isInit. The activity-level
 * start registers on its own when that did not happen, and always enables push. getToken delivers
 * the cached XiaoMiToken to each live callback, or first reads the SDK's current registration ID,
 * caching and delivering it when non-empty.
 */
package com.renreTia.Push.model.mipush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityStatus.Destroy;
import com.renreTia.Logs.impl.Logs;
import com.renreTia.Push.bean.PushToken;
import com.renreTia.SQLiteDB.keyValueDB.impl.KeyValueDB;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class MiPush {
    private static final String APP_ID = "YOUR_MI_APP_ID";
    private static final String APP_KEY = "YOUR_MI_APP_KEY";
    public static String XiaoMiToken;
    private static List<PushToken> PushTokenList = new ArrayList<PushToken>();
    /**
     * Set only by the application-level path; tells ActivityInitPush whether registration was
     * already done.
     */
    private static boolean isInit = false;

    public static void ApplictionInitPush(final Application application, Context context) {
        String CheckUpPrivacyPolicyFlag = KeyValueDB.getDbHelper(context).selectKeyValue("CheckUpPrivacyPolicyFlag");
        Logs.v("小米推送", "CheckUpPrivacyPolicyFlag:" + CheckUpPrivacyPolicyFlag);
        // A missing flag (null) or "0" skips registration here, leaving it to ActivityInitPush.
        if (CheckUpPrivacyPolicyFlag != null && !CheckUpPrivacyPolicyFlag.equals("0")) {
            if (shouldInit(application)) {
                isInit = true;
                MiPushClient.registerPush(context, APP_ID, APP_KEY);
                Logs.v("小米推送", "Appliction启动小米推送");
                new XMPushLog(context);
            }
        }
    }

    public static void ActivityInitPush(BaseActivity baseActivity, Context context) {
        if (!isInit) {
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
            Logs.v("小米推送", "Home启动小米推送");
            new XMPushLog(context);
        }
        MiPushClient.enablePush(context);
    }

    public synchronized static void setTokenCallback(BaseActivity baseActivity, PushToken pushToken) {
        PushTokenList.add(pushToken);
        // Slot index of this callback; the destroy hook sets it to null instead of removing it, so
        // later indices do not shift.
        int PushTokenID = PushTokenList.size() - 1;
        baseActivity.setOnDestroyList(new Destroy() {
            @Override
            public void onDestroy() {
                if (PushTokenList != null) {
                    PushTokenList.set(PushTokenID, null);
                }
            }
        });
    }

    public static void getToken(Context context) {
        if (XiaoMiToken != null) {
            for (PushToken pushToken : PushTokenList) {
                if (pushToken == null) {
                    continue;
                }
                try {
                    pushToken.Callback("XIAOMI_PUSH", XiaoMiToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            getXiaoMiToken(context);
        }
    }

    /**
     * Reads the registration ID synchronously on the caller's thread; a null or empty ID ends the
     * call with no callback, and a non-empty one is cached so the recursive getToken takes the
     * delivery branch.
     */
    private static void getXiaoMiToken(Context context) {
        String regid = MiPushClient.getRegId(context);
        if (regid != null && !regid.equals("")) {
            XiaoMiToken = regid;
            Logs.v("小米推送", "获取Token." + XiaoMiToken);
            getToken(context);
        }
    }

    /**
     * Checks whether the current pid's process name equals the package name; if the pid is not
     * listed, the name stays empty and the result is false.
     */
    private static boolean isMain(Application application) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        if (processName.equals(application.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * True only when the current pid is listed among running processes under the manifest's main
     * process name, as opposed to the package-name comparison in isMain.
     */
    private static boolean shouldInit(Application application) {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
