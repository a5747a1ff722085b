/*
 * Checks that BaseActivity routes the callbacks registered on it: lifecycle listeners, activity
 * results keyed by request code, key presses and permission answers. It also checks the loading
 * dialog and the toasts. One activity is driven through its whole lifecycle. Every callback
 * appends a tag to a shared log, so the order and count in each phase are checked as one string,
 * with the log cleared between phases.
 */
package com.renreTia.BaseActivity.impl;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renreTia.BaseActivity.model.activityResult.*;
import com.renreTia.BaseActivity.model.activityStatus.*;
import com.renreTia.BaseActivity.model.permissionsResult.PermissionsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final StringBuilder log = new StringBuilder();

    private ResultBack result(final String name) {
        return new ResultBack() {
            // requestCode is a field of ResultBack that the activity fills in at launch; the
            // expected log shows r0 got 0 and the relaunched r2 got 3.
            public void resultOk(Intent data) { log.append(name + " ok " + requestCode + data.getStringExtra("v") + ";"); }
            public void resultElse(int code, Intent data) { log.append(name + " else " + code + ";"); }
        };
    }

    private PermissionsResult permission(final String name) {
        return new PermissionsResult() {
            public void onHasPermission() { log.append(name + " has;"); }
            public void onUserVetoPermission() { log.append(name + " veto;"); }
        };
    }

    /**
     * Logs name and key code, and consumes the key only when its code equals consumes.
     */
    private KeyDown key(final String name, final int consumes) {
        return new KeyDown() {
            public boolean onKeyDown(int keyCode, KeyEvent event) { log.append(name + keyCode + ";"); return keyCode == consumes; }
        };
    }

    @Test
    public void routesResultsListenersKeysPermissionsAndShowsDialogs() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create();
        BaseActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        Resume resume = new Resume() { public void onResume() { log.append("resume;"); } };
        // Adding returns the listener's index, 0 for the first; a duplicate or a null returns -1
        // and is not added, so resume is logged once.
        assertEquals(0, activity.setOnResumeList(resume));
        assertEquals(-1, activity.setOnResumeList(resume));
        assertEquals(-1, activity.setOnStopList(null));
        activity.setOnStopList(new Stop() { public void onStop() { log.append("stop;"); } });
        activity.setOnDestroyList(new Destroy() { public void onDestroy() { log.append("destroy1;"); } });
        // The second destroy listener gets index 1, and destroy listeners later run in this order.
        assertEquals(1, activity.setOnDestroyList(new Destroy() { public void onDestroy() { log.append("destroy2;"); } }));
        controller.start().resume();

        // results: OK → resultOk, cancel → resultElse, code 2 consumed by the catch-all, each once;
        // a consumed callback can be launched again
        activity.setResultBackAllResult(new ResultBackAll() {
            // Returning true for request code 2 consumes that result before r2 is called.
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return requestCode == 2; }
        });
        Intent[] sent = {new Intent("a"), new Intent("b"), new Intent("c"), new Intent("d")};
        ResultBack[] backs = {result("r0"), result("r1"), result("r2")};
        for (int i = 0; i < 3; i++) activity.startActivityForResult(sent[i], backs[i]);
        shadow.receiveResult(sent[0], Activity.RESULT_OK, new Intent().putExtra("v", "x"));
        shadow.receiveResult(sent[1], Activity.RESULT_CANCELED, null);
        shadow.receiveResult(sent[2], Activity.RESULT_OK, new Intent());
        // A repeat result for code 0, already answered, reaches no callback, so each callback
        // fires at most once.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent());
        // Relaunching the consumed r2 gives it the new request code 3, and this time its result
        // arrives.
        activity.startActivityForResult(sent[3], backs[2]);
        shadow.receiveResult(sent[3], Activity.RESULT_OK, new Intent().putExtra("v", "y"));
        // r1's else tag carries the result code, RESULT_CANCELED, which is 0.
        assertEquals("resume;r0 ok 0x;r1 else 0;r2 ok 3y;", log.toString());

        // keys: newest listener first, the first true consumes
        log.setLength(0);
        activity.setOnKeyDown(key("old", 24));
        activity.setOnKeyDown(key("new", 25));
        // The newer listener consumes 25, so the older one is not asked; for 24 the newer declines
        // and the older consumes.
        assertTrue(activity.onKeyDown(25, new KeyEvent(KeyEvent.ACTION_DOWN, 25)));
        assertTrue(activity.onKeyDown(24, new KeyEvent(KeyEvent.ACTION_DOWN, 24)));
        assertEquals("new25;new24;old24;", log.toString());

        // permissions: answered (as the system does) from what is held, once
        log.setLength(0);
        String[] both = {CAMERA, CALL_PHONE};
        // CAMERA is held from the start, and CALL_PHONE is granted only after the first round.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        for (int i = 0; i < 2; i++) {
            assertEquals(i, activity.PermissionsResult(both, permission("p" + i)));
            // The reply marks CALL_PHONE denied (-1), so p0 is vetoed; p1 asks once CALL_PHONE is
            // held and is told it has both.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, both)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, -1}));
            shadowOf(activity.getApplication()).grantPermissions(CALL_PHONE);
        }
        // A late reply for code 1 reaches nobody, since p1 was already answered.
        activity.onRequestPermissionsResult(1, both, new int[]{0, 0});
        assertEquals("p0 veto;p1 has;", log.toString());

        // loading dialog and toasts
        activity.showLoading("等待");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading message is the second child of the dialog's top panel.
        ViewGroup panel = (ViewGroup) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("等待", ((TextView) panel.getChildAt(1)).getText().toString());
        assertTrue(loading.isShowing());
        activity.hideLoading();
        assertFalse(loading.isShowing());
        activity.showToastSuccess("好");
        assertEquals("✔ 好", ShadowToast.getTextOfLatestToast());
        activity.showToastFailure("坏");
        assertEquals("✘ 坏", ShadowToast.getTextOfLatestToast());

        log.setLength(0);
        // Stop listeners run before destroy listeners, and pause logs nothing.
        controller.pause().stop().destroy();
        assertEquals("stop;destroy1;destroy2;", log.toString());
    }
}
