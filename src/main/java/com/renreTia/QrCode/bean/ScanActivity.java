/*
 * Capture screen for the QR scanner; it only delegates onCreate to CaptureActivity.
 */
package com.renreTia.QrCode.bean;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
