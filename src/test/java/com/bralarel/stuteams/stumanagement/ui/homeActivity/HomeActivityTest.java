/*
 * Exercises HomeActivity in Robolectric in three ways. With all permissions granted, it checks the
 * window, SDK and push set-up and the WebView's settings, client, chrome client and download
 * listener. Against a SchoolServer, it replays the Home page's StuApp links and checks which
 * screens they start. With nothing granted, it walks the permission dialog, a permanent refusal
 * and the settings dialog.
 */
package com.bralarel.stuteams.stumanagement.ui.homeActivity;

import static org.junit.Assert.*;
import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.*;

import com.baidu.mapapi.SDKInitializer;
import com.bralarel.stuteams.stumanagement.bean.myApplication.MyApplication;
import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.bralarel.stuteams.stumanagement.ui.lock.LockActivity;
import com.bralarel.stuteams.stumanagement.ui.lock.UnLockActivity;
import com.renreTia.WebActivity.model.downloadListener.WebDownloadListener;
import com.renreTia.WebActivity.model.webChromeClient.WebChromeClientBean;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home() {
        // 启动器在用户同意隐私政策后先启动推送
        ((MyApplication) RuntimeEnvironment.getApplication()).isPrivacyPolicy();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home with every permission granted. */
    @Test
    public void homeSetsUpWindowWebViewSdksAndLoadsHomePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, CAMERA,
                RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE, BLUETOOTH_CONNECT);
        // SDKInitializer keeps its context in a static field. Clearing it first means the later
        // assertSame passes only if this start set it to the application.
        Field baidu = SDKInitializer.class.getDeclaredField("context");
        baidu.setAccessible(true);
        baidu.set(null, null);

        HomeActivity a = home();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.TRANSPARENT, a.getWindow().getStatusBarColor());
        // The light-status-bar flag asks for dark status icons over the transparent bar.
        assertNotEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 权限都已授予: 不弹窗也不申请
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertSame(app, baidu.get(null));
        assertNotNull(MiPushClient.getRegId(app));

        WebView w = a.webView;
        // The page loaded is URLtag.IP with "Home/Home" appended directly, with no separator
        // added.
        assertEquals(URLtag.IP + "Home/Home", shadowOf(w).getLastLoadedUrl());
        assertTrue(w.getSettings().getJavaScriptEnabled());
        assertSame(a.getWebViewClientBean(), shadowOf(w).getWebViewClient());
        // A true return for a log message means the chrome client consumes console output itself.
        assertTrue(((WebChromeClientBean) shadowOf(w).getWebChromeClient()).onConsoleMessage(new ConsoleMessage("m", "s", 1, ConsoleMessage.MessageLevel.LOG)));
        assertTrue(shadowOf(w).getDownloadListener() instanceof WebDownloadListener);
    }

    /** The links of the school server's Home page open the native screens. */
    @Test
    public void homePageLinksOpenUnlockScreens() throws Exception {
        SchoolServer server = SchoolServer.start(0, Paths.get(SchoolServer.DEFAULT_DATA));
        try {
            // Set before home() so the WebView loads its page from this server.
            URLtag.IP = server.getBaseUrl();
            HomeActivity a = home();
            String page = new String(new URL(shadowOf(a.webView).getLastLoadedUrl()).openStream().readAllBytes(),
                    StandardCharsets.UTF_8);
            // Robolectric 的 WebView 不执行 JS: 按网页里的 javascript:StuApp.xxx() 调用同一对象
            Object bridge = shadowOf(a.webView).getJavascriptInterface("StuApp");
            // The pattern captures the method name and optional digits.
            // "javascript:StuApp.openUnLock(3)" gives "openUnLock" and "3", while
            // "openQuickUnlock()" gives an empty second group, which selects the no-argument
            // overload below.
            Matcher m = Pattern.compile("javascript:StuApp\\.(\\w+)\\((\\d*)\\)").matcher(page);
            List<String> opened = new ArrayList<>();
            while (m.find()) {
                boolean arg = !m.group(2).isEmpty();
                Method call = bridge.getClass().getMethod(m.group(1), arg ? new Class[]{int.class} : new Class[0]);
                // A method without @JavascriptInterface would not be reachable from the page in a
                // real WebView.
                assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
                call.invoke(bridge, arg ? new Object[]{Integer.valueOf(m.group(2))} : new Object[0]);
                // Taking the intent removes it from the queue, so each round reads the activity
                // its own call started; "DefaultType" reads as 0 when absent.
                Intent i = shadowOf(a).getNextStartedActivity();
                opened.add(i.getComponent().getClassName() + ":" + i.getIntExtra("DefaultType", 0));
            }
            // The order follows the links in the page: unlock type 3, unlock type 4, then the lock
            // screen.
            assertEquals(Arrays.asList(UnLockActivity.class.getName() + ":3", UnLockActivity.class.getName() + ":4",
                    LockActivity.class.getName() + ":0"), opened);
        } finally {
            server.stop();
        }
    }

    /** Missing permissions -> the library's dialog and request; refused for good -> the settings dialog. */
    @Test
    public void missingPermissionsAreAskedThenSettingsOffered() {
        // No permissions are granted in this test, so start-up shows the permission-request
        // dialog.
        HomeActivity a = home();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("申请权限", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // The request covers at least camera, fine location and Bluetooth connect.
        assertTrue(Arrays.asList(req.requestedPermissions).containsAll(Arrays.asList(CAMERA, ACCESS_FINE_LOCATION, BLUETOOTH_CONNECT)));

        // 用户拒绝且不再询问
        int[] denied = new int[req.requestedPermissions.length];
        Arrays.fill(denied, -1);
        // -1 is PERMISSION_DENIED; the result is delivered directly because Robolectric shows no
        // system prompt.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog object shows that the settings prompt is a new dialog rather than the
        // first one reused.
        assertNotSame(ask, settings);
        assertEquals("需要权限", shadowOf(settings).getTitle().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        // The positive button opens this app's details page in system settings, identified by a
        // package: URI.
        assertEquals("package:" + a.getPackageName(), i.getDataString());
    }
}
