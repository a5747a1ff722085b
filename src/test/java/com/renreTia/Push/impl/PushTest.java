/*
 * Tests Push, which picks Huawei or Xiaomi push by ROM at app start and activity start. It
 * registers at app start only after privacy consent and in the main process, and hands the token
 * to callbacks tied to live activities. Static state in Push, MiPush, HuaWeiPush and the message
 * service is cleared before each test, and the KeyValueDB singleton after each, so consent flags
 * and tokens do not leak between tests. Helpers build activities, attach a callback that records
 * "type token" strings, and poll for Huawei tokens that may arrive on another thread.
 */
package com.renreTia.Push.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.huawei.hms.aaid.HmsInstanceId;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Push.bean.PushToken;
import com.renreTia.Push.model.huaweipush.HuaWeiPush;
import com.renreTia.Push.model.huaweipush.MyHmsMessageService;
import com.renreTia.Push.model.mipush.MiPush;
import com.renreTia.SQLiteDB.keyValueDB.impl.KeyValueDB;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Push push = new Push();

    // KeyValueDB 单例会把同意标记带进下一个测试的 MyApplication: 每个测试后丢掉
    @After
    public void dropKeyValueDB() {
        ReflectionHelpers.setStaticField(KeyValueDB.class, "keyValueDB", null);
    }

    // 推送的静态状态在同一测试类的方法之间保留, 每次重置
    @Before
    public void reset() {
        // These names must match the private static fields in the push classes; if they are
        // renamed, reflection fails at run time.
        ReflectionHelpers.setStaticField(Push.class, "TokenType", null);
        ReflectionHelpers.setStaticField(MiPush.class, "isInit", false);
        ReflectionHelpers.setStaticField(HuaWeiPush.class, "hmsInstanceId", (HmsInstanceId) null);
        // The static callback lists are emptied in place.
        ReflectionHelpers.<List<?>>getStaticField(MiPush.class, "PushTokenList").clear();
        ReflectionHelpers.<List<?>>getStaticField(HuaWeiPush.class, "PushTokenList").clear();
        MiPush.XiaoMiToken = null;
        MyHmsMessageService.HmsToken = null;
        // Manufacturer and system-property overrides are undone, so each case in
        // romChoosesPushService starts from a plain device.
        ShadowBuild.reset();
        ShadowSystemProperties.reset();
    }

    private ActivityController<BaseActivity> activity() {
        // Activities are only created. Calling destroy() on a controller is what ends a callback's
        // life in tokenReachesLiveCallbacksOnly.
        return Robolectric.buildActivity(BaseActivity.class).create();
    }

    // 令牌回调记录 "类型 令牌"; 华为的令牌可能来自后台线程
    private List<String> callback(BaseActivity activity) {
        // A copy-on-write list lets a background thread add while the test thread reads.
        List<String> got = new CopyOnWriteArrayList<>();
        push.setTokenCallback(activity, new PushToken() {
            @Override
            public void Callback(String tokenType, String Token) {
                got.add(tokenType + " " + Token);
            }
        });
        return got;
    }

    private static void await(List<String> got) throws InterruptedException {
        // Waits at most about 5 s (500 × 10 ms) and returns early once anything arrives. On
        // timeout, the later assertion reports the failure.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
        }
    }

    private boolean miPushEnabled() {
        // Reads an "enabled" flag from the "mipush" shared preferences, defaulting to false.
        return app.getSharedPreferences("mipush", 0).getBoolean("enabled", false);
    }

    // 任务1: 同意隐私政策后, 应用启动注册小米推送, 页面启动打开推送
    @Test
    public void startRegistersAtAppStartAndEnablesInActivity() {
        // A consent flag of "1" is what lets registration happen at app start.
        KeyValueDB.getDbHelper(app).insertKeyValue("CheckUpPrivacyPolicyFlag", "1");
        push.ApplictionInitPush(app, app, true);
        String regId = MiPushClient.getRegId(app);
        assertNotNull(regId);

        BaseActivity activity = activity().get();
        push.ActivityInitPush(activity, activity);
        // Activity start keeps the same registration ID rather than registering anew, and it turns
        // push on.
        assertEquals(regId, MiPushClient.getRegId(app));
        assertTrue(miPushEnabled());
    }

    // 任务1的规则: 无标记、标记为"0"或不在主进程时应用启动不注册, 页面启动时补注册
    @Test
    public void xiaomiRegistersAtAppStartOnlyWithConsentInMainProcess() {
        // With no flag stored yet, nothing is registered.
        push.ApplictionInitPush(app, app, true);
        assertNull(MiPushClient.getRegId(app));

        KeyValueDB.getDbHelper(app).insertKeyValue("CheckUpPrivacyPolicyFlag", "0");
        push.ApplictionInitPush(app, app, true);
        assertNull(MiPushClient.getRegId(app));

        KeyValueDB.getDbHelper(app).insertKeyValue("CheckUpPrivacyPolicyFlag", "1");
        // Reporting the only running process with a ":push" suffix makes this process not the main
        // one, so app start skips registration even with consent.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
        push.ApplictionInitPush(app, app, true);
        assertNull(MiPushClient.getRegId(app));

        BaseActivity activity = activity().get();
        // Activity start registers even though app start did not.
        push.ActivityInitPush(activity, activity);
        assertNotNull(MiPushClient.getRegId(app));
        assertTrue(miPushEnabled());
    }

    // 任务2: 每个存活的回调收到(类型, 令牌); 页面已销毁的回调收不到
    @Test
    public void tokenReachesLiveCallbacksOnly() {
        KeyValueDB.getDbHelper(app).insertKeyValue("CheckUpPrivacyPolicyFlag", "1");
        push.ApplictionInitPush(app, app, true);
        ActivityController<BaseActivity> first = activity();
        ActivityController<BaseActivity> second = activity();
        push.ActivityInitPush(first.get(), first.get());
        List<String> live = callback(first.get());
        List<String> gone = callback(second.get());
        // Destroying the second activity drops its callback before the token is sent.
        second.destroy();

        push.getToken(app);
        // Exactly one entry: type XIAOMI_PUSH followed by the registration ID.
        assertEquals(Collections.singletonList("XIAOMI_PUSH " + MiPushClient.getRegId(app)), live);
        assertTrue(gone.isEmpty());
    }

    // 任务2的规则: 小米没有注册ID前不回调; 华为新令牌(onNewToken)送到回调
    @Test
    public void xiaomiWaitsForRegIdAndNewHuaweiTokenReachesCallbacks() {
        push.ApplictionInitPush(app, app, true);
        List<String> xiaomi = callback(activity().get());
        // Without consent there is no registration ID, so getToken sends nothing.
        push.getToken(app);
        assertTrue(xiaomi.isEmpty());

        // Calling reset() mid-test clears the Xiaomi state before the manufacturer is switched to
        // HUAWEI.
        reset();
        ShadowBuild.setManufacturer("HUAWEI");
        push.ApplictionInitPush(app, app, true);
        List<String> huawei = callback(activity().get());
        // onNewToken on the message service forwards the new token directly to the registered
        // callbacks.
        Robolectric.buildService(MyHmsMessageService.class).create().get().onNewToken("hms-new-token");
        assertEquals(Collections.singletonList("HUAWEI_PUSH hms-new-token"), huawei);
    }

    // 分支: EMUI(系统属性或厂商)用华为推送, MIUI 和其他系统用小米推送
    @Test
    public void romChoosesPushService() throws InterruptedException {
        // Each row gives what to set (a system property name, or "manufacturer"), its value, and
        // the expected token type; for example, OPPO falls back to Xiaomi push.
        String[][] cases = {
                {"ro.build.version.emui", "EmotionUI_10.1", "HUAWEI_PUSH"},
                {"manufacturer", "HUAWEI", "HUAWEI_PUSH"},
                {"ro.miui.ui.version.name", "V12", "XIAOMI_PUSH"},
                {"manufacturer", "Xiaomi", "XIAOMI_PUSH"},
                {"manufacturer", "OPPO", "XIAOMI_PUSH"},
        };
        for (String[] c : cases) {
            reset();
            if (c[0].equals("manufacturer")) {
                ShadowBuild.setManufacturer(c[1]);
            } else {
                ShadowSystemProperties.override(c[0], c[1]);
            }
            push.ApplictionInitPush(app, app, true);
            BaseActivity activity = activity().get();
            push.ActivityInitPush(activity, activity);
            List<String> got = callback(activity);
            push.getToken(app);
            // For Huawei, getToken may answer later, so poll before asserting.
            await(got);
            // The expected token is read from wherever the chosen service stores it.
            String token = c[2].equals("HUAWEI_PUSH") ? MyHmsMessageService.HmsToken : MiPushClient.getRegId(app);
            // The case's value is the failure message, naming which row failed.
            assertNotNull(c[1], token);
            assertEquals(c[1], Collections.singletonList(c[2] + " " + token), got);
        }
    }
}
