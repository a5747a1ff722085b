/*
 * Verifies the headers the app's HTTP client adds. Opening UnLockActivity sends two API requests
 * to a MockWebServer, and each must carry the WebView cookie for the server address and a
 * studentAppToken longer than 40 characters with no line breaks.
 */
package com.bralarel.stuteams.stumanagement.net.helper.interceptor;

import static org.junit.Assert.*;

import android.webkit.CookieManager;

import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.bralarel.stuteams.stumanagement.ui.lock.LockTestSupport;
import com.bralarel.stuteams.stumanagement.ui.lock.UnLockActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerInterceptorTest {

    @Test
    public void apiCallsCarryTheCookieAndAOneLineToken() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two canned 500 answers, one for each request the unlock screen makes on start; their
        // content does not matter here.
        for (int i = 0; i < 2; i++) server.enqueue(new MockResponse().setBody("{\"status\":500,\"msg\":\"x\"}"));
        server.start();
        URLtag.IP = server.url("/").toString();
        LockTestSupport.bluetooth(true);
        // The cookie is keyed by URLtag.IP, so it has to be set after the address points at this
        // server.
        CookieManager.getInstance().setCookie(URLtag.IP, "JSESSIONID=s1");
        Robolectric.buildActivity(UnLockActivity.class).setup();
        for (int i = 0; i < 2; i++) {
            RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("JSESSIONID=s1", r.getHeader("Cookie"));
            String token = r.getHeader("studentAppToken");
            assertTrue(token.length() > 40);
            assertFalse(token.contains("\n") || token.contains("\r"));
        }
        server.shutdown();
    }
}
