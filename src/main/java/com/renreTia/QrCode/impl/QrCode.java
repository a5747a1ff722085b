/*
 * Runs a QR scan and delivers its text to a QrCodeCallback. The constructor registers a result
 * handler on the BaseActivity, so an instance must exist before getQrCode launches the scanner.
 * The scanner's activity result comes back through that handler, which strips whitespace from the
 * contents, or passes an empty string when nothing was read.
 */
package com.renreTia.QrCode.impl;

import android.content.Context;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityResult.ResultBackAll;
import com.renreTia.Logs.impl.Logs;
import com.renreTia.QrCode.QrCodeInterface;
import com.renreTia.QrCode.bean.QrCodeCallback;
import com.renreTia.QrCode.bean.ScanActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QrCode implements QrCodeInterface {
    private ResultBackAll resultBackAll;
    private Context context;
    private BaseActivity baseActivity;
    private QrCodeCallback qrCodeCallback;
    public QrCode(Context context, BaseActivity baseActivity, QrCodeCallback qrCodeCallback) {
        this.context = context;
        this.baseActivity = baseActivity;
        this.qrCodeCallback = qrCodeCallback;
        resultBackAll = new ResultBackAll() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // A null result means the request was not a scan, so the handler returns false to
                // report it as not handled here.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {
                    if (QrCode.this.qrCodeCallback != null && result.getContents() != null) {
                        String contents = result.getContents();
                        Logs.v("二维码", "获取二维码数据 " + contents);
                        // Removes every whitespace character, e.g. " ab c\n" becomes "abc"; the
                        // \s* alternative also matches empty spans, which are replaced with
                        // nothing.
                        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher m = p.matcher(contents);
                        String cleanContents = m.replaceAll("");
                        try {
                            QrCode.this.qrCodeCallback.CodeData(cleanContents);
                        } catch (Exception e) {
                            Logs.v("二维码","传递二维码内容失败");
                        }
                    } else {
                        // Reached when the scan returned no contents, such as a cancelled scan, or
                        // when no callback is set.
                        Logs.v("二维码", "获取二维码失败");
                        if (QrCode.this.qrCodeCallback != null) {
                            QrCode.this.qrCodeCallback.CodeData("");
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        };
        baseActivity.setResultBackAllResult(resultBackAll);
    }

    @Override
    public void getQrCode() {
        // Returns without scanning if any constructor argument was null.
        if (context == null || baseActivity == null || qrCodeCallback == null) {
            return;
        }
        IntentIntegrator intentIntegrator = new IntentIntegrator(baseActivity);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        // Uses the ScanActivity subclass as the capture screen instead of the library default.
        intentIntegrator.setCaptureActivity(ScanActivity.class);
        intentIntegrator.setPrompt("请扫描二维码");
        intentIntegrator.setCameraId(0);  // Use a specific camera of the device 使用设备的特定摄像头
        intentIntegrator.setBeepEnabled(false); //关闭扫描成功的「哔哔」声
        intentIntegrator.setBarcodeImageEnabled(false);
        intentIntegrator.initiateScan();
    }
}
