/*
 * Drives a Jurisdiction permission helper inside a Robolectric activity. It first checks which of
 * three permissions are missing. It then walks the apply flow through its ask dialog, a denied
 * answer that can still be asked again, and a refused-for-good answer that leads to the app's
 * settings page. Last comes the all-granted callback. The helpers read the latest shown dialog,
 * click its positive button and idle the main looper so the click's effects run, and answer a
 * pending request the way the system returns it. The `has` field counts onHasPermission calls
 * across the single test.
 */
package com.renreTia.Jurisdiction.impl;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Jurisdiction.bean.JurisdictionCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JurisdictionTest {
    /**
     * Bumped by the callback; stays 0 while any permission is missing and reaches 1 after the
     * final apply.
     */
    private int has;

    private String shownDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog was shown or the latest one was dismissed, so assertNull
        // after a click proves the dialog closed.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }

    private void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted, such as the permission request or
        // the settings launch, before the next assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // answers the pending request as the system does: a result for its request intent
    private static void answer(BaseActivity activity, int... results) {
        // The request intent carries the permission names that were asked; echoing them back with
        // the given results lets the activity match each result to its permission, e.g. -1, -1
        // marks both CAMERA and RECORD_AUDIO as denied.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void appliesByItsThreePathsAndOpensAppSettings() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Only CALL_PHONE is granted up front, so CAMERA and RECORD_AUDIO are the missing pair
        // asserted below.
        shadowOf(activity.getApplication()).grantPermissions(CALL_PHONE);
        String[] all = {CAMERA, CALL_PHONE, RECORD_AUDIO};
        Jurisdiction jurisdiction = new Jurisdiction(activity, activity, all, new JurisdictionCallBack() {
            public void onHasPermission() { has++; }
        });
        // The instance check returns the missing permissions in input order and skips the granted
        // middle one.
        assertEquals(Arrays.asList(CAMERA, RECORD_AUDIO), jurisdiction.checkMorePermissions());
        assertTrue(Jurisdiction.checkPermission(activity, CALL_PHONE));
        // The static overload returns false because at least one of the three is missing.
        assertFalse(Jurisdiction.checkMorePermissions(activity, all));

        // first time: the ask dialog, then the request of what is missing
        jurisdiction.ApplyPermission();
        assertEquals("申请权限", shownDialogTitle());
        clickPositive();
        assertNull(shownDialogTitle());
        // Only the two missing permissions are requested, not all three.
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, shadow.getLastRequestedPermission().requestedPermissions);

        // denied but still askable: the ask dialog again
        pm.setShouldShowRequestPermissionRationale(CAMERA, true);
        pm.setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        answer(activity, -1, -1);
        assertEquals("申请权限", shownDialogTitle());
        clickPositive();

        // refused for good: the settings dialog, whose button opens the app's details page
        pm.setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        // RECORD_AUDIO now shows no rationale while CAMERA still does, and one such refusal is
        // enough to pick the settings dialog over the ask dialog.
        answer(activity, -1, -1);
        assertEquals("需要权限", shownDialogTitle());
        clickPositive();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // No path so far has called onHasPermission, because permissions were still missing.
        assertEquals(0, has);

        // all held
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO);
        jurisdiction.ApplyPermission();
        // With all three held, ApplyPermission goes straight to onHasPermission.
        assertEquals(1, has);

        // static request with a request code
        Jurisdiction.requestMorePermissions(activity, all, 77);
        // The static request passes the caller's request code through to the activity's permission
        // request.
        assertEquals(77, shadow.getLastRequestedPermission().requestCode);
    }
}
