/*
 * Drives the lock screens under Robolectric against a local SchoolServer started once for the
 * class, checking what each screen shows and what the server records. Helpers build an activity
 * from an intent and wait until the unlock screen has its lock info, four-item grid and card
 * answer. They also read private fields by reflection. Each test taps views, replays any intent a
 * screen launched into a real activity, and asserts on text, prefs, toasts, dialogs and the
 * server's logs. Because the server is shared, tests compare log sizes before and after rather
 * than absolute counts.
 */
package com.bralarel.stuteams.stumanagement.ui.lock;

import static com.bralarel.stuteams.stumanagement.ui.lock.LockTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarel.stuteams.stumanagement.R;
import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.bralarel.stuteams.stumanagement.ui.help.HelpActivity;
import com.renreTia.Prefs.Prefs;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import schoolserver.SchoolServer;

/** The unlock screen and the screens it opens, on the school-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnLockActivityTest {
    /**
     * Shared by every test in the class, so door logs, battery reports and the current password
     * carry over from one test to the next.
     */
    private static SchoolServer server;

    /**
     * The config strings set the delay for service 1, the tap-to-unlock wait, and service 2, the
     * password fetch that the password tests wait out.
     */
    @BeforeClass
    public static void setUpServer() throws Exception {
        // enable=1 asks for no delay, but isApplyPhoneCard ("false") decides: a tap waits 2 s
        server = startServer("service.1.delay=2,2", "service.1.enable=1", "service.2.delay=0,1");
    }

    @AfterClass
    public static void stopServer() { server.stop(); }

    @Before
    public void setUp() {
        // Set before any activity is built, so requests from screens created afterwards reach this
        // server.
        URLtag.IP = server.getBaseUrl();
        // Turns Bluetooth back on for each test, because the Bluetooth-off test switches it off
        // with the same helper.
        bluetooth(true);
    }

    /**
     * setClass retargets the given intent to c, so an intent captured from getNextStartedActivity
     * can be launched for real; setup runs the lifecycle through resume before the activity is
     * returned.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** The unlock screen once lock info, grid and the phone-card answer have loaded. */
    private static UnLockActivity unlockScreen(int defaultType) throws Exception {
        UnLockActivity a = start(UnLockActivity.class, new Intent().putExtra("DefaultType", defaultType));
        // isCard is private and read by reflection; the screen counts as ready only once lock
        // info, all four grid items and a false card answer are in, so later assertions do not
        // race the loads.
        waitUntil(() -> a.mLockInfo != null && gridSize(a) == 4 && !(Boolean) ReflectionHelpers.getField(a, "isCard"));
        return a;
    }

    /**
     * Opens the password screen straight from extras, skipping the unlock screen, so PwdDelay
     * parsing and the IsCard path can be tried with any values.
     */
    private static DynamicPwdActivity pwdScreen(int doorLockId, boolean isCard, String pwdDelay) {
        return start(DynamicPwdActivity.class, new Intent().putExtra("DoorLockId", doorLockId).putExtra("IsCard", isCard).putExtra("PwdDelay", pwdDelay));
    }

    /**
     * The screen shows the password with a trailing '#', so a server password of 482913 matches
     * only the text 482913#; 1024 is the door lock id the unlock screen's door logs carry.
     */
    private static boolean showsPwd(DynamicPwdActivity d) {
        return (server.getPassword(1024) + "#").equals(text(d, R.id.tv_pwd));
    }

    /**
     * T is inferred from the caller's cast, so a field of another type fails there with a
     * ClassCastException.
     */
    private static <T> T ring(Activity a, String field) {
        return ReflectionHelpers.getField(a.findViewById(R.id.circle_progress_view), field);
    }

    @Test
    public void loadsLockInfoGridAndSavedBattery() throws Exception {
        // Written before the screen starts, so the 55 shown must come from the saved value.
        Prefs.with(RuntimeEnvironment.getApplication()).writeInt("LockElectricQuantity", 55);
        UnLockActivity a = unlockScreen(3);
        Prefs p = Prefs.with(a);
        assertEquals("6号楼-302", text(a, R.id.tv_top_title));
        // The three saved prefs are joined with spaces so one assertion checks lock data, MAC and
        // room together.
        assertEquals("stand-in-lockdata-6-302 C4:7A:12:3B:60:2E 6号楼-302", p.read("LockData") + " " + p.read("LockMac") + " " + p.read("room"));
        int[] icons = {R.mipmap.ic_dtmm, R.mipmap.ic_sjtb, R.mipmap.ic_czmm, R.mipmap.ic_cservice};
        for (int i = 0; i < 4; i++) {
            assertEquals("动态密码 时间同步 重置密码 客服热线".split(" ")[i], ((TextView) item(a, i).findViewById(R.id.item_lock_fun_tv_text)).getText());
            // The shadow drawable keeps the resource it was created from, which identifies the
            // icon without comparing bitmaps.
            assertEquals(icons[i], shadowOf(((ImageView) item(a, i).findViewById(R.id.item_lock_fun_iv_img)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("55%", text(a, R.id.tv_electricity));
        assertEquals(55, (int) ring(a, "progress"));
    }

    @Test
    public void unlocksOnEntryThenAfterTheDelay() throws Exception {
        // Every media source reports a 60 s duration with no preparation delay, so the unlock
        // sound is still playing when checked.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Sizes are taken first because the shared server keeps entries from earlier tests.
        int logs = server.getDoorLogs().size(), reports = server.getBatteryReports().size();
        UnLockActivity a = unlockScreen(4);
        waitUntil(() -> server.getBatteryReports().size() == reports + 1);
        assertTrue(dialogShows("开锁成功！"));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(a, "mMediaPlayer")).isPlaying());
        assertEquals("name=S302_602E mac=C4:7A:12:3B:60:2E doorLockId=1024", server.getDoorLogs().get(logs));
        // The level the screen saved; the report, the label and the ring must all carry this same
        // number.
        int level = Prefs.with(a).readInt("LockElectricQuantity");
        assertEquals("doorLockId=1024 electricQuantity=" + level, server.getBatteryReports().get(reports));
        assertEquals(level + "%", text(a, R.id.tv_electricity));
        assertEquals(level, (int) ring(a, "progress"));

        // A manual tap; with service 1 delayed 2 s, the second door log must not appear at once.
        a.findViewById(R.id.tv_click_unlock).performClick();
        // An always-true condition, so the count below is checked without waiting out the delay.
        waitUntil(() -> true);
        assertEquals(logs + 1, server.getDoorLogs().size()); // still in the delay
        waitUntil(() -> server.getDoorLogs().size() == logs + 2);
    }

    @Test // dynamic password screen: item 2 opens it; fetched after the delay ("0,1"); reacquire; back
    public void dynamicPasswordFromItem2() throws Exception {
        UnLockActivity a = unlockScreen(3);
        // Grid item 0 opens the dynamic-password screen; the click only queues an intent, which
        // start replays into a real DynamicPwdActivity.
        item(a, 0).performClick();
        DynamicPwdActivity d = start(DynamicPwdActivity.class, shadowOf(a).getNextStartedActivity());
        waitUntil(() -> showsPwd(d));
        assertEquals("获取成功，密码为", text(d, R.id.tv_hint));
        String first = server.getPassword(1024);
        d.findViewById(R.id.btn_reacquire).performClick();
        // Reacquiring must make the server issue a new password, so the wait needs both a changed
        // value and the screen showing it.
        waitUntil(() -> !first.equals(server.getPassword(1024)) && showsPwd(d));
        d.findViewById(R.id.iv_top_left).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void syncTimeResetPasscodesAndHotline() throws Exception {
        UnLockActivity a = unlockScreen(3);
        item(a, 1).performClick();
        waitUntil(() -> ShadowToast.showedToast("同步数据成功！"));
        item(a, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_sure).performClick();
        waitUntil(() -> ShadowToast.showedToast("重置密码成功！"));

        item(a, 3).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打：02088886666", ((TextView) d.findViewById(R.id.dialog_hint_text)).getText());
        d.findViewById(R.id.dialog_hint_sure).performClick();
        // Confirming the hotline first asks for CALL_PHONE with request code 100; Robolectric
        // sends no answer, so the test grants it and calls onRequestPermissionsResult itself with
        // 0, PERMISSION_GRANTED.
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The granted request opens the dialer with the number as a tel: URI rather than placing
        // the call.
        assertEquals(Intent.ACTION_DIAL + " tel:02088886666", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void helpOpensTheServersHelpPage() throws Exception {
        UnLockActivity a = unlockScreen(3);
        a.findViewById(R.id.iv_top_right).performClick();
        HelpActivity h = start(HelpActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("操作帮助", h.tvTopTitle.getText());
        // The page address is built from the server base URL set in setUp.
        assertEquals(server.getBaseUrl() + "file/helpCenter.html", shadowOf(h.webView).getLastLoadedUrl());
        h.ivTopLeft.performClick();
        assertTrue(h.isFinishing());
    }

    /**
     * Passes for on only when both controls are enabled, and for off when at least one is
     * disabled.
     */
    private static void assertBluetooth(Activity a, boolean on) {
        assertEquals(on ? "蓝牙已开启" : "蓝牙未开启", text(a, R.id.tv_bluetooth));
        assertEquals(on, a.findViewById(R.id.tv_click_unlock).isEnabled() && a.findViewById(R.id.ll_center).isEnabled());
    }

    @Test
    public void bluetoothOffGreysPromptsAndRefuses() throws Exception {
        bluetooth(false);
        UnLockActivity a = unlockScreen(4);
        // The screen asks the user to enable Bluetooth with request code 1; the test answers this
        // same prompt later.
        ShadowActivity.IntentForResult prompt = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE + " 1", prompt.intent.getAction() + " " + prompt.requestCode);
        assertBluetooth(a, false);
        assertTrue(dialogShows("开锁失败！")); // DefaultType 4 tried and the lock refused
        // Counted here so the two taps below can be checked for exactly two toasts.
        int toasts = ShadowToast.shownToastCount();
        item(a, 1).performClick();
        item(a, 2).performClick();
        // With Bluetooth off, items 1 and 2 each only toast, and item 2 opens no confirm dialog.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("请先开启蓝牙", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogShows("开锁失败！")); // no confirm dialog

        shadowOf(a).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertBluetooth(a, true);
        // State broadcasts alone also toggle the unlock button: off disables it, then on enables
        // it again.
        for (int state : new int[]{BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
            a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
            waitUntil(() -> a.findViewById(R.id.tv_click_unlock).isEnabled() == (state == BluetoothAdapter.STATE_ON));
        }
        shadowOf(a).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertBluetooth(a, false);
    }

    @Test
    public void batteryUnder20IsLowPower() throws Exception {
        // 19 and 20 sit on each side of the threshold: below 20 uses the low-power colour, and 20
        // already uses white.
        for (int level : new int[]{19, 20}) {
            Prefs.with(RuntimeEnvironment.getApplication()).writeInt("LockElectricQuantity", level);
            UnLockActivity a = unlockScreen(3);
            int want = a.getResources().getColor(level < 20 ? R.color.low_power : R.color.viewBgWhite);
            assertEquals(want, ((TextView) a.findViewById(R.id.tv_electricity)).getCurrentTextColor());
            assertEquals(want, ((TextView) a.findViewById(R.id.tv_current_battery)).getCurrentTextColor());
            assertEquals(want, ((Paint) ring(a, "progPaint")).getColor());
        }
    }

    @Test
    public void passwordDelayParsingAndStatusNot200() throws Exception {
        // PwdDelay "a,b" is not numeric, so with IsCard false the screen shows the error hint
        // instead of fetching.
        assertEquals("获取密码出现异常", text(pwdScreen(1024, false, "a,b"), R.id.tv_hint));
        DynamicPwdActivity single = pwdScreen(1024, false, "0"); // "max" alone waits 0..max
        // "0" alone means a wait of 0 to 0 s, so the password arrives without delay.
        waitUntil(() -> showsPwd(single));
        DynamicPwdActivity card = pwdScreen(999, true, "a,b"); // IsCard: at once, the delay unread
        // Lock 999 is unknown to the server; its non-200 answer masks the password, sets the
        // failure hint and toasts the server's message.
        waitUntil(() -> "********".equals(text(card, R.id.tv_pwd)));
        assertEquals("获取密码失败", text(card, R.id.tv_hint));
        assertEquals("门锁不存在: doorLockId=999", ShadowToast.getTextOfLatestToast());
    }
}
