/*
 * Serves UnLockActivity and DynamicPwdActivity from one MockWebServer whose dispatcher looks up
 * each body by the request's last path segment. It then checks how the screens react to a non-200
 * status, unparseable bodies and bad service values. setUp restores the default answers before
 * each test, and a test overrides single entries before building its activity.
 */
package com.bralarel.stuteams.stumanagement.ui.lock;

import static com.bralarel.stuteams.stumanagement.ui.lock.LockTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.bralarel.stuteams.stumanagement.R;
import com.bralarel.stuteams.stumanagement.httpService.URLtag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Answers the school server would not give: a status other than 200, unreadable bodies, odd service values. */
@RunWith(RobolectricTestRunner.class)
public class OddAnswersTest {
    private static final MockWebServer server = new MockWebServer();
    /**
     * Written by tests on the test thread and read by the dispatcher on the server's thread; a
     * ConcurrentHashMap lets both sides use it without extra locking.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    private static final String DOOR = "{\"status\":200,\"msg\":\"ok\",\"data\":{\"id\":7,\"buildName\":\"A\",\"dormNumber\":\"1\","
            + "\"doorBluetoothKey\":\"k\",\"doorBluetoothMac\":\"C4:7A:12:3B:60:2E\",\"doorBluetoothName\":\"n\"}}";

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The key is whatever follows the last slash, so a path ending "/GetStudentDoor"
                // selects the GetStudentDoor entry; a name with no entry gets a 404.
                String body = answers.get(r.getPath().substring(r.getPath().lastIndexOf('/') + 1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception { server.shutdown(); }

    @Before
    public void setUp() {
        // URLtag.IP is static and other tests change it, so each test points it back at this
        // server.
        URLtag.IP = server.url("/").toString();
        bluetooth(true);
        answers.put("GetStudentDoor", DOOR);
        // Two services: id 1 with a non-numeric delay and enable "0", and id 7 with an empty delay
        // and enable "1".
        answers.put("doorServiceList", "{\"status\":200,\"data\":[{\"id\":1,\"delay\":\"x\",\"enable\":\"0\"},{\"id\":7,\"title\":\"t\",\"delay\":\"\",\"enable\":\"1\"}]}");
        answers.put("isApplyPhoneCard", "{\"status\":200,\"data\":\"false\"}");
    }

    private static String parseError() {
        return RuntimeEnvironment.getApplication().getString(R.string.parse_error);
    }

    @Test
    public void statusNot200ShowsTheMsgAndRefusesToUnlock() throws Exception {
        // A 500 status carries the message that the empty layout must show in tv_hint.
        answers.put("GetStudentDoor", "{\"status\":500,\"msg\":\"未绑定宿舍\"}");
        UnLockActivity a = Robolectric.buildActivity(UnLockActivity.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rl_data).getVisibility());
        assertEquals("未绑定宿舍", text(a, R.id.tv_hint));
        a.findViewById(R.id.tv_click_unlock).performClick();
        assertEquals("获取数据错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableBodiesShowTheParseError() throws Exception {
        // An HTML body and a truncated JSON body each raise one parse-error toast, two in all, and
        // no lock info is kept.
        answers.put("GetStudentDoor", "<html>");
        answers.put("doorServiceList", "{\"status\":200,\"data\":");
        UnLockActivity a = Robolectric.buildActivity(UnLockActivity.class).setup().get();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(parseError(), ShadowToast.getTextOfLatestToast());
        assertNull(a.mLockInfo);

        answers.put("dnamicKeyboard", "oops");
        // DoorLockId 7 matches the door record. The password screen masks its field with asterisks
        // and reports failure when its answer cannot be parsed.
        Intent i = new Intent(a, DynamicPwdActivity.class).putExtra("DoorLockId", 7).putExtra("IsCard", true);
        DynamicPwdActivity d = Robolectric.buildActivity(DynamicPwdActivity.class, i).setup().get();
        waitUntil(() -> "********".equals(text(d, R.id.tv_pwd)));
        assertEquals("获取密码失败", text(d, R.id.tv_hint));
        assertEquals(parseError(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badUnlockDelayAndEmptyHotline() throws Exception {
        UnLockActivity a = Robolectric.buildActivity(UnLockActivity.class).setup().get();
        waitUntil(() -> a.mLockInfo != null && gridSize(a) == 1);
        a.findViewById(R.id.ll_center).performClick();
        // With the delay values from setUp, the center tap toasts a data error.
        assertEquals("数据错误，出现异常！", ShadowToast.getTextOfLatestToast());

        item(a, 0).performClick();
        // CALL_PHONE is granted so that the dialog's confirm button reaches the number check,
        // which finds the hotline empty and starts no activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_sure).performClick();
        assertEquals("电话为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
