/*
 * Checks VideotapeRealActivity's static launcher and how recording results reach
 * VideotapeCallback. start() clears the captured result and launches through the host. It returns
 * the intent sent for a result, or null when nothing was launched. Results go back by hand through
 * the host's shadow, since Robolectric does not pass a finished activity's result to its caller.
 */
package com.renreTia.FaceRecognition.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralarel.stuteams.stumanagement.R;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.FaceRecognition.bean.VideotapeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideotapeRealActivityTest {
    BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    /**
     * Holds the callback's success flag and file; both are cleared before each launch.
     */
    Object[] got = new Object[2];

    private Intent start() {
        got[0] = got[1] = null;
        VideotapeRealActivity.startVideotape(host, true, new VideotapeCallback() {
            @Override public void Callback(boolean ok, File f) { got[0] = ok; got[1] = f; }
        });
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    @Test public void recordThenStop() {
        // type is static, so each test sets it; with null, no screen starts and the callback fails
        // at once.
        VideotapeRealActivity.type = null;
        assertNull(start());
        assertArrayEquals(new Object[]{false, null}, got);

        VideotapeRealActivity.type = "face";
        Intent intent = start();
        VideotapeRealActivity v = Robolectric.buildActivity(VideotapeRealActivity.class, intent).setup().get();
        // The first click starts recording, and the second stops it and finishes the screen.
        v.findViewById(R.id.btn_record).performClick();
        v.findViewById(R.id.btn_record).performClick();
        assertTrue(v.isFinishing());
        shadowOf(host).receiveResult(intent, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        File f = (File) got[1];
        assertEquals(true, got[0]);
        // The saved file's name starts with the type.
        assertTrue(f.isFile() && f.getName().startsWith("face_"));

        intent = start();
        v = Robolectric.buildActivity(VideotapeRealActivity.class, intent).setup().get();
        // Leaving by back reports failure with no file.
        v.onBackPressed();
        assertTrue(v.isFinishing());
        shadowOf(host).receiveResult(intent, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertArrayEquals(new Object[]{false, null}, got);
    }

    @Test public void resultRules() {
        VideotapeRealActivity.type = "face";
        // 成功但没有路径：成功，文件为null
        Intent intent = start();
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("isSuccess", "true"));
        assertArrayEquals(new Object[]{true, null}, got);
        // 路径是目录：失败
        intent = start();
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("isSuccess", "true").putExtra("filePath", host.getCacheDir().getPath()));
        assertArrayEquals(new Object[]{false, null}, got);
    }
}
