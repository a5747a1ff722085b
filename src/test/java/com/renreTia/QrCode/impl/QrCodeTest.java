/*
 * Checks that QrCode.getQrCode starts ScanActivity for a result and passes the scanned text to its
 * callback with all whitespace removed, or an empty string when the scan is cancelled.
 */
package com.renreTia.QrCode.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.QrCode.bean.QrCodeCallback;
import com.renreTia.QrCode.bean.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    @Test public void scanResultAndCancel() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        QrCode qr = new QrCode(host, host, new QrCodeCallback() {
            @Override public void CodeData(String CodeData) { got.add(CodeData); }
        });
        qr.getQrCode();
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // Spaces, newline, tab and carriage return are all stripped, so " lock 42\n\tA B\r"
        // becomes "lock42AB".
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", " lock 42\n\tA B\r"));
        qr.getQrCode();
        // A cancelled result with no data still reaches the callback, as an empty string rather
        // than null.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("lock42AB", ""), got);
    }
}
