/*
 * Checks how RealPersonProving hands a verification token to the verification library and turns
 * its answer into LivingAuthenticationCallback calls. One test uses the real library call and only
 * checks which requests are answered. The other shadows the library's start method to capture its
 * listener, then feeds each result kind by hand.
 */
package com.renreTia.FaceRecognition.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.security.realidentity.*;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.FaceRecognition.bean.LivingAuthenticationCallback;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
public class RealPersonProvingTest {
    /** Keeps the library's listener so that any answer can be given. */
    @Implements(RPVerify.class)
    public static class KeepListener {
        /**
         * Static so the test can read it after the call; it is reset before use because it
         * outlives a single test.
         */
        static RPEventListener listener;

        @Implementation
        public static void startByNative(Context context, String token, RPEventListener l) {
            // Captures the listener instead of starting the library, so no answer arrives until
            // the test sends one.
            listener = l;
        }
    }

    private final List<String> got = new ArrayList<>();
    private final LivingAuthenticationCallback callback = new LivingAuthenticationCallback() {
        @Override
        public void Callback(boolean isPass, String VerifyToken, String code, String msg) {
            got.add(isPass + " " + VerifyToken + " " + code + " " + msg);
        }
    };
    private BaseActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    // a missing part does nothing; otherwise the service's answer reaches the callback
    @Test
    public void onlyACompleteRequestIsAnswered() {
        RealPersonProving proving = new RealPersonProving();
        proving.LivingAuthentication(null, "t", callback);
        proving.LivingAuthentication(activity, "t", null);
        proving.LivingAuthentication(activity, null, callback);
        proving.LivingAuthentication(activity, "", callback);
        proving.LivingAuthentication(activity, "t1", callback);
        // Only the complete request reaches the library; idling the main looper delivers its
        // failure answer with code -1, whose message is not checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("false t1 -1 "));
    }

    @Test
    @Config(shadows = KeepListener.class, instrumentedPackages = "com.alibaba.security.realidentity")
    public void passIsTrueFailAndNotAreFalseOthersOnlyLogged() {
        KeepListener.listener = null;
        new RealPersonProving().LivingAuthentication(activity, "t2", callback);
        RPEventListener listener = KeepListener.listener;
        listener.onFinish(RPResult.AUDIT_PASS, "1", "pass");
        listener.onFinish(RPResult.AUDIT_FAIL, "2", "fail");
        listener.onFinish(RPResult.AUDIT_NOT, "3", "not");
        // A null result kind reaches no callback.
        listener.onFinish(null, "4", "other");
        assertEquals(Arrays.asList("true t2 1 pass", "false t2 2 fail", "false t2 3 not"), got);
    }
}
