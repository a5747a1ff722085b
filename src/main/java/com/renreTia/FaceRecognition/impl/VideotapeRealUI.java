/*
 * Drives a single record button over a camera preview. A click while the view is not recording
 * starts writing an .mp4 into the app's Movies folder; a click while it is recording stops and
 * hands the outcome to VideotapeRealActivity.StopVideotape. The view's own isRecord state, not a
 * local flag, picks the branch. filePath is set at start and passed out on a successful stop.
 */
package com.renreTia.FaceRecognition.impl;

import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.bralarel.stuteams.stumanagement.R;
import com.renreTia.Logs.impl.Logs;

import java.io.File;

import me.lake.librestreaming.ws.StreamLiveCameraView;

/**
 * 录像界面控制：录像按钮第一次点击开始录制，再次点击结束并返回结果。
 * 只录制到本地文件，不连接直播地址rtmpUrl。
 */
public class VideotapeRealUI {
    private final VideotapeRealActivity activity;
    private final StreamLiveCameraView liveCameraView;
    private final String type;
    private final Button btnRecord;
    private String filePath = null;

    public VideotapeRealUI(VideotapeRealActivity activity, StreamLiveCameraView liveCameraView, String rtmpUrl, boolean isFilter, String type) {
        this.activity = activity;
        this.liveCameraView = liveCameraView;
        this.type = type;
        // The filter flag is applied once, at construction.
        liveCameraView.setFilter(isFilter);
        btnRecord = activity.findViewById(R.id.btn_record);
        btnRecord.setText("开始录像");
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveCameraView.isRecord()) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
    }

    /** 开始录像，文件放在应用自己的Movies目录，以type命名 */
    private void startRecord() {
        try {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // A null dir throws here and ends in the catch, which reports failure to the activity.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Example: a type of "face" at time 1000 gives "face_1000.mp4". Separate takes get
            // separate names unless they start in the same millisecond.
            filePath = new File(dir, type + "_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            liveCameraView.startRecord(filePath);
            btnRecord.setText("停止录像");
            Logs.v("录像", "开始录像 " + filePath);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure at start ends the same way as a failed stop: false with no path.
            activity.StopVideotape(false, null);
        }
    }

    /** 结束录像并关闭页面 */
    private void stopRecord() {
        // Only a true result from stopRecord passes filePath on; otherwise the activity receives
        // false and null.
        if (liveCameraView.stopRecord()) {
            activity.StopVideotape(true, filePath);
        } else {
            activity.StopVideotape(false, null);
        }
    }
}
