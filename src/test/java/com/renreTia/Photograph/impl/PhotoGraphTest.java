/*
 * Walks PhotoGraph through a denied camera permission, a rear-camera capture that returns a
 * content URI, and a cancelled front-camera capture, recording every callback value in order.
 * Without the permission the helper requests CAMERA and reports null. With it, the helper creates
 * a file in the pictures folder's OriPicture directory and launches the capture intent with that
 * file's provider URI as the output.
 */
package com.renreTia.Photograph.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Photograph.bean.PhotoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoGraphTest {
    @Test public void takePhoto() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<Uri> got = new ArrayList<>();
        PhotoCallback cb = new PhotoCallback() {
            @Override public void Callback(Uri uri) { got.add(uri); }
        };
        PhotoGraph photo = new PhotoGraph();
        // 没有相机权限：申请权限并返回null
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        photo.rearCameraPhoto(host, host, cb);
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(host).clearNextStartedActivities(); // 权限申请界面

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photo.rearCameraPhoto(host, host, cb);
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A facing extra of 0 selects the rear camera; the front call below uses 1.
        assertEquals(0, capture.getIntExtra("android.intent.extras.CAMERA_FACING", -1));
        // Exactly one file exists, so its name builds the expected URI.
        File[] files = new File(host.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "OriPicture").listFiles();
        assertEquals(1, files.length);
        Uri out = Uri.parse("content://com.bralarel.stuteams.stumanagement.fileprovider/ori_picture/" + files[0].getName());
        // The capture writes to the URI passed in EXTRA_OUTPUT, the same URI the callback later
        // reports.
        assertEquals(out, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);

        photo.frontCameraPhoto(host, host, cb);
        Intent front = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(1, front.getIntExtra("android.intent.extras.CAMERA_FACING", -1));
        shadowOf(host).receiveResult(front, Activity.RESULT_CANCELED, null);
        // Callback order: null for the denied permission, the output URI on RESULT_OK, and null on
        // RESULT_CANCELED.
        assertEquals(Arrays.asList(null, out, null), got);
    }
}
